/*
 * Refreshes the local BLUEPRINTS table from a remote XML feed when its UPDATESLOG row is missing
 * or more than 30 seconds old. loadBlueprintsXml makes one download attempt through the inherited
 * downloadUrl, parses Blueprint elements under a Blueprints root, and upserts each item keyed on
 * BPName. Network and I/O failures become toasts on the hosting UpdatesProgressActivity, to which
 * the context is cast, and set the error flag. Only a run without errors stamps the current time
 * into UPDATESLOG, which suppresses further loads for the next 30 seconds.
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

public class DataLoaderBlueprints extends DataLoader_Common
{
	public DataLoaderBlueprints(Context context, SQLiteDatabase db)
	{
		super(context, db);
	}
	
	/**
	 * XmlPullParserException is declared rather than caught, so malformed XML ends the call with
	 * an exception instead of an "error" result.
	 */
	public String loadBlueprintsXml(String url) throws XmlPullParserException, IOException
	{
		InputStream inStream = null;
		XmlParserBlueprints parser = new XmlParserBlueprints();
		List<XmlParserBlueprints.Blueprint> data_list = new ArrayList<XmlParserBlueprints.Blueprint>();
		
		boolean error = false;
		boolean need_update = false;
		
		// is an update required?
		Cursor mCursor = db.query("UPDATESLOG", new String[] {"_id", "LastUpdate"}, "TableName = ?", new String[]{"BLUEPRINTS"}, null, null, null);
		// A missing log row is created with LastUpdate 0 and forces the load; the cursor stays
		// empty, so the age check below never runs.
		if(mCursor.getCount() == 0)
		{
			// no record yet, add new one
			db.execSQL("INSERT INTO UPDATESLOG (TableName, LastUpdate) VALUES ('BLUEPRINTS', 0);");
			need_update = true;
		}
		try
		{
			while(mCursor.moveToNext())
			{
				long tmp = mCursor.getLong(1);
				Time now = new Time();
				now.setToNow();
				// LastUpdate holds milliseconds; 30000L is a 30-second threshold.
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
				// There is a single attempt; any failure leaves data_list empty, so the database
				// loop below writes nothing.
				inStream = downloadUrl(url);
				data_list = parser.parse(inStream, "Blueprints", "Blueprint");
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
				// Reached only for I/O failures that are not one of the three network exceptions
				// caught above.
				String msg = "Error processing loots: " + e.toString();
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
			
			// proceed with db update RE XML data
			try
			{
				// cycle throu the result
				int i = 0;
				for(XmlParserBlueprints.Blueprint bp : data_list)
				{
					boolean update = false; // does the record already exist?
					
					// The existence check on BPName decides between update and insert, so a name
					// already present is overwritten rather than duplicated.
					mCursor = db.query("BLUEPRINTS", new String[] {"BPName"}, "BPName = ?", new String[] {bp.bpName}, null, null, null);
					if(mCursor.getCount() == 0)
						update = false;
					else
						update = true;
					mCursor.close();
					
					// data
					ContentValues data = new ContentValues();
					data.put("ImageID", bp.imageId);
					data.put("BPName", bp.bpName);
					data.put("Level", bp.level);
					data.put("TypeName", bp.typeName);
					data.put("Weight", bp.weight);
					data.put("MatCount", bp.matCount);
					data.put("ItemImage", bp.itemImage);
					data.put("Name", bp.name);
					data.put("Price", bp.price);
					data.put("MarkupM", bp.markupM);
					data.put("MarkupF", bp.markupF);
					data.put("Cost", bp.cost);
					data.put("MarkupCost", bp.markupCost);
					data.put("MarkupCostProc", bp.markupCostProc);
					data.put("Markup", bp.markup);
					data.put("ActivityName", bp.activityName);
					data.put("ReqLevel", bp.reqLevel);
					data.put("Maxed", bp.maxed);
					data.put("LPSB", bp.LPSB);
					data.put("Source", bp.source);
					data.put("BlueprintBookName", bp.blueprintBookName);
					data.put("DiscVUName", bp.discVUName);
					data.put("PlanetName", bp.planetName);
					
					if(update)
					{
						// update exiting record
						db.update("BLUEPRINTS", data, "BPName = ?", new String[] {bp.bpName});
					}
					else
					{
						// add new record
						db.insert("BLUEPRINTS", null, data);
					}
					
					// update percentage complete
					if(i > 0 && (i % 20) == 0)
					{
						// Reported every 20 items after the first: for 200 blueprints, i = 40
						// gives 40*100/200 = 20 percent.
						int percent_dl = (i * 100) / data_list.size();
						((UpdatesProgressActivity)context).guiSetList("percent", R.id.updates_sync_spinner_blueprints, percent_dl, null);
					}
					i++;
				}
				
				// Skipped after a download failure, so the next call tries again instead of
				// waiting 30 seconds.
				if(!error)
				{
					// update log entry
					Time now = new Time();
					now.setToNow();
					ContentValues updateLog = new ContentValues();
					updateLog.put("LastUpdate", now.toMillis(false));
					db.update("UPDATESLOG", updateLog, "TableName = ?", new String[] {"BLUEPRINTS"});
				}
			}
			catch(Exception e)
			{
				// A database exception stops the loop; rows already written remain, and the log
				// time stays unchanged.
				error = true;
				String msg = "Error updating blueprints: " + e.toString();
				((UpdatesProgressActivity)context).guiSetList("toast", -1, -1, msg);
			}
		}
		
		// The return value reflects both the download and the database step.
		return (error ? "error" : "ok");
	}
}
