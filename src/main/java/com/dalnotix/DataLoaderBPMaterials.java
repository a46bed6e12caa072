/*
 * Refreshes the local BPMATERIAL table from a remote XML feed, at most once per 30 seconds as
 * tracked by its row in UPDATESLOG. loadBPMaterialsXml checks or creates that row, downloads
 * through the inherited downloadUrl with up to three attempts, parses BlueprintMat elements, and
 * upserts each one keyed on blueprint name plus material name. Progress and messages are sent to
 * the hosting UpdatesProgressActivity, so the context must be that activity. The log time advances
 * only when no error was flagged, so a failed run is repeated on the next call.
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

public class DataLoaderBPMaterials extends DataLoader_Common
{
	public DataLoaderBPMaterials(Context context, SQLiteDatabase db)
	{
		super(context, db);
	}
	
	/**
	 * Returns "ok" or "error"; an XmlPullParserException from parsing is not caught here and
	 * leaves the method after the stream is closed.
	 */
	public String loadBPMaterialsXml(String url) throws XmlPullParserException, IOException
	{
		InputStream inStream = null;
		XmlParserBPMaterials parser = new XmlParserBPMaterials();
		List<XmlParserBPMaterials.BPMaterial> data_list = new ArrayList<XmlParserBPMaterials.BPMaterial>();
		
		boolean error = false;
		boolean need_update = false;
		
		// is an update required?
		Cursor mCursor = db.query("UPDATESLOG", new String[] {"_id", "LastUpdate"}, "TableName = ?", new String[]{"BPMATERIAL"}, null, null, null);
		// No row means the table was never loaded: one is created with LastUpdate 0 and the load
		// is forced, and the empty cursor skips the loop below.
		if(mCursor.getCount() == 0)
		{
			// no record yet, add new one
			db.execSQL("INSERT INTO UPDATESLOG (TableName, LastUpdate) VALUES ('BPMATERIAL', 0);");
			need_update = true;
		}
		try
		{
			while(mCursor.moveToNext())
			{
				long tmp = mCursor.getLong(1);
				Time now = new Time();
				now.setToNow();
				// Times are milliseconds, so 30000 is 30 seconds; a stored 0 exceeds it for any
				// current clock.
				if(now.toMillis(false) - tmp > 30000L)
				{
					// every X ms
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
			// The post-decrement test runs attempts with loop at 3, 2 and 1; done ends the loop at
			// the first successful parse.
			int loop = 3; // number of retries
			boolean done = false;
			
			// download XML from remote
			while(!done && loop-- > 0)
			{
				try
				{				
					inStream = downloadUrl(url);
					data_list = parser.parse(inStream, "BlueprintMats", "BlueprintMat");
					done = true;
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
					// The three network exceptions above are IOException subclasses, so this
					// branch receives only the remaining I/O failures.
					String msg = "Error processing BL Materials: " + e.toString();
					((UpdatesProgressActivity)context).guiSetList("toast", -1, -1, msg);
					error = true;
				}
				finally
				{
					if(inStream != null)
					{
						inStream.close();
					}
				}
			}
			
			// proceed with db update RE XML data
			try
			{
				// cycle throu the result
				int i = 0;
				// When every attempt failed, data_list is still the empty list, so nothing is
				// written.
				for(XmlParserBPMaterials.BPMaterial material : data_list)
				{					
					boolean update = false; // does the record already exist?
					
					// A match on the composite key makes the row be overwritten through the same
					// where clause; otherwise it is inserted.
					mCursor = db.query("BPMATERIAL", new String[] {"BlueprintName", "MaterialName"}, "BlueprintName = ? and MaterialName = ?", new String[] {material.blueprintName, material.materialName}, null, null, null);
					if(mCursor.getCount() == 0)
						update = false;
					else
						update = true;
					mCursor.close();
					
					// data
					ContentValues data = new ContentValues();
					data.put("ImageID", material.imageID);
					data.put("BlueprintName", material.blueprintName);
					data.put("MatImage", material.matImage);
					data.put("MaterialName", material.materialName);
					data.put("Amount", material.amount);
					data.put("Cost", material.cost);
					data.put("MarkupCost", material.markupCost);
					data.put("MarkupCostProc", material.markupCostProc);
					data.put("PlanetName", material.planetName);
					
					if(update)
					{
						// update exiting record
						db.update("BPMATERIAL", data, "BlueprintName = ? and MaterialName = ?", new String[] {material.blueprintName, material.materialName});
					}
					else
					{
						// add new record
						db.insert("BPMATERIAL", null, data);
					}
					
					// update percentage complete
					if(i > 0 && (i % 80) == 0)
					{
						// Sent every 80 items after the first: for 400 materials, i = 80 gives
						// 80*100/400 = 20 percent; lists of 80 or fewer never report.
						int percent_dl = (i * 100) / data_list.size();
						((UpdatesProgressActivity)context).guiSetList("percent", R.id.updates_sync_spinner_blueprint_materials, percent_dl, null);
					}
					i++;
				}

				if(!error)
				{
					// update log entry
					Time now = new Time();
					now.setToNow();
					ContentValues updateLog = new ContentValues();
					updateLog.put("LastUpdate", now.toMillis(false));
					db.update("UPDATESLOG", updateLog, "TableName = ?", new String[] {"BPMATERIAL"});
				}
			}
			catch(Exception e)
			{
				// Rows written before a failure here stay in the table, while the log time is not
				// advanced.
				error = true;
				String msg = "Error updating BP materials: " + e.toString();
				((UpdatesProgressActivity)context).guiSetList("toast", -1, -1, msg);
			}
		}
		
		return (error ? "error" : "ok");
	}
}
