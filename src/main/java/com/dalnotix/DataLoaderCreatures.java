/*
 * Synchronises the local CREATURES table with Mob entries from a remote XML feed. loadCreaturesXml
 * first consults the CREATURES row of UPDATESLOG, creating it with time 0 if absent, and proceeds
 * only when that time is over 30 seconds old. It then downloads once via the inherited
 * downloadUrl, parses the feed, and inserts or updates one row per creature keyed on Name,
 * reporting progress and errors to the UpdatesProgressActivity that the context must be. A run
 * without errors ends with the current time written back to UPDATESLOG.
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

public class DataLoaderCreatures extends DataLoader_Common
{
	public DataLoaderCreatures(Context context, SQLiteDatabase db)
	{
		super(context, db);
	}
	
	/**
	 * The result is "ok" unless a download, I/O or database step failed; parser exceptions
	 * propagate to the caller.
	 */
	public String loadCreaturesXml(String url) throws XmlPullParserException, IOException
	{
		InputStream inStream = null;
		XmlParserCreatures parser = new XmlParserCreatures();
		List<XmlParserCreatures.Creature> data_list = new ArrayList<XmlParserCreatures.Creature>();
		
		boolean error = false;
		boolean need_update = false;
		
		// is an update required?
		Cursor mCursor = db.query("UPDATESLOG", new String[] {"_id", "LastUpdate"}, "TableName = ?", new String[]{"CREATURES"}, null, null, null);
		// Zero rows: the log entry is inserted with LastUpdate 0 and the load is forced; the empty
		// cursor skips the age check.
		if(mCursor.getCount() == 0)
		{
			// no record yet, add new one
			db.execSQL("INSERT INTO UPDATESLOG (TableName, LastUpdate) VALUES ('CREATURES', 0);");
			need_update = true;
		}
		try
		{
			while(mCursor.moveToNext())
			{
				long tmp = mCursor.getLong(1);
				Time now = new Time();
				now.setToNow();
				// Compares milliseconds: for example, a load stamped 20 seconds ago gives 20000,
				// not over 30000, so no update is done.
				if(now.toMillis(false) - tmp > 30000L)
				{
					need_update = true;
				}
			}
		}
		catch(Exception e)
		{
		}
		finally
		{
			mCursor.close();
		}
		
		if(need_update)
		{
			// download XML from remote
			try
			{				
				inStream = downloadUrl(url);
				// Mob items inside a Mobs root are mapped to Creature objects; on an exception
				// data_list keeps its initial empty value.
				data_list = parser.parse(inStream, "Mobs", "Mob");
				error = false;
			}
			catch(UnknownHostException e)
			{
				((UpdatesProgressActivity)context).guiSetList("toast", -1, -1, "Network connection problem - are you connected to the internet?");
				error = true;
			}
			catch(ConnectException e)
			{
				((UpdatesProgressActivity)context).guiSetList("toast", -1, -1, "Network connection problem - are you connected to the internet?");
				error = true;
			}
			catch(SocketTimeoutException e)
			{
				((UpdatesProgressActivity)context).guiSetList("toast", -1, -1, "Network connection problem - are you connected to the internet?");
				error = true;
			}
			catch(IOException e)
			{
				String msg = "Error processing creatures: " + e.toString();
				((UpdatesProgressActivity)context).guiSetList("toast", -1, -1, msg);
				error = true;
			}
			finally
			{
				// Closes the stream whether or not parsing succeeded; an IOException from close
				// itself leaves the method.
				if(inStream != null)
				{
					inStream.close();
				}
			}
			
			// proceed with db update RE XML data
			try
			{
				// cycle throu the result
				int i = 0;
				for(XmlParserCreatures.Creature parsed : data_list)
				{
					boolean update = false; // does the record already exist?
					
					// Name is the only key: any matching row switches the write below to update,
					// and no match to insert.
					mCursor = db.query("CREATURES", new String[] {"Name"}, "Name = ?", new String[] {parsed.name}, null, null, null);
					if(mCursor.getCount() == 0)
						update = false;
					else
						update = true;
					mCursor.close();
					
					// data
					ContentValues data = new ContentValues();
					data.put("ImageID", parsed.imageId);
					data.put("Name", parsed.name);
					data.put("ClassName", parsed.className);
					data.put("PlanetName", parsed.planetName);
					data.put("Stab", parsed.stab);
					data.put("Cut", parsed.cut);
					data.put("Impact", parsed.impact);
					data.put("Penetration", parsed.penetration);
					data.put("Shrapnel", parsed.shrapnel);
					data.put("Burn", parsed.burn);
					data.put("Cold", parsed.cold);
					data.put("Acid", parsed.acid);
					data.put("Electric", parsed.electric);
					data.put("Movement", parsed.movement);
					data.put("Combat", parsed.combat);
					data.put("Attacks", parsed.attacks);
					data.put("Range", parsed.range);
					data.put("Aggression", parsed.aggression);
					data.put("Tamable", parsed.tamable);
					data.put("Sweatable", parsed.sweatable);
					data.put("MinHP", parsed.minhp);
					data.put("ActivityName", parsed.activityName);
					data.put("ScanActName", parsed.scanActName);
					
					if(update)
					{
						// update exiting record
						db.update("CREATURES", data, "Name = ?", new String[] {parsed.name});
					}
					else
					{
						// add new record
						db.insert("CREATURES", null, data);
					}
					
					// update percentage complete
					if(i > 0 && (i % 20) == 0)
					{
						// Every 20 items after the first: for 150 creatures, i = 60 gives
						// 60*100/150 = 40 percent.
						int percent_dl = (i * 100) / data_list.size();
						((UpdatesProgressActivity)context).guiSetList("percent", R.id.updates_sync_spinner_creatures, percent_dl, null);
					}
					i++;
				}
				
				// Skipped after a download failure, so the log keeps its old time and the next
				// call reloads.
				if(!error)
				{
					// update log entry
					Time now = new Time();
					now.setToNow();
					ContentValues updateLog = new ContentValues();
					updateLog.put("LastUpdate", now.toMillis(false));
					db.update("UPDATESLOG", updateLog, "TableName = ?", new String[] {"CREATURES"});
				}
			}
			catch(Exception e)
			{
				// Database failures are reported here; writes made before the exception are kept.
				error = true;
				String msg = "Error updating creatures: " + e.toString();
				((UpdatesProgressActivity)context).guiSetList("toast", -1, -1, msg);
			}
		}
		
		return (error ? "error" : "ok");
	}
}
