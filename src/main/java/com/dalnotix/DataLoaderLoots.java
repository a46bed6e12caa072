/*
 * Refreshes the local LOOTS table from a remote XML feed only when the LOOTS row in UPDATESLOG
 * shows the last successful refresh is over 30 seconds old. loadLootsXml checks that timestamp,
 * then downloads and parses the feed. It upserts each loot keyed on mob name and item name, and
 * writes a new timestamp only when the download and every write succeeded. It then upserts extra
 * records from a bundled raw XML resource. Caught errors are shown through the context, cast to
 * UpdatesProgressActivity, and turn the result into "error".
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

/**
 * The db, context, downloadUrl and localRaw members used here come from DataLoader_Common.
 */
public class DataLoaderLoots extends DataLoader_Common {

	public DataLoaderLoots(Context context_, SQLiteDatabase db_) {
		super(context_, db_);
	}
		
	/**
	 * Returns "ok" or "error". An XmlPullParserException from either parse, or an IOException from
	 * closing a stream, is not caught and reaches the caller.
	 */
	public String loadLootsXml(String urlString) throws XmlPullParserException, IOException {
	    InputStream stream = null;
	    XmlParserLoots parser = new XmlParserLoots();
	    // Starts empty, so a failed download or parse leaves the feed loop with nothing to write.
	    List<XmlParserLoots.Loot> entries = new ArrayList<XmlParserLoots.Loot>();
		boolean fail=false;
		boolean doUpdate = false;
		Cursor cursorDb = null;

		String [] projectionDb = {
			"_id",
			"LastUpdate"
		};
		
		cursorDb = db.query("UPDATESLOG", projectionDb, "TableName = ?",
		new String[] {"LOOTS"}, null, null, null);		
		
		// With no log row, one with LastUpdate 0 is inserted and the refresh is forced. The cursor
		// predates the insert, so the timestamp loop below sees no rows.
		if (cursorDb.getCount() == 0) {
			// We have no table entry, ergo we have no data
			db.execSQL("INSERT INTO UPDATESLOG (TableName, LastUpdate) VALUES ('LOOTS', 0);");
			doUpdate = true;
		}

		// Update when the last update is older than 30 seconds
		try {
    		// LastUpdate is epoch milliseconds. A value 31,000 ms old gives updateCompare 31000 >
    		// 30000 and triggers the refresh; one 5,000 ms old does not. Read errors are ignored
    		// and leave doUpdate unchanged.
    		while (cursorDb.moveToNext()) {	        			
    			long currentUpdate = cursorDb.getLong(1); 
    			Time now = new Time();
    			now.setToNow();
				long updateCompare = now.toMillis(false) - currentUpdate;
				if (updateCompare > 30000) { 
        			doUpdate = true;
    			}
			}
		} catch (Exception ex) {
		} finally {
		    cursorDb.close();
		}
		
		// Unlike the locations loader, nothing is purged before refreshing.
		if (doUpdate) { 
			int count = 0;
			
	        try {	            
	            // Any network or read failure sets fail, which keeps the old timestamp, so the
	            // next call tries again.
	            stream = downloadUrl(urlString);
	            entries = parser.parse(stream, "Loots", "Loot");
	        } catch (UnknownHostException ex) {
				fail=true;
				((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, "Network connection problem - are you connected to the internet?");
	        } catch (ConnectException ex) {
	        	fail=true;
	        	((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, "Network connection problem - are you connected to the internet?");
			} catch (SocketTimeoutException ex) {
				fail=true;
				((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, "Network connection problem - are you connected to the internet?");
	        } catch (IOException ex) {
				fail=true;
				((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, "Error processing loots: "+ex.toString());
	        } finally {
        		if (stream != null) {
        		    stream.close();
        		}  
	        }
			
			try {
					
				// MobName and Name together form the match key. Only ImageID is fetched because
				// just the row count matters: existing rows are updated and new pairs inserted.
				for (XmlParserLoots.Loot entry : entries) {
			        
			        // Now insert this into the database
					
				    // does it already exist
					Cursor c = db.query("LOOTS", new String[] {"ImageID" }, 
							"MobName = ? and Name = ?", 
							new String[] { entry.mobName, entry.name }, null, null, null);
						
					boolean recordExists = (c.getCount() == 0) ? false : true; 
					c.close();
					
		        	ContentValues updateValues = new ContentValues();		    	
		    		updateValues.put("ImageID", entry.imageId);
		    		updateValues.put("MobName", entry.mobName);
		    		updateValues.put("MaturityFrom", entry.maturityFrom);
		    		updateValues.put("TypeName", entry.typeName);
		    		updateValues.put("ItemImage", entry.itemImage);
		    		updateValues.put("Name", entry.name);
		    		updateValues.put("FreqName", entry.freqName);
		    		updateValues.put("Drops", entry.drops);
		    		updateValues.put("Amount", entry.amount);
		    		updateValues.put("Kills", entry.kills);
		    		updateValues.put("DropRate", entry.dropRate);
		    		updateValues.put("LastVUName", entry.lastVUName);
		    		updateValues.put("MarkupM", entry.markupM);
		    		updateValues.put("MarkupF", entry.markupF);
		    		
		    		if (recordExists) {
		    			db.update("LOOTS", updateValues, "MobName = ? and Name = ?",
		    			new String[] { entry.mobName, entry.name });
		    		} else {			    			
		    			db.insert("LOOTS", null, updateValues);
		    		}
		    		
					// Progress goes out every 120 entries, never for entry 0. For example, with
					// 500 entries, count 120 gives 12000 / 500 = 24 percent and count 480 gives
					// 96.
					if (count > 0 && count % 120 == 0) {

						int percent = (count * 100) / entries.size();
						((UpdatesProgressActivity) context).guiSetList("percent", R.id.updates_sync_spinner_loots, percent, null);
					}                			                		    		
		    		count++;
		    	}												
																            
				// The timestamp advances only if the download succeeded and every write in the
				// loop completed; an exception skips it via the catch.
				if (!fail) {   					
					Time now = new Time();
					now.setToNow();
    				ContentValues values2 = new ContentValues();
    				values2.put("LastUpdate", now.toMillis(false));
    				db.update("UPDATESLOG", values2, "TableName = ?", new String[] {"LOOTS"});						
				}
			} catch (Exception ex) {
				fail=true;
				((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, "Error updating loots: "+ex.toString());
			} 

			// Regardless of that, let's try a few local corrections
	        try {	            
	            // The bundled records are applied on every refresh, after the feed and whatever
	            // its outcome. Unlike the location corrections, they carry no delete action and
	            // are always upserted.
	            stream = localRaw(R.raw.zzz_extra_loots_data_xml);
	            entries = parser.parse(stream, "Loots", "Loot");
	        } catch (UnknownHostException ex) {
				fail=true;
				((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, "Network connection problem - are you connected to the internet?");
	        } catch (ConnectException ex) {
	        	fail=true;
	        	((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, "Network connection problem - are you connected to the internet?");
			} catch (SocketTimeoutException ex) {
				fail=true;
				((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, "Network connection problem - are you connected to the internet?");
	        } catch (IOException ex) {
				fail=true;
				((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, "Error processing corrections of loots: "+ex.toString());
	        } finally {
	    		if (stream != null) {
	    		    stream.close();
	    		}  
	        }				
			
			try {
							        	
				// These records share the feed's key, so a bundled record with the same mob and
				// item name overwrites the feed's values for that row.
				for (XmlParserLoots.Loot entry : entries) {

					// Now insert this into the database

				    // does it already exist
					Cursor c = db.query("LOOTS", new String[] {"ImageID" }, 
							"MobName = ? and Name = ?", 
							new String[] { entry.mobName, entry.name }, null, null, null);
												
					boolean recordExists = (c.getCount() == 0) ? false : true; 
					c.close();
					
		        	ContentValues updateValues = new ContentValues();
		        	updateValues.put("ImageID", entry.imageId);
		    		updateValues.put("MobName", entry.mobName);
		    		updateValues.put("MaturityFrom", entry.maturityFrom);
		    		updateValues.put("TypeName", entry.typeName);
		    		updateValues.put("ItemImage", entry.itemImage);
		    		updateValues.put("Name", entry.name);
		    		updateValues.put("FreqName", entry.freqName);
		    		updateValues.put("Drops", entry.drops);
		    		updateValues.put("Amount", entry.amount);
		    		updateValues.put("Kills", entry.kills);
		    		updateValues.put("DropRate", entry.dropRate);
		    		updateValues.put("LastVUName", entry.lastVUName);
		    		updateValues.put("MarkupM", entry.markupM);
		    		updateValues.put("MarkupF", entry.markupF);
		    			    		    		
		    		if (recordExists) {
		    			db.update("LOOTS", updateValues, "MobName = ? and Name = ?", 
		    			new String[] { entry.mobName, entry.name });
		    		} else {			    			
		    			db.insert("LOOTS", null, updateValues);
		    		}
					
			    	}
			} catch (Exception ex) {
				fail=true;
				((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, "Error updating correction of loots: "+ex.toString());
			} 			
		}

		// Download, parse and database errors all set fail.
		if (fail) {
			return "error";
		}
		// Also the result when no refresh was due, since fail is only set inside the update
		// branch.
		return "ok";
	}
}
