/*
 * Downloads a VU list from a given URL and upserts it by Name into the VUS table, but only when
 * UPDATESLOG shows the last successful load is more than 30 seconds old. It works on the database
 * handed to the constructor and sends toasts and progress to the context, which must be an
 * UpdatesProgressActivity. The timestamp advances only after an error-free download, so a failed
 * attempt leaves the next call free to retry.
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
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class DataLoaderVUs extends DataLoader_Common {
    public DataLoaderVUs(Context context, SQLiteDatabase db) {
        super(context, db);
    }

    public String loadVUsXml(String urlString) throws XmlPullParserException, IOException {
        XmlParserVUs xmlParserVUs = new XmlParserVUs();

        List<XmlParserVUs.VU> entries = new ArrayList<XmlParserVUs.VU>();
        InputStream stream0 = null;

        // check that we need to update (only update if it's been at least half a minute since last updated)
        Cursor cursor = db.query("UPDATESLOG", new String[]{"_id", "LastUpdate"}, "TableName = ?", new String[]{"VUS"}, null, null, null);
        // No UPDATESLOG row for VUS means a first load: a row with LastUpdate 0 is created and the
        // update is forced; the cursor is empty, so the loop below adds nothing.
        boolean doupdate = cursor.getCount() == 0;
        if (doupdate) {
            db.execSQL("INSERT INTO UPDATESLOG (TableName, LastUpdate) VALUES ('VUS', 0);");
        }
        // A read error on the cursor is swallowed, leaving doupdate as it was.
        try {
            while (cursor.moveToNext()) {
                long last_update = cursor.getLong(1);
                Time now = new Time();
                now.setToNow();
                long now_epoch = now.toMillis(false);
                // Example: last load at 100000 ms and now 125000 ms gives 25000, not above 30000,
                // so the download is skipped and "ok" is returned with nothing changed; at 131000
                // ms it goes ahead.
                if (now_epoch - last_update > 30000) {
                    doupdate = true;
                }
            }
        } catch (Exception e) {
            // do nothing
        } finally {
            cursor.close();
        }

        boolean got_error = false;
        if (doupdate) {
            // first read in the entries
            try {
                // The three network exceptions are IOException subclasses, so their catches must
                // come before the general IOException one; an XmlPullParserException is not caught
                // and leaves the method.
                stream0 = downloadUrl(urlString);
                entries = xmlParserVUs.parse(stream0, "VUs", "VU");

            } catch (UnknownHostException e) {
                ((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, "Network connection problem - are you connected to the internet?");
                got_error = true;

            } catch (ConnectException e) {
                ((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, "Network connection problem - are you connected to the internet?");
                got_error = true;

            } catch (SocketTimeoutException e) {
                ((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, "Network connection problem - are you connected to the internet?");
                got_error = true;

            } catch (IOException e) {
                String msg = "Error processing vus: " + e.toString();
                ((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, msg);
                got_error = true;

            } finally {
                if (stream0 != null) {
                    stream0.close();
                }
            }

            // then write the data to the local database
            try {
                // After a download error entries is still empty, so this loop does nothing; unlike
                // the skill loaders, an existing VU is overwritten with the fresh PlanetName, Time
                // and News.
                for (int i = 0; i < entries.size(); i++) {
                    XmlParserVUs.VU entry = entries.get(i);

                    // check if VU already exists
                    String whereSql = "Name = ?";
                    String[] cols = {"Name"};
                    String[] whereArgs = {entry.name};
                    Cursor res = db.query("VUS", cols, whereSql, whereArgs, null, null, null);
                    boolean already_exists = res.getCount() != 0;
                    res.close();

                    // add this entry to the local database
                    ContentValues values = new ContentValues();
                    values.put("Name", entry.name);
                    values.put("PlanetName", entry.planetName);
                    values.put("Time", entry.time);
                    values.put("News", entry.news);

                    if (already_exists) {
                        db.update("VUS", values, "Name = ?", new String[]{entry.name});
                    } else {
                        db.insert("VUS", null, values);
                    }

                    // update progress bar
                    if (i > 0 && i % 20 == 0) {
                        int percent_complete = 100 * i / entries.size();
                        ((UpdatesProgressActivity) context).guiSetList("percent", R.id.updates_sync_spinner_vus, percent_complete, null);
                    }
                }

                if (!got_error) {
                    // update last update time
                    Time now = new Time();
                    now.setToNow();
                    ContentValues values = new ContentValues();
                    values.put("LastUpdate", now.toMillis(false));
                    db.update("UPDATESLOG", values, "TableName = ?", new String[]{"VUS"});
                }

            } catch (Exception e) {
                // Rows written before the failure remain, and LastUpdate is not advanced if the
                // failure came before the stamp.
                got_error = true;
                String msg = "Error updating vus: " + e.toString();
                ((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, msg);
            }
        }

        // "error" reflects download or parse IOExceptions and database failures.
        if (got_error) {
            return "error";
        } else {
            return "ok";
        }
    }
}
