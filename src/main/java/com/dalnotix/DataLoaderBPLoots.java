/*
 * Refreshes the BPLOOT table from one XML feed, using the inherited context and db fields. An
 * UPDATESLOG row named "BPLOOT" gates the work: it runs when the row is missing or older than 30
 * seconds. The method then tries the download up to three times, upserts each parsed loot keyed by
 * CBPName and LBPName, and records the run time only if no step failed. Progress and errors go to
 * UpdatesProgressActivity.guiSetList, so the context must be that activity.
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

public class DataLoaderBPLoots extends DataLoader_Common {

	public DataLoaderBPLoots(Context context, SQLiteDatabase db) {
		super(context, db);
	}

    public String loadBPLootsXml (final String url) throws XmlPullParserException, IOException{
    	
    	String result = "ok";
    	
    	int runCount = 0;
    	int current = 0;

    	//Parse the xml data using an input stream
        XmlParserBPLoots parser = new XmlParserBPLoots();
        // Starts empty, so if all three download attempts fail, the upsert loop has nothing to
        // process.
        List<XmlParserBPLoots.BPLoot> loots = new ArrayList<XmlParserBPLoots.BPLoot>();

        InputStream stream = null;
        boolean downloaded = false;
        
        //Check the update log to see how long it's been since we last did an update
        String[] columns = {"_id", "LastUpdate"};
    	Cursor c = db.query("UPDATESLOG", columns, "TableName = ?", new String[]{"BPLOOT"}, null, null, null);
    	
    	boolean doUpdate = false;
    	
    	// A missing log row means the table has never been loaded. The row is created with 0 and
    	// the update runs at once, skipping the time check.
    	if(c.getCount() == 0){
    		db.execSQL("INSERT INTO UPDATESLOG (TableName, LastUpdate) VALUES ('BPLOOT', 0);");
	    	doUpdate = true;
    	}
	    try{
		      while(c.moveToNext() && !doUpdate){
		    	long lastUpdate = c.getLong(1);

		    	Time now = new Time();
		    	now.setToNow();
		    	long nowInMillis = now.toMillis(false);
		    	
		    	long diff = nowInMillis - lastUpdate;
		    	long tickToCheck = 30000; //30 seconds
		    	
		    	// The comparison is strictly greater. A run 30000 ms after the last one is
		    	// skipped, while one at 30001 ms goes ahead.
		    	if(diff > tickToCheck){
			    	doUpdate = true;
		    	}
			 }
	    }
		catch(Exception e){
			//keep whatever update decision was reached so far
		}
	    finally{
		      c.close();		      
	    }

	    if(doUpdate){
	    	//up to 3 attempts at downloading the data
	    	while(!downloaded && runCount < 3){
	    		runCount++;

			    //Get streams for the urls and call the parse() method for each one
		        try{
			        stream = downloadUrl(url);
			        loots = parser.parse(stream, "BPLoots", "BPLoot");
			        downloaded = true;
			    }
				catch (UnknownHostException e){
					result = "error";
					String message = "Network connection problem - are you connected to the internet?";
					((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, message);					
				}
				catch (ConnectException e){
					result = "error";
					String message = "Network connection problem - are you connected to the internet?";
					((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, message);					
				}
				catch(SocketTimeoutException e){
					result = "error";
					String message = "Network connection problem - are you connected to the internet?";
					((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, message);					
				}
				catch(IOException e){
					result = "error";
					String message = "Error processing BP loots: "
							+ e.toString();
					((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, message);					
				}
				finally{
		            if (stream != null) {
		                stream.close();
		            } 
				}
		    }
	    	
	    	//perform the loop to get the actual info
			try{
					for(XmlParserBPLoots.BPLoot loot : loots){
						//Check to see whether the item exists in the database already
						String[] columns2 = {"CBPName"};
						// Checks the pair of names first, so an existing row is updated in place
						// rather than a duplicate being inserted.
						Cursor c2 = db.query("BPLOOT", columns2, "CBPName = ? and LBPName = ?", new String[]{loot.cBPName, loot.lBPName}, null, null, null);
						
						boolean bpExists = (c2.getCount() == 0) ? false : true;
						c2.close();
						
					    ContentValues values = new ContentValues();
						values.put("CBPImageID", loot.cBPImageID);
						values.put("CBPName", loot.cBPName);
						values.put("LBPImageID", loot.lBPImageID);
						values.put("LBPName", loot.lBPName);
						values.put("LastVUName", loot.lastVUName);
						values.put("FreqName", loot.freqName);
						
						if(bpExists){
							String whereClause = "CBPName = ? and LBPName = ?";
							String[] whereArgs = new String[]{loot.cBPName, loot.lBPName};
							db.update("BPLOOT", values, whereClause, whereArgs);
						}
						else{
							db.insert("BPLOOT", null, values);
						}
						
						//progress bar update
						if(current > 0 && (current % 20 == 0)){
							// With 100 loots, the spinner reports 20, 40, 60 and 80 percent. Index
							// 0 is skipped by the current > 0 test.
							int percentage = (int) ((double) current * 100 / loots.size());
							
							((UpdatesProgressActivity) context).guiSetList("percent", R.id.updates_sync_spinner_blueprint_loots, percentage, null);
						}
						current++;
					}
					// LastUpdate is stamped only on an error-free run. The 30-second gate
					// therefore allows a retry on the next call after any failure.
					if (!result.equals("error")){
						//record the time of the update run in the logs table
						Time now = new Time();
						now.setToNow();
						long nowInMillis = now.toMillis(false);
						ContentValues values = new ContentValues();
						values.put("LastUpdate", nowInMillis);
						String whereClause = "TableName = ?";
						String[] whereArgs = new String[]{"BPLOOT"};
						db.update("UPDATESLOG", values, whereClause, whereArgs);
					}	
			}
			catch(Exception e){
				// A failure part-way through leaves the rows already written in place and does not
				// record the run time.
				result = "error";
				String message = "Error updating BP loots: "
			    		  + e.toString();
				((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, message);
			}
	    }
		// Callers get "ok" when no error occurred, including when no update was due, and "error"
		// otherwise.
		if (result.equals("error")){
			return result;
		}
		else{
			return result;
		}
	}   
}
