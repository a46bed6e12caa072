/*
 * Refreshes the local DECORATIONS and FURNITURES tables from two XML feeds when the DECORATIONS
 * row in UPDATESLOG is more than 30 seconds old. The one public method reads that timestamp,
 * downloads and parses each feed through the inherited downloadUrl and the two parser classes,
 * then upserts each parsed entry by Name, reporting progress and failures to the hosting activity.
 * Both stages share one error flag and one running count, so furniture progress carries on from
 * where decorations stopped and an earlier failure blocks later timestamp writes. The caller
 * receives "ok" or "error".
 */
package com.dalnotix;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.format.Time;

import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Uses the context and db fields set by the superclass constructor; context must be an
 * UpdatesProgressActivity, because every toast and progress call casts it.
 */
public class DataLoaderDecorationsAndFurniture extends DataLoader_Common {
    private static final String TAG = "DataLoaderDecorationsAndFurniture";

    public DataLoaderDecorationsAndFurniture(Context aContext, SQLiteDatabase aDb)
    {
        super(aContext, aDb);
    }


    // Check if an update is required - if so then use the passed in urls to download and save the data.
    public String loadDecorationsAndFurnituresXml(String aDecorationsUrlString, String aFurnituresUrlString)
            throws XmlPullParserException, IOException {
        // Check if a Decorations update is required
        XmlParserDecorations lDecorationsXpp = new XmlParserDecorations();
        XmlParserFurnitures lFurnituresXpp = new XmlParserFurnitures();
        List<XmlParserDecorations.Decoration> lDecorationEntries = new ArrayList<XmlParserDecorations.Decoration>();
        List<XmlParserFurnitures.Furniture> lFurnitureEntries = new ArrayList<XmlParserFurnitures.Furniture>();
        boolean lUpdateRequired = false;
        boolean lErrorFlag = false;

        String lTable = "DECORATIONS";
        String[] lColumnArray = {"_id", "LastUpdate"};
        // Only the DECORATIONS timestamp is read here, and it alone decides whether both feeds are
        // fetched.
        Cursor lCursor = db.query("UPDATESLOG",
                lColumnArray,
                "TableName = ?",
                new String[]{lTable},
                null,
                null,
                null);


        if (lCursor.getCount() == 0) {
            // no record - do an initial update and then create a record
            lUpdateRequired = true;
            // The new row starts at LastUpdate 0, so the timestamp writes further down, which use
            // update rather than insert, have a row to change.
            db.execSQL("INSERT INTO UPDATESLOG (TableName, LastUpdate) VALUES ('" + lTable + "', 0);");
        }
        try {
            // Any row older than the threshold forces an update, and toMillis returns
            // milliseconds, so the limit is 30 seconds. Example: a last update at 1,000,000 with
            // now at 1,040,000 gives 40,000, which is over 30,000, so an update runs; at 1,020,000
            // it would not.
            while (lCursor.moveToNext()) {
                // Check age of last update
                long lLastUpdate = lCursor.getLong(1);
                Time lTimeNow = new Time();
                lTimeNow.setToNow();
                long lNowMillis = lTimeNow.toMillis(false);
                if (lNowMillis - lLastUpdate > 30000L) {
                    lUpdateRequired = true;
                }
            }
        } catch (Exception e) {
            // stop checking on a read error
        } finally {
            // Closed in finally so the cursor is released even after a read error, which leaves
            // lUpdateRequired as it stood.
            lCursor.close();
        }

        // When no update is required, both downloads are skipped and the method returns "ok".
        if (lUpdateRequired) {
            String lDecorationsUrlString = aDecorationsUrlString;
            InputStream lStream = null;
            try {
                // Do the download and xml parse...
                lStream = downloadUrl(lDecorationsUrlString);
                // XmlPullParserException is not caught here, so a malformed feed leaves the method
                // through its throws clause, after the finally block closes the stream.
                lDecorationEntries = lDecorationsXpp.parse(lStream, "Decorations", "Decoration");
            } catch (UnknownHostException e) {
                ((UpdatesProgressActivity)context).guiSetList("toast",-1,-1,"Network connection problem - are you connected to the internet?");
                lErrorFlag = true;
            } catch (ConnectException e) {
                ((UpdatesProgressActivity)context).guiSetList("toast",-1,-1,"Network connection problem - are you connected to the internet?");
                lErrorFlag = true;
            } catch (SocketTimeoutException e) {
                ((UpdatesProgressActivity)context).guiSetList("toast",-1,-1,"Network connection problem - are you connected to the internet?");
                lErrorFlag = true;
            } catch (IOException e) {
                // Catches any other I/O failure; the three network subclasses above must stay
                // ahead of this broader catch, since Java rejects a subclass catch placed after
                // its superclass.
                String lMessage = "Error processing Decorations: " + e.toString();
                ((UpdatesProgressActivity)context).guiSetList("toast",-1,-1,lMessage);
                lErrorFlag = true;
            } finally {
                if (lStream != null) {
                    // close can itself throw IOException, which would leave the method.
                    lStream.close();
                }
            }


            // After a failed download the list is still the empty one created at the start, so the
            // loop is skipped and lCount stays 0.
            int lEntryCount = lDecorationEntries.size();
            int lCount = 0;
            try {
                Iterator<XmlParserDecorations.Decoration> it = lDecorationEntries.iterator();
                while (it.hasNext()) {
                    XmlParserDecorations.Decoration thisDeco = it.next();

                    // Check if this is an existing entry or a new one
                    Cursor cursor = db.query("DECORATIONS", new String[]{"Name"},
                            "Name = ?",
                            new String[]{thisDeco.name},
                            null, null, null);
                    // Upsert keyed on Name: a name already in the table is updated, otherwise a
                    // row is inserted. If the feed repeats a name, the later entry overwrites the
                    // earlier one.
                    boolean exists = (cursor.getCount() != 0);
                    cursor.close();

                    ContentValues values = new ContentValues();
                    values.put("ImageID", thisDeco.imageId);
                    values.put("Name", thisDeco.name);
                    values.put("Type", thisDeco.type);
                    values.put("Weight", thisDeco.weight);
                    values.put("Spaces", thisDeco.spaces);
                    values.put("Price", thisDeco.price);
                    values.put("Markup", thisDeco.markup);
                    values.put("Source", thisDeco.source);
                    values.put("DiscVUName", thisDeco.discVUName);
                    values.put("PlanetName", thisDeco.planetName);
                    if (exists) {
                        db.update("DECORATIONS", values, "Name = ?", new String[]{thisDeco.name});
                    } else
                        db.insert("DECORATIONS", null, values);

                    // Progress is sent on every 20th entry, never on the first. Example: with 134
                    // entries, at lCount 20 the value is 2000 / (134 + 266) = 5 percent.
                    if (lCount > 0 && lCount % 20 == 0) {
                        int lProgress = 0;
                        // the furniture list is not downloaded yet, so a fixed count stands in for it
                        lProgress = (lCount * 100) /  (lEntryCount + 266);
                        ((UpdatesProgressActivity) this.context).guiSetList("percent", R.id.updates_sync_spinner_decorations_and_furnitures, lProgress, null);

                    }
                    lCount++;
                }

                // Free memory before the furniture download
                System.gc();

                // The timestamp is written only if download and parse succeeded. An exception in
                // the loop above jumps straight to the catch and skips this write.
                if (lErrorFlag == false) {
                    // Update the successful last update timestamp
                    Time lTimeNow = new Time();
                    lTimeNow.setToNow();
                    ContentValues lContentValues = new ContentValues();
                    lContentValues.put("LastUpdate", lTimeNow.toMillis(false));
                    db.update("UPDATESLOG", lContentValues, "TableName = ?", new String[]{lTable});
                }
            } catch (Exception e) {
                // Setting the flag makes the method return "error" and also stops the furniture
                // stage from writing its timestamp, though furniture is still downloaded.
                lErrorFlag = true;
                String lMessage = "Error updating Decorations: " + e.toString();
                ((UpdatesProgressActivity)context).guiSetList("toast",-1,-1,lMessage);
            }

			/*
	 		 * Do the Furnitures download
	 		 */
            lTable = "FURNITURES";

            // The furniture feed is fetched whatever the outcome of the decorations stage.
            String lFurnituresUrlString = aFurnituresUrlString;
            InputStream lStream2 = null;
            try {
                // Do the download and xml parse...
                lStream2 = downloadUrl(lFurnituresUrlString);
                lFurnitureEntries = lFurnituresXpp.parse(lStream2, "Furnitures", "Furniture");
            } catch (UnknownHostException e) {
                ((UpdatesProgressActivity)context).guiSetList("toast",-1,-1,"Network connection problem - are you connected to the internet?");
                lErrorFlag = true;
            } catch (ConnectException e) {
                ((UpdatesProgressActivity)context).guiSetList("toast",-1,-1,"Network connection problem - are you connected to the internet?");
                lErrorFlag = true;
            } catch (SocketTimeoutException e) {
                ((UpdatesProgressActivity)context).guiSetList("toast",-1,-1,"Network connection problem - are you connected to the internet?");
                lErrorFlag = true;
            } catch (IOException e) {
                String lMessage = "Error processing Furnitures: " + e.toString();
                ((UpdatesProgressActivity)context).guiSetList("toast",-1,-1,lMessage);
                lErrorFlag = true;
            } finally {
                if (lStream2 != null) {
                    lStream2.close();
                }
            }
            try {
                // lCount is not reset, so when the decorations loop finished it equals the number
                // of decorations written, and furniture progress continues from there.
                Iterator<XmlParserFurnitures.Furniture> it2 = lFurnitureEntries.iterator();
                int lCount2 = 0;
                while (it2.hasNext()) {
                    XmlParserFurnitures.Furniture thisFurniture = it2.next();

                    // Check if this is an existing entry or a new one
                    Cursor cursor2 = db.query("FURNITURES", new String[]{"Name"},
                            "Name = ?",
                            new String[]{thisFurniture.name},
                            null, null, null);
                    boolean exists2 = (cursor2.getCount() != 0);
                    cursor2.close();

                    ContentValues values2 = new ContentValues();
                    values2.put("ImageID", thisFurniture.imageId);
                    values2.put("Name", thisFurniture.name);
                    values2.put("Type", thisFurniture.type);
                    values2.put("Weight", thisFurniture.weight);
                    values2.put("Spaces", thisFurniture.spaces);
                    values2.put("Price", thisFurniture.price);
                    values2.put("Markup", thisFurniture.markup);
                    values2.put("Source", thisFurniture.source);
                    values2.put("DiscVUName", thisFurniture.discVUName);
                    values2.put("PlanetName", thisFurniture.planetName);

                    if (exists2)
                        db.update("FURNITURES", values2, "Name = ?", new String[]{thisFurniture.name});
                    else
                        db.insert("FURNITURES", null, values2);

                    // Unlike the decorations loop, this has no lCount > 0 guard and divides by the
                    // real combined total. Example: 40 decorations and 60 furnitures give 40
                    // percent at lCount2 0 and 60 percent at lCount2 20. The total cannot be zero
                    // here, because the loop runs only with at least one furniture entry.
                    if ((lCount + lCount2) % 20 == 0) {
                        int lTotalCount = lEntryCount + lFurnitureEntries.size();
                        int lProgress = ((lCount + lCount2) * 100) /  lTotalCount;
                        ((UpdatesProgressActivity) this.context).guiSetList("percent", R.id.updates_sync_spinner_decorations_and_furnitures, lProgress, null);
                    }
                    lCount2++;
                }

                // lErrorFlag also carries failures from the decorations stage, so any earlier
                // error leaves the FURNITURES timestamp unchanged.
                if (lErrorFlag == false) {
                    // Update the successful last update timestamp
                    Time lTimeNow = new Time();
                    lTimeNow.setToNow();
                    ContentValues lContentValues = new ContentValues();
                    lContentValues.put("LastUpdate", lTimeNow.toMillis(false));
                    db.update("UPDATESLOG", lContentValues, "TableName = ?", new String[]{lTable});
                }
            } catch (Exception e) {
                lErrorFlag = true;
                String lMessage = "Error updating Furniture: " + e.toString();
                ((UpdatesProgressActivity)context).guiSetList("toast",-1,-1,lMessage);
            }

        }
        // "error" means a download, parse or database write failed.
        return lErrorFlag ? "error" : "ok";
    }

}
