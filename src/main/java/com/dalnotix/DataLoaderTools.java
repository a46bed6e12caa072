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
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Downloads ten item feeds and upserts them by Name into their tables, each in a fixed order. Each
 * table's time in UPDATESLOG is refreshed only while nothing has failed.
 */
public class DataLoaderTools extends DataLoader_Common {

    public DataLoaderTools(Context context, SQLiteDatabase db) {
        super(context, db);
    }

    //Load all tools versions xml
    public String loadToolsXml(String strMiscToolsXmlURL, String strFAPsXmlURL, String strFindersXmlURL, String strExcavatorsXmlURL, String strScannersXmlURL, String strExcavatorEnhancersXmlURL, String strFinderEnhancersXmlURL, String strMedicalEnhancersXmlURL, String strImplantsXmlURL, String strFinderAmplifiersXmlURL) throws XmlPullParserException, IOException {

        // The one stream variable is reused by all ten downloads, and each finally closes whatever
        // it refers to. Every catch casts context to UpdatesProgressActivity, so the context
        // passed to the constructor must be one, or the cast throws ClassCastException.
        InputStream stream = null;
        // Instantiate all the parsers required
        XmlParserToolsMisc xmlParserMiscTools = new XmlParserToolsMisc();
        XmlParserToolsFAPs xmlParserFAPs = new XmlParserToolsFAPs();
        XmlParserToolsFinders xmlParserFinders = new XmlParserToolsFinders();
        XmlParserToolsExcavators xmlParserExcavators = new XmlParserToolsExcavators();
        XmlParserToolsScanners xmlParserScanners = new XmlParserToolsScanners();
        XmlParserExcavatorEnhancers xmlParserExcavatorEnhancers = new XmlParserExcavatorEnhancers();
        XmlParserFinderEnhancers xmlParserFinderEnhancers = new XmlParserFinderEnhancers();
        XmlParserFinderAmplifiers xmlParserFinderAmplifiers = new XmlParserFinderAmplifiers();
        XmlParserMedicalEnhancers xmlParserMedicalEnhancers = new XmlParserMedicalEnhancers();
        XmlParserImplants xmlParserImplants = new XmlParserImplants();

        List<XmlParserToolsMisc.Tool> miscTools = new ArrayList<>();
        List<XmlParserToolsFAPs.FAP> faps = new ArrayList<>();
        List<XmlParserToolsFinders.Finder> finders = new ArrayList<>();
        List<XmlParserToolsExcavators.Excavator> excavators = new ArrayList<>();

        List<XmlParserToolsScanners.Scanner> scanners = new ArrayList<>();
        List<XmlParserExcavatorEnhancers.ExcavatorEnhancer> excavatorenhancers = new ArrayList<>();
        List<XmlParserFinderAmplifiers.FinderAmplifier> finderAmplifiers = new ArrayList<>();
        List<XmlParserFinderEnhancers.FinderEnhancer> finderEnhancers = new ArrayList<>();
        List<XmlParserMedicalEnhancers.MedicalEnhancer> medicalEnhancers = new ArrayList<>();
        List<XmlParserImplants.Implant> implants = new ArrayList<>();

        // DATE CHECK - Check the date last updated - if older than the update threshold, update, else do nothing
        // Build query and query db
        String strTable = "TOOLS";
        String[] projection = {"_id", "LastUpdate"};
        String[] selectionArgs = {strTable};
        // Reads the TOOLS row of UPDATESLOG, which decides whether the whole set of ten feeds is
        // refreshed. The other tables' rows are written below but never read here.
        Cursor cursorUpdates = db.query("UPDATESLOG", projection, "TableName = ?", selectionArgs, null, null, null);

        boolean bUpdateRequired = false;

        //If record doesnt exist, insert a new one with LastUpdate 0
        if (cursorUpdates.getCount() == 0) {
            // On first run there is no TOOLS row. It is created with LastUpdate 0 so the later
            // UPDATESLOG update has a row to change, and the refresh is forced. The cursor still
            // holds zero rows, so the loop below does not run.
            db.execSQL("INSERT INTO UPDATESLOG (TableName, LastUpdate) VALUES ('TOOLS', 0);");
            bUpdateRequired = true;
        }

        // If reading the row fails, a toast is shown and bUpdateRequired keeps its current value.
        // No refresh happens unless the row was missing above.
        try {
            //Check to see if we should update the database (check last update time) - need to convert into milliseconds
            while (cursorUpdates.moveToNext()) {
                //Get the row field for last updated
                long qry_update = cursorUpdates.getLong(1);
                Time time = new Time();
                time.setToNow();
                long tlong = time.toMillis(false);
                if (tlong - qry_update > 30000L) {
                    bUpdateRequired = true;
                }
            }
        } catch (Exception e) {
            String strMessage = "Error checking latest update tools: " + e.toString();
            ((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, strMessage);
        } finally {
            // Closed in finally so the cursor is released even when reading the row throws.
            cursorUpdates.close();
        }

        // Update required
        if (bUpdateRequired == true) {

            // bErrors is set by failed downloads and writes and is never reset. After one failure,
            // no later section writes its LastUpdate. The method then returns "error" even if
            // every other section succeeded.
            boolean bErrors = false;
            //Fetch the latest XML data for misc tools
            try {
                // UnknownHostException, ConnectException and SocketTimeoutException are all
                // subclasses of IOException. They must stay above the IOException catch, or Java
                // rejects them as unreachable. On any of them the list keeps its empty initial
                // value, so the write loop below inserts nothing.
                stream = downloadUrl(strMiscToolsXmlURL);
                // XmlPullParserException is not an IOException and is not caught here. A malformed
                // feed leaves the whole method through its throws clause after the finally closes
                // the stream. Sections already written stay in the database.
                miscTools = xmlParserMiscTools.parse(stream, "MiscTools", "MiscTool");
            } catch (UnknownHostException eConnection) {
                bErrors = true; //Used for skipping updating the updates table with lastupdated
                String strMessage = "Network connection problem - are you connected to the internet?";
                ((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, strMessage);

            } catch (ConnectException eConnection) {
                bErrors = true; //Used for skipping updating the updates table with lastupdated
                String strMessage = "Network connection problem - are you connected to the internet?";
                ((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, strMessage);

            } catch (SocketTimeoutException eTimeOut) {
                bErrors = true; //Used for skipping updating the updates table with lastupdated
                String strMessage = "Network connection problem - are you connected to the internet?";
                ((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, strMessage);

            } catch (IOException e) {
                bErrors = true; //Used for skipping updating the updates table with lastupdated
                String strMessage = "Error processing misc tools: " + e.toString();
                ((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, strMessage);

            } finally {
                // stream is still null only if the very first downloadUrl call failed before
                // assigning it. In later sections it may still refer to the stream from an earlier
                // section.
                if (stream != null) {
                    stream.close();
                }
            }

            // Counters for all sections are declared before their try blocks. They stay in scope
            // for the running totals in the sections that follow.
            int iCountMiscTools = 0;
            //Write our XML data to the db tables
            try {
                // Loop through the list of misc tools read in from the XML and write to the db tools table
                for (XmlParserToolsMisc.Tool tool : miscTools) {
                    //Check there is already a record in the database with that data - if there is, don't re-insert it
                    //If no double entries, it doesn't matter that we do them again - the data will just be updated rather than replicated!
                    projection = new String[]{"Name"};
                    selectionArgs = new String[]{tool.name};
                    // Name is the only match key, so each table gets one upsert per feed item. If
                    // the same name appears twice in a feed, the second item finds the row the
                    // first one inserted and overwrites it.
                    Cursor cursorCheck = db.query("TOOLS", projection, "Name = ?", selectionArgs, null, null, null);
                    //If record doesnt exist (cursorCheck.getCount() == 0), insert new one
                    boolean bRecordExists = false;
                    // Any count above zero means at least one row with this name exists, so the
                    // branch below uses update instead of insert.
                    if (!(cursorCheck.getCount() == 0)) {
                        bRecordExists = true;
                    }
                    // Closed right after counting so one cursor is not left open per item across
                    // the loop.
                    cursorCheck.close();

                    //Write to database here
                    // Create a new map of values, where column names are the keys
                    ContentValues values = new ContentValues();
                    values.put("ImageID", tool.imageId);
                    values.put("Name", tool.name);
                    values.put("Type", tool.type);
                    values.put("Weight", tool.weight);
                    values.put("Decay", tool.decay);
                    values.put("Price", tool.price);
                    values.put("MinTT", tool.minTT);
                    values.put("Markup", tool.markup);
                    values.put("TotalUses", tool.totalUses);
                    values.put("ActivityName", tool.activityName);
                    values.put("Source", tool.source);
                    values.put("DiscVUName", tool.discVUName);
                    values.put("PlanetName", tool.planetName);

                    if (bRecordExists) {  //If record exists, update - else, insert
                        // Which row to update, based on the name
                        selectionArgs = new String[]{tool.name};
                        // This updates every row whose Name matches, so any rows sharing a name
                        // all get the same values.
                        db.update("TOOLS", values, "Name = ?", selectionArgs);
                    } else {
                        // Insert the new row, passing in the map of values
                        db.insert("TOOLS", null, values);
                    }

                    // In the first five sections the report is skipped while the section's own
                    // count is still 0. From the excavator enhancers section on there is no such
                    // gate, so the first item of those sections can also trigger a report when the
                    // running total is a multiple of 20.
                    if (iCountMiscTools > 0) {
                        // The running total adds every section's item count in a fixed slot order.
                        // Sections not reached yet contribute 0, so later sections can fill their
                        // own slot without moving the others. The count is read before the ++
                        // below, so it never includes the current item.
                        int iTotalToolsToUpdate = iCountMiscTools + 0 + 0 + 0 + 0 + 0 + 0 + 0 + 0;
                        // Progress is reported only when the running total across all sections is
                        // a multiple of 20, not at every 20 items of one section. The cadence
                        // therefore carries over from one section to the next.
                        if (iTotalToolsToUpdate % 20 == 0) {
                            // The divisor is a running estimate of the total item count across all
                            // ten lists. Lists already downloaded count by their real size. Each
                            // list not yet fetched has a fixed number in its slot instead: 200
                            // sits where faps.size() goes in the next section, 60 where
                            // finders.size() goes, and so on down to 46 for
                            // finderAmplifiers.size(). For example, with 40 misc tools the divisor
                            // is 40 + 436 = 476, and at a running total of 20 the integer result
                            // is 2000 / 476 = 4 percent.
                            int iPercent = (iTotalToolsToUpdate * 100) / (miscTools.size() + 200 + 60 + 35 + 12 + 30 + 10 + 30 + 13 + 46);
                            ((UpdatesProgressActivity) context).guiSetList("percent", R.id.updates_sync_spinner_tools, iPercent, null);
                        }
                    }
                    // Incremented after the progress check, so the check above sees the number of
                    // items finished before this one.
                    iCountMiscTools++;
                } //Foreach

                //Update last updated value
                if (bErrors == false) {

                    //First - mark this table as updated
                    strTable = "TOOLS";
                    Time time = new Time();
                    time.setToNow();
                    ContentValues valuesUpdate = new ContentValues();
                    // toMillis(false) gives milliseconds since the epoch, with daylight saving
                    // taken into account, for the current local time.
                    valuesUpdate.put("LastUpdate", time.toMillis(false));
                    selectionArgs = new String[]{strTable};
                    // update only changes a row that already exists. This method creates only the
                    // TOOLS row in UPDATESLOG, so for any table without a row this call changes
                    // nothing.
                    db.update("UPDATESLOG", valuesUpdate, "TableName = ?", selectionArgs);
                }
            } catch (Exception e) {
                bErrors = true;
                // Rows written before the failure remain, and LastUpdate for this table is skipped
                // because that step sits in the same try.
                String strMessage = "Error updating general tools: " + e.toString();
                ((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, strMessage);
            }

            //Fetch the latest XML data for faps
            try {
                // FAPs are fetched even if the misc tools download failed. Each section is
                // attempted on its own, and only the shared bErrors carries over.
                stream = downloadUrl(strFAPsXmlURL);
                faps = xmlParserFAPs.parse(stream, "FAPs", "FAP");
            } catch (UnknownHostException eConnection) {
                bErrors = true; //Used for skipping updating the updates table with lastupdated
                String strMessage = "Network connection problem - are you connected to the internet?";
                ((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, strMessage);

            } catch (ConnectException eConnection) {
                bErrors = true; //Used for skipping updating the updates table with lastupdated
                String strMessage = "Network connection problem - are you connected to the internet?";
                ((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, strMessage);

            } catch (SocketTimeoutException eTimeOut) {
                bErrors = true; //Used for skipping updating the updates table with lastupdated
                String strMessage = "Network connection problem - are you connected to the internet?";
                ((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, strMessage);

            } catch (IOException e) {
                // An IOException that is not one of the three network cases gets a message naming
                // this section, with the exception text appended.
                bErrors = true; //Used for skipping updating the updates table with lastupdated
                String strMessage = "Error processing FAPs: " + e.toString();
                ((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, strMessage);

            } finally {
                if (stream != null) {
                    stream.close();
                }
            }

            int iCountFAPs = 0;
            //Write our XML data to the db tables
            try {
                // Loop through the list of faps read in from the XML and write to the db faps table
                for (XmlParserToolsFAPs.FAP fap : faps) {
                    //Check there is already a record in the database with that data - if there is, don't re-insert it
                    //If no double entries, it doesn't matter that we do them again - the data will just be updated rather than replicated!
                    projection = new String[]{"Name"};
                    selectionArgs = new String[]{fap.name};
                    // Same upsert-by-Name rule as the tools table, here against FAPS.
                    Cursor cursorCheck = db.query("FAPS", projection, "Name = ?", selectionArgs, null, null, null);

                    boolean bRecordExists = false;
                    if (!(cursorCheck.getCount() == 0)) {
                        bRecordExists = true;
                    }
                    cursorCheck.close();

                    //Write to database here

                    // Create a new map of values, where column names are the keys
                    ContentValues values = new ContentValues();
                    //Write values here
                    values.put("ImageID", fap.imageId);
                    values.put("Name", fap.name);
                    values.put("Level", fap.level);
                    values.put("Type", fap.type);
                    values.put("Weight", fap.weight);
                    values.put("Heal", fap.heal);
                    values.put("EffHeal", fap.effHeal);
                    values.put("StartInt", fap.startInt);
                    values.put("Range", fap.range);
                    values.put("Uses", fap.uses);
                    values.put("Reload", fap.reload);
                    values.put("HealsSec", fap.healsSec);
                    values.put("Price", fap.price);
                    values.put("MinTT", fap.minTT);
                    values.put("Markup", fap.markup);
                    values.put("Heals", fap.heals);
                    values.put("Decay", fap.decay);
                    values.put("Ammo", fap.ammo);
                    values.put("Cost", fap.cost);
                    values.put("Eco", fap.eco);
                    values.put("Concentration", fap.concentration);
                    values.put("Cooldown", fap.cooldown);
                    values.put("CooldownGroup", fap.cooldownGroup);
                    values.put("AmmoName", fap.ammoName);
                    values.put("ActivityName", fap.activityName);
                    values.put("ReqLevel", fap.reqLevel);
                    values.put("Maxed", fap.maxed);
                    values.put("SIB", fap.SIB);
                    values.put("Source", fap.source);
                    values.put("PlanetName", fap.planetName);
                    values.put("DiscVUName", fap.discVUName);

                    if (bRecordExists) {  //If record exists, update - else, insert
                        // Which row to update, based on the name
                        selectionArgs = new String[]{fap.name};
                        db.update("FAPS", values, "Name = ?", selectionArgs);
                    } else {
                        // Insert the new row, passing in the map of values
                        db.insert("FAPS", null, values);
                    }

                    if (iCountFAPs > 0) {
                        // The FAP count now fills the second slot of the running total. The misc
                        // tools count stays at its final value from the previous section.
                        int iTotalToolsToUpdate = iCountMiscTools + iCountFAPs + 0 + 0 + 0 + 0 + 0 + 0 + 0;
                        if (iTotalToolsToUpdate % 20 == 0) {
                            // faps.size() replaces the fixed 200 of the previous section. For
                            // example, with 40 misc tools and 100 FAPs, at a FAP count of 60 the
                            // total is 100, and 10000 / (140 + 236) = 26 percent.
                            int iPercent = (iTotalToolsToUpdate * 100) / (miscTools.size() + faps.size() + 60 + 35 + 12 + 30 + 10 + 30 + 13 + 46);
                            ((UpdatesProgressActivity) context).guiSetList("percent", R.id.updates_sync_spinner_tools, iPercent, null);
                        }
                    }
                    iCountFAPs++;
                } //Foreach
                //Update last updated value
                if (bErrors == false) {
                    // This marks FAPS as refreshed, but only if neither the misc tools nor the
                    // FAPs download failed.
                    strTable = "FAPS";
                    Time time = new Time();
                    time.setToNow();
                    ContentValues valuesUpdate = new ContentValues();
                    valuesUpdate.put("LastUpdate", time.toMillis(false));
                    selectionArgs = new String[]{strTable};
                    db.update("UPDATESLOG", valuesUpdate, "TableName = ?", selectionArgs);
                }
            } catch (Exception e) {
                bErrors = true;
                // The message names this section; a write failure here does not stop the finders
                // section from running.
                String strMessage = "Error updating faps: " + e.toString();
                ((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, strMessage);
            }

            //Fetch the latest XML data for finders
            try {
                stream = downloadUrl(strFindersXmlURL);
                // A failed finders download leaves finders empty. The loop below then writes
                // nothing, but the progress divisor in later sections still counts it as 0.
                finders = xmlParserFinders.parse(stream, "Finders", "Finder");
            } catch (UnknownHostException eConnection) {
                bErrors = true; //Used for skipping updating the updates table with lastupdated
                String strMessage = "Network connection problem - are you connected to the internet?";
                ((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, strMessage);

            } catch (ConnectException eConnection) {
                bErrors = true; //Used for skipping updating the updates table with lastupdated
                String strMessage = "Network connection problem - are you connected to the internet?";
                ((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, strMessage);

            } catch (SocketTimeoutException eTimeOut) {
                bErrors = true; //Used for skipping updating the updates table with lastupdated
                String strMessage = "Network connection problem - are you connected to the internet?";
                ((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, strMessage);

            } catch (IOException e) {
                bErrors = true; //Used for skipping updating the updates table with lastupdated
                String strMessage = "Error processing finders: " + e.toString();
                ((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, strMessage);

            } finally {
                if (stream != null) {
                    stream.close();
                }
            }

            int iCountFinders = 0;
            //Write our XML data to the db tables
            try {
                // Loop through the list of finders read in from the XML and write to the db finders table
                for (XmlParserToolsFinders.Finder finder : finders) {
                    //Check there is already a record in the database with that data - if there is, don't re-insert it
                    //If no double entries, it doesn't matter that we do them again - the data will just be updated rather than replicated!
                    projection = new String[]{"Name"};
                    selectionArgs = new String[]{finder.name};
                    // Upsert by Name against FINDERS; duplicate names in the feed collapse into
                    // one row.
                    Cursor cursorCheck = db.query("FINDERS", projection, "Name = ?", selectionArgs, null, null, null);

                    boolean bRecordExists = false;
                    if (!(cursorCheck.getCount() == 0)) {
                        bRecordExists = true;
                    }
                    cursorCheck.close();

                    //Write to database here
                    // Create a new map of values, where column names are the keys
                    ContentValues values = new ContentValues();
                    //Write values here
                    values.put("ImageID", finder.imageId);
                    values.put("Name", finder.name);
                    values.put("Type", finder.type);
                    values.put("Weight", finder.weight);
                    values.put("Range", finder.range);
                    values.put("Depth", finder.depth);
                    values.put("Uses", finder.uses);
                    values.put("Decay", finder.decay);
                    values.put("Price", finder.price);
                    values.put("MinTT", finder.minTT);
                    values.put("Markup", finder.markup);
                    values.put("TotalUses", finder.totalUses);
                    values.put("ActivityName", finder.activityName);
                    values.put("ReqLevel", finder.reqLevel);
                    values.put("Maxed", finder.maxed);
                    values.put("Source", finder.source);
                    values.put("PlanetName", finder.planetName);
                    values.put("DiscVUName", finder.discVUName);

                    if (bRecordExists) {  //If record exists, update - else, insert
                        // Which row to update, based on the name
                        selectionArgs = new String[]{finder.name};
                        db.update("FINDERS", values, "Name = ?", selectionArgs);
                    } else {
                        // Insert the new row, passing in the map of values
                        db.insert("FINDERS", null, values);
                    }

                    if (iCountFinders > 0) {
                        // Finders take the third slot; the earlier counts hold their final values.
                        int iTotalToolsToUpdate = iCountMiscTools + iCountFAPs + iCountFinders + 0 + 0 + 0 + 0 + 0 + 0;
                        if (iTotalToolsToUpdate % 20 == 0) {
                            // finders.size() replaces the fixed 60 of the previous section.
                            int iPercent = (iTotalToolsToUpdate * 100) / (miscTools.size() + faps.size() + finders.size() + 35 + 12 + 30 + 10 + 30 + 13 + 46);
                            ((UpdatesProgressActivity) context).guiSetList("percent", R.id.updates_sync_spinner_tools, iPercent, null);
                        }
                    }
                    iCountFinders++;
                } //Foreach
                //Update last updated value
                if (bErrors == false) {
                    // Only reached if every download so far has succeeded.
                    strTable = "FINDERS";
                    Time time = new Time();
                    time.setToNow();
                    ContentValues valuesUpdate = new ContentValues();
                    valuesUpdate.put("LastUpdate", time.toMillis(false));
                    selectionArgs = new String[]{strTable};
                    db.update("UPDATESLOG", valuesUpdate, "TableName = ?", selectionArgs);
                }
            } catch (Exception e) {
                bErrors = true;
                String strMessage = "Error updating finders: " + e.toString();
                ((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, strMessage);
            }

            //Fetch the latest XML data for excavators
            try {
                stream = downloadUrl(strExcavatorsXmlURL);
                // Excavators are fetched even when earlier sections failed.
                excavators = xmlParserExcavators.parse(stream, "Excavators", "Excavator");
            } catch (UnknownHostException eConnection) {
                bErrors = true; //Used for skipping updating the updates table with lastupdated
                String strMessage = "Network connection problem - are you connected to the internet?";
                ((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, strMessage);

            } catch (ConnectException eConnection) {
                bErrors = true; //Used for skipping updating the updates table with lastupdated
                String strMessage = "Network connection problem - are you connected to the internet?";
                ((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, strMessage);

            } catch (SocketTimeoutException eTimeOut) {
                bErrors = true; //Used for skipping updating the updates table with lastupdated
                String strMessage = "Network connection problem - are you connected to the internet?";
                ((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, strMessage);

            } catch (IOException e) {
                bErrors = true; //Used for skipping updating the updates table with lastupdated
                String strMessage = "Error processing excavators: " + e.toString();
                ((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, strMessage);

            } finally {
                if (stream != null) {
                    stream.close();
                }
            }

            //Write our XML data to the db tables
            int iCountExcavators = 0;
            try {
                // Loop through the list of excavators read in from the XML and write to the db excavators table
                for (XmlParserToolsExcavators.Excavator excavator : excavators) {
                    //Check there is already a record in the database with that data - if there is, don't re-insert it
                    //If no double entries, it doesn't matter that we do them again - the data will just be updated rather than replicated!
                    projection = new String[]{"Name"};
                    selectionArgs = new String[]{excavator.name};
                    // Upsert by Name against EXCAVATORS.
                    Cursor cursorCheck = db.query("EXCAVATORS", projection, "Name = ?", selectionArgs, null, null, null);

                    boolean bRecordExists = false;
                    if (!(cursorCheck.getCount() == 0)) {
                        bRecordExists = true;
                    }
                    cursorCheck.close();

                    //Write to database here
                    // Create a new map of values, where column names are the keys
                    ContentValues values = new ContentValues();
                    //Write values here
                    values.put("ImageID", excavator.imageId);
                    values.put("Name", excavator.name);
                    values.put("Type", excavator.type);
                    values.put("Weight", excavator.weight);
                    values.put("Uses", excavator.uses);
                    values.put("Reload", excavator.reload);
                    values.put("Eff", excavator.eff);
                    values.put("EffSec", excavator.effSec);
                    values.put("Decay", excavator.decay);
                    values.put("Price", excavator.price);
                    values.put("MinTT", excavator.minTT);
                    values.put("Markup", excavator.markup);
                    values.put("TotalUses", excavator.totalUses);
                    values.put("DrillPec", excavator.drillPec);
                    values.put("EffPec", excavator.effPec);
                    values.put("ActivityName", excavator.activityName);
                    values.put("ReqLevel", excavator.reqLevel);
                    values.put("Maxed", excavator.maxed);
                    values.put("Source", excavator.source);
                    values.put("DiscVUName", excavator.discVUName);
                    values.put("PlanetName", excavator.planetName);

                    if (bRecordExists) {  //If record exists, update - else, insert
                        // Which row to update, based on the name
                        selectionArgs = new String[]{excavator.name};
                        db.update("EXCAVATORS", values, "Name = ?", selectionArgs);
                    } else {
                        // Insert the new row, passing in the map of values
                        db.insert("EXCAVATORS", null, values);
                    }

                    if (iCountExcavators > 0) {
                        // Excavators take the fourth slot of the running total.
                        int iTotalToolsToUpdate = iCountMiscTools + iCountFAPs + iCountFinders + iCountExcavators + 0 + 0 + 0 + 0 + 0;
                        if (iTotalToolsToUpdate % 20 == 0) {
                            // excavators.size() replaces the fixed 35 of the previous section.
                            int iPercent = (iTotalToolsToUpdate * 100) / (miscTools.size() + faps.size() + finders.size() + excavators.size() + 12 + 30 + 10 + 30 + 13 + 46);
                            ((UpdatesProgressActivity) context).guiSetList("percent", R.id.updates_sync_spinner_tools, iPercent, null);
                        }
                    }
                    iCountExcavators++;
                } //Foreach
                //Update last updated value
                if (bErrors == false) {
                    // This marks EXCAVATORS as refreshed only when nothing has failed so far.
                    strTable = "EXCAVATORS";
                    Time time = new Time();
                    time.setToNow();
                    ContentValues valuesUpdate = new ContentValues();
                    valuesUpdate.put("LastUpdate", time.toMillis(false));
                    selectionArgs = new String[]{strTable};
                    db.update("UPDATESLOG", valuesUpdate, "TableName = ?", selectionArgs);
                }
            } catch (Exception e) {
                bErrors = true;
                String strMessage = "Error updating excavators: " + e.toString();
                ((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, strMessage);
            }

            //Fetch the latest XML data for scanners
            try {
                stream = downloadUrl(strScannersXmlURL);
                // Scanners are fetched even when earlier sections failed.
                scanners = xmlParserScanners.parse(stream, "Scanners", "Scanner");
            } catch (UnknownHostException eConnection) {
                bErrors = true; //Used for skipping updating the updates table with lastupdated
                String strMessage = "Network connection problem - are you connected to the internet?";
                ((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, strMessage);

            } catch (ConnectException eConnection) {
                bErrors = true; //Used for skipping updating the updates table with lastupdated
                String strMessage = "Network connection problem - are you connected to the internet?";
                ((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, strMessage);

            } catch (SocketTimeoutException eTimeOut) {
                bErrors = true; //Used for skipping updating the updates table with lastupdated
                String strMessage = "Network connection problem - are you connected to the internet?";
                ((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, strMessage);

            } catch (IOException e) {
                bErrors = true; //Used for skipping updating the updates table with lastupdated
                String strMessage = "Error processing scanners: " + e.toString();
                ((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, strMessage);

            } finally {
                if (stream != null) {
                    stream.close();
                }
            }

            //Write our XML data to the db tables
            int iCountScanners = 0;
            try {
                // Loop through the list of scanners read in from the XML and write to the db scanners table
                for (XmlParserToolsScanners.Scanner scanner : scanners) {
                    //Check there is already a record in the database with that data - if there is, don't re-insert it
                    //If no double entries, it doesn't matter that we do them again - the data will just be updated rather than replicated!
                    projection = new String[]{"Name"};
                    selectionArgs = new String[]{scanner.name};
                    // Upsert by Name against SCANNERS.
                    Cursor cursorCheck = db.query("SCANNERS", projection, "Name = ?", selectionArgs, null, null, null);

                    boolean bRecordExists = false;
                    if (!(cursorCheck.getCount() == 0)) {
                        bRecordExists = true;
                    }
                    cursorCheck.close();

                    //Write to database here
                    // Create a new map of values, where column names are the keys
                    ContentValues values = new ContentValues();
                    //Write values here
                    values.put("ImageID", scanner.imageId);
                    values.put("Name", scanner.name);
                    values.put("Weight", scanner.weight);
                    values.put("Range", scanner.range);
                    values.put("Uses", scanner.uses);
                    values.put("ScansSec", scanner.scansSec);
                    values.put("Decay", scanner.decay);
                    values.put("Price", scanner.price);
                    values.put("MinTT", scanner.minTT);
                    values.put("Markup", scanner.markup);
                    values.put("TotalUses", scanner.totalUses);
                    values.put("ScansPec", scanner.scansPec);
                    values.put("ActivityName", scanner.activityName);
                    values.put("Source", scanner.source);
                    values.put("DiscVUName", scanner.discVUName);

                    if (bRecordExists) {  //If record exists, update - else, insert
                        // Which row to update, based on the name
                        selectionArgs = new String[]{scanner.name};
                        db.update("SCANNERS", values, "Name = ?", selectionArgs);
                    } else {
                        // Insert the new row, passing in the map of values
                        db.insert("SCANNERS", null, values);
                    }

                    if (iCountScanners > 0) {
                        // Scanners take the fifth slot. The sixth slot stays 0 until the medical
                        // enhancers section, which runs after both enhancer sections that fill
                        // slots seven and eight.
                        int iTotalToolsToUpdate = iCountMiscTools + iCountFAPs + iCountFinders + iCountExcavators + iCountScanners + 0 + 0 + 0 + 0;
                        if (iTotalToolsToUpdate % 20 == 0) {
                            // scanners.size() replaces the fixed 12 of the previous section.
                            int iPercent = (iTotalToolsToUpdate * 100) / (miscTools.size() + faps.size() + finders.size() + excavators.size() + scanners.size() + 10 + 30 + 30 + 13 + 46);
                            ((UpdatesProgressActivity) context).guiSetList("percent", R.id.updates_sync_spinner_tools, iPercent, null);
                        }
                    }
                    iCountScanners++;
                } //Foreach
                //Update last updated value
                if (bErrors == false) {
                    // This marks SCANNERS as refreshed only when nothing has failed so far.
                    strTable = "SCANNERS";
                    Time time = new Time();
                    time.setToNow();
                    ContentValues valuesUpdate = new ContentValues();
                    valuesUpdate.put("LastUpdate", time.toMillis(false));
                    selectionArgs = new String[]{strTable};
                    db.update("UPDATESLOG", valuesUpdate, "TableName = ?", selectionArgs);
                }
            } catch (Exception e) {
                bErrors = true;
                String strMessage = "Error updating scanners: " + e.toString();
                ((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, strMessage);
            }

            //Fetch the latest XML data for excavatorenhancers
            try {
                stream = downloadUrl(strExcavatorEnhancersXmlURL);
                // Excavator enhancers are fetched even when earlier sections failed.
                excavatorenhancers = xmlParserExcavatorEnhancers.parse(stream, "ExcavatorEnhancers", "ExcavatorEnhancer");
            } catch (UnknownHostException eConnection) {
                bErrors = true; //Used for skipping updating the updates table with lastupdated
                String strMessage = "Network connection problem - are you connected to the internet?";
                ((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, strMessage);

            } catch (ConnectException eConnection) {
                bErrors = true; //Used for skipping updating the updates table with lastupdated
                String strMessage = "Network connection problem - are you connected to the internet?";
                ((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, strMessage);

            } catch (SocketTimeoutException eTimeOut) {
                bErrors = true; //Used for skipping updating the updates table with lastupdated
                String strMessage = "Network connection problem - are you connected to the internet?";
                ((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, strMessage);

            } catch (IOException e) {
                bErrors = true; //Used for skipping updating the updates table with lastupdated
                String strMessage = "Error processing excavator enhancers: " + e.toString();
                ((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, strMessage);

            } finally {
                if (stream != null) {
                    stream.close();
                }
            }

            //Write our XML data to the db tables
            int iCountExcavatorEnhancers = 0;
            try {
                // Loop through the list of excavator enhancers read in from the XML and write to the db excavator enhancers table
                for (XmlParserExcavatorEnhancers.ExcavatorEnhancer excavatorEnhancer : excavatorenhancers) {
                    //Check there is already a record in the database with that data - if there is, don't re-insert it
                    //If no double entries, it doesn't matter that we do them again - the data will just be updated rather than replicated!
                    projection = new String[]{"Name"};
                    selectionArgs = new String[]{excavatorEnhancer.name};
                    // Upsert by Name against EXCAVATOR_ENHANCERS.
                    Cursor cursorCheck = db.query("EXCAVATOR_ENHANCERS", projection, "Name = ?", selectionArgs, null, null, null);

                    boolean bRecordExists = false;
                    if (!(cursorCheck.getCount() == 0)) {
                        bRecordExists = true;
                    }
                    cursorCheck.close();

                    //Write to database here
                    // Create a new map of values, where column names are the keys
                    ContentValues values = new ContentValues();
                    //Write values here
                    values.put("ImageID", excavatorEnhancer.imageId);
                    values.put("Name", excavatorEnhancer.name);
                    values.put("ItemPoints", excavatorEnhancer.itemPoints);
                    values.put("Socket", excavatorEnhancer.socket);
                    values.put("EfficiencyIncrease", excavatorEnhancer.efficiencyIncrease);
                    values.put("Price", excavatorEnhancer.price);
                    values.put("Markup", excavatorEnhancer.markup);
                    values.put("Source", excavatorEnhancer.source);
                    values.put("DiscVUName", excavatorEnhancer.discVUName);

                    if (bRecordExists) {  //If record exists, update - else, insert
                        // Which row to update, based on the name
                        selectionArgs = new String[]{excavatorEnhancer.name};
                        db.update("EXCAVATOR_ENHANCERS", values, "Name = ?", selectionArgs);
                    } else {
                        // Insert the new row, passing in the map of values
                        db.insert("EXCAVATOR_ENHANCERS", null, values);
                    }

                    // Excavator enhancers fill the seventh slot, not the sixth, which is left for
                    // medical enhancers. With no count gate, the first item of this section
                    // reports progress whenever the earlier sections' total is already a multiple
                    // of 20.
                    int iTotalToolsToUpdate = iCountMiscTools + iCountFAPs + iCountFinders + iCountExcavators + iCountScanners + 0 + iCountExcavatorEnhancers + 0 + 0;
                    if (iTotalToolsToUpdate % 20 == 0) {
                        // excavatorenhancers.size() replaces the fixed 10 of the previous section.
                        int iPercent = (iTotalToolsToUpdate * 100) / (miscTools.size() + faps.size() + finders.size() + excavators.size() + scanners.size() + excavatorenhancers.size() + 30 + 30 + 13 + 46);
                        ((UpdatesProgressActivity) context).guiSetList("percent", R.id.updates_sync_spinner_tools, iPercent, null);
                    }
                    iCountExcavatorEnhancers++;
                } //Foreach
                //Update last updated value
                if (bErrors == false) {
                    // This marks EXCAVATOR_ENHANCERS as refreshed only when nothing has failed
                    // so far.
                    strTable = "EXCAVATOR_ENHANCERS";
                    Time time = new Time();
                    time.setToNow();
                    ContentValues valuesUpdate = new ContentValues();
                    valuesUpdate.put("LastUpdate", time.toMillis(false));
                    selectionArgs = new String[]{strTable};
                    db.update("UPDATESLOG", valuesUpdate, "TableName = ?", selectionArgs);
                }
            } catch (Exception e) {
                bErrors = true;
                String strMessage = "Error updating Excavator Enhancers: " + e.toString();
                ((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, strMessage);
            }

            //Fetch the latest XML data for finderenhancers
            try {
                stream = downloadUrl(strFinderEnhancersXmlURL);
                // Finder enhancers are fetched even when earlier sections failed.
                finderEnhancers = xmlParserFinderEnhancers.parse(stream, "FinderEnhancers", "FinderEnhancer");
            } catch (UnknownHostException eConnection) {
                bErrors = true; //Used for skipping updating the updates table with lastupdated
                String strMessage = "Network connection problem - are you connected to the internet?";
                ((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, strMessage);

            } catch (ConnectException eConnection) {
                bErrors = true; //Used for skipping updating the updates table with lastupdated
                String strMessage = "Network connection problem - are you connected to the internet?";
                ((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, strMessage);

            } catch (SocketTimeoutException eTimeOut) {
                bErrors = true; //Used for skipping updating the updates table with lastupdated
                String strMessage = "Network connection problem - are you connected to the internet?";
                ((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, strMessage);

            } catch (IOException e) {
                bErrors = true; //Used for skipping updating the updates table with lastupdated
                String strMessage = "Error processing Finder Enhancers: " + e.toString();
                ((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, strMessage);

            } finally {
                if (stream != null) {
                    stream.close();
                }
            }

            //Write our XML data to the db tables
            int iCountFinderEnhancers = 0;
            try {
                // Loop through the list of finder enhancers read in from the XML and write to the db finder enhancers table
                for (XmlParserFinderEnhancers.FinderEnhancer finderEnhancer : finderEnhancers) {
                    //Check there is already a record in the database with that data - if there is, don't re-insert it
                    //If no double entries, it doesn't matter that we do them again - the data will just be updated rather than replicated!
                    projection = new String[]{"Name"};
                    selectionArgs = new String[]{finderEnhancer.name};
                    // Upsert by Name against FINDER_ENHANCERS.
                    Cursor cursorCheck = db.query("FINDER_ENHANCERS", projection, "Name = ?", selectionArgs, null, null, null);

                    boolean bRecordExists = false;
                    if (!(cursorCheck.getCount() == 0)) {
                        bRecordExists = true;
                    }
                    cursorCheck.close();

                    //Write to database here
                    // Create a new map of values, where column names are the keys
                    ContentValues values = new ContentValues();
                    //Write values here
                    values.put("ImageID", finderEnhancer.imageId);
                    values.put("Name", finderEnhancer.name);
                    values.put("ItemPoints", finderEnhancer.itemPoints);
                    values.put("Socket", finderEnhancer.socket);
                    values.put("DepthIncrease", finderEnhancer.depthIncrease);
                    values.put("RangeIncrease", finderEnhancer.rangeIncrease);
                    values.put("SkillIncrease", finderEnhancer.skillIncrease);
                    values.put("CostChange", finderEnhancer.costChange);
                    values.put("Price", finderEnhancer.price);
                    values.put("Markup", finderEnhancer.markup);
                    values.put("Source", finderEnhancer.source);
                    values.put("DiscVUName", finderEnhancer.discVUName);

                    if (bRecordExists) {  //If record exists, update - else, insert
                        // Which row to update, based on the name
                        selectionArgs = new String[]{finderEnhancer.name};
                        db.update("FINDER_ENHANCERS", values, "Name = ?", selectionArgs);
                    } else {
                        // Insert the new row, passing in the map of values
                        db.insert("FINDER_ENHANCERS", null, values);
                    }

                    // Finder enhancers fill the eighth slot; the sixth is still 0 here.
                    int iTotalToolsToUpdate = iCountMiscTools + iCountFAPs + iCountFinders + iCountExcavators + iCountScanners + 0 + iCountExcavatorEnhancers + iCountFinderEnhancers + 0;
                    if (iTotalToolsToUpdate % 20 == 0) {
                        // finderEnhancers.size() replaces one of the two fixed 30s of the previous
                        // section.
                        int iPercent = (iTotalToolsToUpdate * 100) / (miscTools.size() + faps.size() + finders.size() + excavators.size() + scanners.size() + excavatorenhancers.size() + finderEnhancers.size() + 30 + 13 + 46);
                        ((UpdatesProgressActivity) context).guiSetList("percent", R.id.updates_sync_spinner_tools, iPercent, null);
                    }
                    iCountFinderEnhancers++;
                } //Foreach
                //Update last updated value
                if (bErrors == false) {
                    // This marks FINDER_ENHANCERS as refreshed only when nothing has failed so
                    // far.
                    strTable = "FINDER_ENHANCERS";
                    Time time = new Time();
                    time.setToNow();
                    ContentValues valuesUpdate = new ContentValues();
                    valuesUpdate.put("LastUpdate", time.toMillis(false));
                    selectionArgs = new String[]{strTable};
                    db.update("UPDATESLOG", valuesUpdate, "TableName = ?", selectionArgs);
                }
            } catch (Exception e) {
                bErrors = true;
                String strMessage = "Error updating Finder Enhancers: " + e.toString();
                ((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, strMessage);
            }

            //Fetch the latest XML data for medicalenhancers
            try {
                stream = downloadUrl(strMedicalEnhancersXmlURL);
                // Medical enhancers are fetched even when earlier sections failed.
                medicalEnhancers = xmlParserMedicalEnhancers.parse(stream, "MedicalEnhancers", "MedicalEnhancer");
            } catch (UnknownHostException eConnection) {
                bErrors = true; //Used for skipping updating the updates table with lastupdated
                String strMessage = "Network connection problem - are you connected to the internet?";
                ((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, strMessage);

            } catch (ConnectException eConnection) {
                bErrors = true; //Used for skipping updating the updates table with lastupdated
                String strMessage = "Network connection problem - are you connected to the internet?";
                ((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, strMessage);

            } catch (SocketTimeoutException eTimeOut) {
                bErrors = true; //Used for skipping updating the updates table with lastupdated
                String strMessage = "Network connection problem - are you connected to the internet?";
                ((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, strMessage);

            } catch (IOException e) {
                bErrors = true; //Used for skipping updating the updates table with lastupdated
                String strMessage = "Error processing Medical Enhancers: " + e.toString();
                ((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, strMessage);

            } finally {
                if (stream != null) {
                    stream.close();
                }
            }

            //Write our XML data to the db tables
            int iCountMedicalEnhancers = 0;
            try {
                // Loop through the list of medical enhancers read in from the XML and write to the db medical enhancers table
                for (XmlParserMedicalEnhancers.MedicalEnhancer medicalEnhancer : medicalEnhancers) {
                    //Check there is already a record in the database with that data - if there is, don't re-insert it
                    //If no double entries, it doesn't matter that we do them again - the data will just be updated rather than replicated!
                    projection = new String[]{"Name"};
                    selectionArgs = new String[]{medicalEnhancer.name};
                    // Upsert by Name against MEDICAL_ENHANCERS.
                    Cursor cursorCheck = db.query("MEDICAL_ENHANCERS", projection, "Name = ?", selectionArgs, null, null, null);

                    boolean bRecordExists = false;
                    if (!(cursorCheck.getCount() == 0)) {
                        bRecordExists = true;
                    }
                    cursorCheck.close();

                    //Write to database here
                    // Create a new map of values, where column names are the keys
                    ContentValues values = new ContentValues();
                    //Write values here
                    values.put("ImageID", medicalEnhancer.imageId);
                    values.put("Name", medicalEnhancer.name);
                    values.put("ItemPoints", medicalEnhancer.itemPoints);
                    values.put("Socket", medicalEnhancer.socket);
                    values.put("HealIncrease", medicalEnhancer.healIncrease);
                    values.put("SkillIncrease", medicalEnhancer.skillIncrease);
                    values.put("CostChange", medicalEnhancer.costChange);
                    values.put("Price", medicalEnhancer.price);
                    values.put("Markup", medicalEnhancer.markup);
                    values.put("Source", medicalEnhancer.source);
                    values.put("DiscVUName", medicalEnhancer.discVUName);

                    if (bRecordExists) {  //If record exists, update - else, insert
                        // Which row to update, based on the name
                        selectionArgs = new String[]{medicalEnhancer.name};
                        db.update("MEDICAL_ENHANCERS", values, "Name = ?", selectionArgs);
                    } else {
                        // Insert the new row, passing in the map of values
                        db.insert("MEDICAL_ENHANCERS", null, values);
                    }

                    // Medical enhancers fill the sixth slot, left at 0 by the three sections
                    // before this one. The sum does not depend on slot order.
                    int iTotalToolsToUpdate = iCountMiscTools + iCountFAPs + iCountFinders + iCountExcavators + iCountScanners + iCountMedicalEnhancers + iCountExcavatorEnhancers + iCountFinderEnhancers + 0;
                    if (iTotalToolsToUpdate % 20 == 0) {
                        // medicalEnhancers.size() replaces the remaining fixed 30.
                        int iPercent = (iTotalToolsToUpdate * 100) / (miscTools.size() + faps.size() + finders.size() + excavators.size() + scanners.size() + excavatorenhancers.size() + finderEnhancers.size() + medicalEnhancers.size() + 13 + 46);
                        ((UpdatesProgressActivity) context).guiSetList("percent", R.id.updates_sync_spinner_tools, iPercent, null);
                    }
                    iCountMedicalEnhancers++;
                } //Foreach
                //Update last updated value
                if (bErrors == false) {
                    // This marks MEDICAL_ENHANCERS as refreshed only when nothing has failed
                    // so far.
                    strTable = "MEDICAL_ENHANCERS";
                    Time time = new Time();
                    time.setToNow();
                    ContentValues valuesUpdate = new ContentValues();
                    valuesUpdate.put("LastUpdate", time.toMillis(false));
                    selectionArgs = new String[]{strTable};
                    db.update("UPDATESLOG", valuesUpdate, "TableName = ?", selectionArgs);
                }
            } catch (Exception e) {
                bErrors = true;
                String strMessage = "Error updating Medical Enhancers: " + e.toString();
                ((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, strMessage);
            }

            //Fetch the latest XML data for implants
            try {
                stream = downloadUrl(strImplantsXmlURL);
                // Implants are fetched even when earlier sections failed.
                implants = xmlParserImplants.parse(stream, "Implants", "Implant");
            } catch (UnknownHostException eConnection) {
                bErrors = true; //Used for skipping updating the updates table with lastupdated
                String strMessage = "Network connection problem - are you connected to the internet?";
                ((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, strMessage);

            } catch (ConnectException eConnection) {
                bErrors = true; //Used for skipping updating the updates table with lastupdated
                String strMessage = "Network connection problem - are you connected to the internet?";
                ((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, strMessage);

            } catch (SocketTimeoutException eTimeOut) {
                bErrors = true; //Used for skipping updating the updates table with lastupdated
                String strMessage = "Network connection problem - are you connected to the internet?";
                ((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, strMessage);

            } catch (IOException e) {
                bErrors = true; //Used for skipping updating the updates table with lastupdated
                String strMessage = "Error processing Implants: " + e.toString();
                ((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, strMessage);

            } finally {
                if (stream != null) {
                    stream.close();
                }
            }

            //Write our XML data to the db tables
            int iCountImplants = 0;
            try {
                // Loop through the list of implants read in from the XML and write to the db implants table
                for (XmlParserImplants.Implant implant : implants) {
                    //Check there is already a record in the database with that data - if there is, don't re-insert it
                    //If no double entries, it doesn't matter that we do them again - the data will just be updated rather than replicated!
                    projection = new String[]{"Name"};
                    selectionArgs = new String[]{implant.name};
                    // Upsert by Name against IMPLANTS.
                    Cursor cursorCheck = db.query("IMPLANTS", projection, "Name = ?", selectionArgs, null, null, null);

                    boolean bRecordExists = false;
                    if (!(cursorCheck.getCount() == 0)) {
                        bRecordExists = true;
                    }
                    cursorCheck.close();

                    //Write to database here
                    // Create a new map of values, where column names are the keys
                    ContentValues values = new ContentValues();
                    //Write values here
                    values.put("ImageID", implant.imageId);
                    values.put("Name", implant.name);
                    values.put("Level", implant.level);
                    values.put("Weight", implant.weight);
                    values.put("Decay", implant.decay);
                    values.put("Price", implant.price);
                    values.put("MinTT", implant.minTT);
                    values.put("Markup", implant.markup);
                    values.put("TotalUses", implant.totalUses);
                    values.put("Source", implant.source);
                    values.put("DiscVUName", implant.discVUName);

                    if (bRecordExists) {  //If record exists, update - else, insert
                        // Which row to update, based on the name
                        selectionArgs = new String[]{implant.name};
                        db.update("IMPLANTS", values, "Name = ?", selectionArgs);
                    } else {
                        // Insert the new row, passing in the map of values
                        db.insert("IMPLANTS", null, values);
                    }

                    // Implants add a ninth slot to the running total.
                    int iTotalToolsToUpdate = iCountMiscTools + iCountFAPs + iCountFinders + iCountExcavators + iCountScanners + iCountMedicalEnhancers + iCountExcavatorEnhancers + iCountFinderEnhancers + iCountImplants;
                    if (iTotalToolsToUpdate % 20 == 0) {
                        // implants.size() replaces the fixed 13; only the 46 still stands for a
                        // list not yet fetched.
                        int iPercent = (iTotalToolsToUpdate * 100) / (miscTools.size() + faps.size() + finders.size() + excavators.size() + scanners.size() + excavatorenhancers.size() + finderEnhancers.size() + medicalEnhancers.size() + implants.size() + 46);
                        ((UpdatesProgressActivity) context).guiSetList("percent", R.id.updates_sync_spinner_tools, iPercent, null);
                    }
                    iCountImplants++;
                } //Foreach
                //Update last updated value
                if (bErrors == false) {
                    // This marks IMPLANTS as refreshed only when nothing has failed so far.
                    strTable = "IMPLANTS";
                    Time time = new Time();
                    time.setToNow();
                    ContentValues valuesUpdate = new ContentValues();
                    valuesUpdate.put("LastUpdate", time.toMillis(false));
                    selectionArgs = new String[]{strTable};
                    db.update("UPDATESLOG", valuesUpdate, "TableName = ?", selectionArgs);
                }
            } catch (Exception e) {
                bErrors = true;
                String strMessage = "Error updating implants: " + e.toString();
                ((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, strMessage);
            }

            //Fetch the latest XML data for finderAmplifiers
            try {
                stream = downloadUrl(strFinderAmplifiersXmlURL);
                // Finder amplifiers are the last feed. Their result is the last chance for bErrors
                // to change before the return value is decided.
                finderAmplifiers = xmlParserFinderAmplifiers.parse(stream, "FinderAmplifiers", "FinderAmplifier");
            } catch (UnknownHostException eConnection) {
                bErrors = true; //Used for skipping updating the updates table with lastupdated
                String strMessage = "Network connection problem - are you connected to the internet?";
                ((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, strMessage);

            } catch (ConnectException eConnection) {
                bErrors = true; //Used for skipping updating the updates table with lastupdated
                String strMessage = "Network connection problem - are you connected to the internet?";
                ((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, strMessage);

            } catch (SocketTimeoutException eTimeOut) {
                bErrors = true; //Used for skipping updating the updates table with lastupdated
                String strMessage = "Network connection problem - are you connected to the internet?";
                ((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, strMessage);

            } catch (IOException e) {
                bErrors = true; //Used for skipping updating the updates table with lastupdated
                String strMessage = "Error processing Finder Amplifiers: " + e.toString();
                ((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, strMessage);

            } finally {
                if (stream != null) {
                    stream.close();
                }
            }

            //Write our XML data to the db tables
            int iCountFinderAmplifiers = 0;
            try {
                // Loop through the list of finder amplifiers read in from the XML and write to the db finder amplifiers table
                for (XmlParserFinderAmplifiers.FinderAmplifier finderAmplifier : finderAmplifiers) {
                    //Check there is already a record in the database with that data - if there is, don't re-insert it
                    //If no double entries, it doesn't matter that we do them again - the data will just be updated rather than replicated!
                    projection = new String[]{"Name"};
                    selectionArgs = new String[]{finderAmplifier.name};
                    // Upsert by Name against FINDER_AMPLIFIERS.
                    Cursor cursorCheck = db.query("FINDER_AMPLIFIERS", projection, "Name = ?", selectionArgs, null, null, null);

                    boolean bRecordExists = false;
                    if (!(cursorCheck.getCount() == 0)) {
                        bRecordExists = true;
                    }
                    cursorCheck.close();

                    //Write to database here
                    // Create a new map of values, where column names are the keys
                    ContentValues values = new ContentValues();
                    //Write values here
                    values.put("ImageID", finderAmplifier.imageId);
                    values.put("Name", finderAmplifier.name);
                    values.put("Type", finderAmplifier.type);
                    values.put("Weight", finderAmplifier.weight);
                    values.put("Eff", finderAmplifier.eff);
                    values.put("Decay", finderAmplifier.decay);
                    values.put("Price", finderAmplifier.price);
                    values.put("MinTT", finderAmplifier.minTT);
                    values.put("Markup", finderAmplifier.markup);
                    values.put("TotalUses", finderAmplifier.totalUses);
                    values.put("ActivityName", finderAmplifier.activityName);
                    values.put("Req", finderAmplifier.req);
                    values.put("Source", finderAmplifier.source);
                    values.put("DiscVUName", finderAmplifier.discVUName);
                    values.put("PlanetName", finderAmplifier.planetName);

                    if (bRecordExists) {  //If record exists, update - else, insert
                        // Which row to update, based on the name
                        selectionArgs = new String[]{finderAmplifier.name};
                        db.update("FINDER_AMPLIFIERS", values, "Name = ?", selectionArgs);
                    } else {
                        // Insert the new row, passing in the map of values
                        db.insert("FINDER_AMPLIFIERS", null, values);
                    }

                    // The total now sums all ten counts. The earlier nine hold their final values,
                    // including 0 for any section whose download failed.
                    int iTotalToolsToUpdate = iCountMiscTools + iCountFAPs + iCountFinders + iCountExcavators + iCountScanners + iCountMedicalEnhancers + iCountExcavatorEnhancers + iCountFinderEnhancers + iCountImplants + iCountFinderAmplifiers;
                    if (iTotalToolsToUpdate % 20 == 0) {
                        // Here every list has its real size, so the divisor is exact and at least
                        // 1 while this loop runs. Because the total is counted before the
                        // increment, the bar never reaches 100 inside the loop. For example, with
                        // 500 items in all, the last report is at a total of 480, which is 48000 /
                        // 500 = 96 percent.
                        int iPercent = (iTotalToolsToUpdate * 100) / (miscTools.size() + faps.size() + finders.size() + excavators.size() + scanners.size() + excavatorenhancers.size() + finderEnhancers.size() + medicalEnhancers.size() + implants.size() + finderAmplifiers.size());
                        ((UpdatesProgressActivity) context).guiSetList("percent", R.id.updates_sync_spinner_tools, iPercent, null);
                    }
                    iCountFinderAmplifiers++;
                } //Foreach
                //Update last updated value
                if (bErrors == false) {
                    strTable = "FINDER_AMPLIFIERS";
                    Time time = new Time();
                    time.setToNow();
                    ContentValues valuesUpdate = new ContentValues();
                    valuesUpdate.put("LastUpdate", time.toMillis(false));
                    selectionArgs = new String[]{strTable};
                    db.update("UPDATESLOG", valuesUpdate, "TableName = ?", selectionArgs);
                }
            } catch (Exception e) {
                bErrors = true;
                String strMessage = "Error updating Finder Amplifiers: " + e.toString();
                ((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, strMessage);
            }

            // "error" means at least one download or write failed. A failed date check still
            // returns "ok".
            return bErrors ? "error" : "ok";
        } else {
            // No refresh was needed, so nothing was attempted.
            return "ok";
        }
    }
}
