/*
 * Loads skill definitions from a bundled XML resource into the SKILLS table, inserting only skills
 * whose Name has no row yet, and then records the load time in the SKILLS row of UPDATESLOG. The
 * whole resource is read into a list before any database work, and the writing uses a separate
 * AppData database that is closed in the finally block.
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

public class DataLoaderSkills extends DataLoader_Common {
    private static final String TAG = "DataLoaderSkills";

    public DataLoaderSkills(Context context, SQLiteDatabase db) {
        super(context, db);
    }

    /**
     * The returned string is always "ok"; the only failure a caller sees is an
     * XmlPullParserException, which escapes the read phase once the stream has been closed.
     */
    public String loadSkillsXml() throws XmlPullParserException, IOException {
        XmlParserSkills xmlParserSkills = new XmlParserSkills();

        List<XmlParserSkills.Skill> entries = new ArrayList<XmlParserSkills.Skill>();
        InputStream stream0 = null;
        SQLiteDatabase db_temp = null;

        // first read in the entries
        try {
            stream0 = localRaw(R.raw.skill_data_xml);
            entries = xmlParserSkills.parse(stream0, "Skills", "Skill");
        }
        catch (IOException e) {
            String msg = "Error processing skills: " + e.toString();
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
                XmlParserSkills.Skill entry = entries.get(i);

                // check if skill already exists
                String whereSql =  "Name = ?";
                String[] cols = { "Name" };
                String[] whereArgs = { entry.name };
                Cursor res = db_temp.query("SKILLS", cols, whereSql, whereArgs, null, null, null);
                // Only the row count matters, so just the Name column is fetched; a stored skill
                // keeps its old ImageID, Category, Health, Hidden and Requirements even if the XML
                // now differs.
                boolean already_exists = res.getCount() != 0;
                res.close();

                // add this entry to the local database
                ContentValues values = new ContentValues();
                values.put("ImageID", entry.imageId);
                values.put("Name", entry.name);
                values.put("Category", entry.category);
                values.put("Health", entry.health);
                values.put("Hidden", entry.hidden);
                values.put("Requirements", entry.requirements);

                if (!already_exists) {
                    db_temp.insert("SKILLS", null, values);
                }
            }

            // update last update time
            Time now = new Time();
            now.setToNow();
            ContentValues values = new ContentValues();
            values.put("LastUpdate", now.toMillis(false));
            db_temp.update("UPDATESLOG", values, "TableName = ?", new String[] { "SKILLS" });

        } catch (Exception e) {
            String msg = "Error updating skills: " + e.toString();
            Log.d(TAG, msg);

        } finally {
            if (db_temp != null && db_temp.isOpen())
                db_temp.close();
        }

        return "ok";
    }
}
