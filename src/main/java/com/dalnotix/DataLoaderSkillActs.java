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

/**
 * Fills SKILLACTS from a bundled XML resource, adding only pairs that are not already present.
 */
public class DataLoaderSkillActs extends DataLoader_Common
{

	private static final String TAG = "DataLoaderSkillActs";
	// constructor
	public DataLoaderSkillActs(Context context_, SQLiteDatabase db_) {
		super(context_,db_);

	}

	/**
	 * Always returns "ok". Only an XmlPullParserException, or an IOException on close, leaves the
	 * method.
	 */
	public String loadSkillActsXml() throws XmlPullParserException, IOException
	{
		XmlParserSkillActs xmlParser = new XmlParserSkillActs();
		List<XmlParserSkillActs.SkillAct> entriesSkillActs = new ArrayList<XmlParserSkillActs.SkillAct>();

		// retrieve the skillact_data_xml from the 'raw' xml file

		InputStream stream = null;
		// Instantiate the parser
		try {

			// On IOException the list stays empty, so only the UPDATESLOG stamp below gets
			// written.
			stream = localRaw(R.raw.skillact_data_xml);

			entriesSkillActs = xmlParser.parse(stream, "SkillActs", "SkillAct");

		} catch (IOException e) {
			// Toast the exception message
			String toast_text = "Error processing skillActs: "+e.toString();
			Log.d(TAG, toast_text);
			// send the exception message to the main activity to display in a Toast message
			((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, toast_text);
			
		} finally {
			if (stream != null) {
				stream.close();
			}
		}
		
		
		// update database
		SQLiteDatabase db = null;
		// Uses a separate writable database from AppData, not the inherited db field, and closes
		// it in finally.
		try {
			AppData appdata = new AppData(context);
			db = appdata.getWritableDatabase();
			for (XmlParserSkillActs.SkillAct sa : entriesSkillActs) {
				// check if there is an existing  record with this same activity Name
				boolean match = false;
				// A row is identified by the ActivityName and SkillName pair.
				Cursor cs = db.query("SKILLACTS", new String[] {"ActivityName", "SkillName"}, "ActivityName = ? and SkillName = ?", new String[] {sa.activityName, sa.skillName}, null, null, null);
				if (cs.getCount() == 0) // no matches
				{} else {
					match = true;
				}
				cs.close();

				// put the data from this skillact entry into a ContentValues variable
				ContentValues values = new ContentValues();
				values.put("ImageID", sa.imageId);
				values.put("SkillName", sa.skillName);
				values.put("ActivityName", sa.activityName);
				values.put("SkillEffect", sa.skillEffect);
				values.put("Hidden", sa.hidden);
				values.put("HPinc", sa.hpInc);

				// insert into database; existing records are left unchanged
				if (!match) // if record does not exist then insert it
				{
					db.insert("SKILLACTS", null, values);
				}
			}

			// update the UPDATESLOG database to show this table has been updated
			Time time = new Time();
			time.setToNow();
			long current = time.toMillis(false);
			ContentValues values_update = new ContentValues();
			values_update.put("LastUpdate", current);
			// Written even when the resource failed to load.
			db.update("UPDATESLOG", values_update, "TableName = ?", new String[] {"SKILLACTS"});
			
		} catch (Exception e) {
			// Only logged, with no toast, and the method still returns "ok".
			String toast_text = "Error updating skillActs: "+e.toString();
			Log.d(TAG, toast_text);
		} finally {
			if (db != null && db.isOpen())
			{
				db.close();
			}
		}
		
		return "ok";
	}

	
}
