/*
 * Copies skill rank records from a bundled XML resource into the SKILLRANKS table, adding only
 * names not already stored, then stamps the SKILLRANKS row of UPDATESLOG with the current time.
 * Parsing fills an in-memory list first; a second phase writes it through a separate writable
 * database opened from AppData and closed at the end.
 */
package com.dalnotix;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.format.Time;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class DataLoaderSkillRanks extends DataLoader_Common {
    private static final String TAG = "DataLoaderSkillRanks";

    public DataLoaderSkillRanks(Context context, SQLiteDatabase db) {
        super(context, db);
    }

    /**
     * Always returns "ok": read IOExceptions become a toast and write failures are only logged,
     * while an XmlPullParserException from the parser reaches the caller after the stream is
     * closed.
     */
    public String loadSkillRanksXml() throws XmlPullParserException, IOException {
        XmlParserSkillRanks xmlParserSkillRanks = new XmlParserSkillRanks();

        List<XmlParserSkillRanks.SkillRank> entries = new ArrayList<XmlParserSkillRanks.SkillRank>();
        InputStream stream0 = null;
        SQLiteDatabase db_temp = null;

        // first read in the entries
        try {
            stream0 = localRaw(R.raw.skillrank_data_xml);
            entries = xmlParserSkillRanks.parse(stream0, "SkillRanks", "SkillRank");
        }
        catch (IOException e) {
            String msg = "Error processing skill ranks: " + e.toString();
            Log.d(TAG, msg);
            ((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, msg);
        }
        finally {
            if (stream0 != null) {
                stream0.close();
            }
        }

        // then write the data to the local database
        try {
            AppData AppDataHelper = new AppData(context);
            db_temp = AppDataHelper.getWritableDatabase();
            for (int i = 0; i < entries.size(); i++) {
                XmlParserSkillRanks.SkillRank entry = entries.get(i);

                // check if skill rank already exists
                String whereSql =  "Name = ?";
                String[] cols = { "Name" };
                String[] whereArgs = { entry.name };
                Cursor res = db_temp.query("SKILLRANKS", cols, whereSql, whereArgs, null, null, null);
                // Existing rows are left as they are, never updated; a name repeated in the XML is
                // inserted once, because the later copy finds the row the earlier one added.
                boolean already_exists = res.getCount() != 0;
                res.close();

                // add this entry to the local database
                ContentValues values = new ContentValues();
                values.put("Name", entry.name);
                values.put("Level", entry.level);
                values.put("ProfLevel", entry.profLevel);

                if (!already_exists) {
                    db_temp.insert("SKILLRANKS", null, values);
                }
            }

            // update last update time
            Time now = new Time();
            now.setToNow();
            ContentValues values = new ContentValues();
            values.put("LastUpdate", now.toMillis(false));
            // update only changes an existing row, so if UPDATESLOG has no SKILLRANKS row nothing
            // is affected and no time is recorded.
            db_temp.update("UPDATESLOG", values, "TableName = ?", new String[] { "SKILLRANKS" });

        } catch (Exception e) {
            String msg = "Error updating skill ranks: " + e.toString();
            Log.d(TAG, msg);

        } finally {
            if (db_temp != null && db_temp.isOpen())
                db_temp.close();
        }

        return "ok";
    }
}
