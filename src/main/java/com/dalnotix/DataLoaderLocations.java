/*
 * Keeps the local LOCATIONS table in step with a remote XML feed, throttled through the LOCATIONS
 * row of UPDATESLOG. loadLocationsXml reads that row's LastUpdate timestamp to decide whether to
 * refresh. It then downloads and parses the feed and upserts each location keyed on name and
 * coordinates, writing a new timestamp only when nothing failed. After that it applies corrections
 * from a bundled raw XML resource, which may also delete rows. Caught errors are shown through the
 * context, cast to UpdatesProgressActivity, and folded into an "ok" or "error" result.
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
public class DataLoaderLocations extends DataLoader_Common {

	public DataLoaderLocations(Context context_, SQLiteDatabase db_) {
		super(context_, db_);
	}
		
	/**
	 * Returns "ok" or "error" for caught failures. An XmlPullParserException from either parse is
	 * not caught here and reaches the caller, as does an IOException thrown while closing a
	 * stream.
	 */
	public String loadLocationsXml(String urlString) throws XmlPullParserException, IOException {
	    InputStream stream = null;
	    XmlParserLocations parser = new XmlParserLocations();
	    // Starts as an empty list, so the upsert loop does nothing when the download or parse
	    // throws before the assignment.
	    List<XmlParserLocations.Location> entries = new ArrayList<XmlParserLocations.Location>();
		boolean fail=false;
		boolean doUpdate = false;
		Cursor cursorDb = null;

		String [] projectionDb = {
			"_id",
			"LastUpdate"
		};
		
		cursorDb = db.query("UPDATESLOG", projectionDb, "TableName = ?",
		new String[] {"LOCATIONS"}, null, null, null);		
		
		// A missing log row is taken to mean the table was never filled. A row with LastUpdate 0
		// is created so the timestamp update below has a row to match, and the refresh is forced.
		// The cursor was opened before this insert, so it holds no rows and the loop below is
		// skipped.
		if (cursorDb.getCount() == 0) {
			// We have no table entry, ergo we have no data
			db.execSQL("INSERT INTO UPDATESLOG (TableName, LastUpdate) VALUES ('LOCATIONS', 0);");
			doUpdate = true;
		}

		// Update when the last update is older than 30 seconds
		try {
    		// LastUpdate is epoch milliseconds. For example, a value written 45,000 ms ago gives
    		// updateCompare 45000, above 30000, so the refresh runs; one written 10,000 ms ago
    		// leaves doUpdate false. Any read error is swallowed and leaves doUpdate as it was.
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
		
		// Remove obsolete Cyclops locations
		try {
			// These two deletes run on every call, even when no refresh is due. They remove rows
			// on one fixed continent whose names start with either prefix, and their failures are
			// ignored.
			db.delete("LOCATIONS", "Continent = 'Next Island (Ancient Greece)' and "
			+ "Name like 'Steropes Cyclops%'", null);
			db.delete("LOCATIONS", "Continent = 'Next Island (Ancient Greece)' and "
			+ "Name like 'Arges Cyclops%'", null);
		} catch (Exception ex) {}		

		if (doUpdate) {
			
			int count = 0;
			
	        try {	            
	            // A network or read failure sets fail, which later stops the timestamp from
	            // advancing, so the next call retries the download.
	            stream = downloadUrl(urlString);
	            entries = parser.parse(stream, "Locations", "Location");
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
				((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, "Error processing locations: "+ex.toString());
	        } finally {
        		// Closing in finally releases the stream whether parsing succeeded or threw.
        		if (stream != null) {
        		    stream.close();
        		}  
	        }
			
			try {
					
				// Upserts each entry with the Name, Lon and Lat triple as the match key: existing
				// rows are rewritten in place and only unmatched entries are inserted, so
				// re-running the import adds no duplicates for a triple.
				for (XmlParserLocations.Location entry : entries) {
			        
			        // Now insert this into the database
					
				    // does it already exist
					Cursor c = db.query("LOCATIONS", new String[] {"Name" }, 
							"Name = ? and Lon = ? and Lat = ?", 
							new String[] { entry.name, entry.lon, entry.lat }, null, null, null);
											
					boolean recordExists = (c.getCount() == 0) ? false : true; 
					c.close();
					
		        	ContentValues updateValues = new ContentValues();		    	
		    		updateValues.put("Continent", entry.continent); 
		    		updateValues.put("Lon", entry.lon);
		    		updateValues.put("Lat", entry.lat);
		    		updateValues.put("EndLon", entry.endLon);
		    		updateValues.put("EndLat", entry.endLat);
		    		updateValues.put("TypeName", entry.typeName);
		    		updateValues.put("ItemImage", entry.itemImage);
		    		updateValues.put("Name", entry.name);
		    		updateValues.put("Density", entry.density);
		    		updateValues.put("AreaName", entry.areaName);
		    		updateValues.put("SizeW", entry.sizeW);
		    		updateValues.put("Size", entry.size);
		    		if (recordExists) {
		    			db.update("LOCATIONS", updateValues, "Name = ? and Lon = ? and Lat = ?", new String[] { entry.name, entry.lon, entry.lat });
		    		} else {
		    			db.insert("LOCATIONS", null, updateValues);
		    		}
		    		
					// Progress is reported every 20 entries, skipping entry 0. For example, with
					// 150 entries, count 20 gives 2000 / 150 = 13 percent and count 140 gives 93.
					// The division is safe because the loop body only runs when entries is
					// non-empty.
					if (count > 0 && count % 20 == 0) {

						int percent = (count * 100) / entries.size();
						((UpdatesProgressActivity) context).guiSetList("percent", R.id.updates_sync_spinner_locations, percent, null);
					}                			                		    		
		    		count++;
		    	}
			
				// Only a successful download, parse and full set of writes stamps the current
				// time, which starts the next 30-second window; a database error in the loop jumps
				// to the catch and skips this.
				if (!fail) {   					
					Time now = new Time();
					now.setToNow();
    				ContentValues values2 = new ContentValues();
    				values2.put("LastUpdate", now.toMillis(false));
    				db.update("UPDATESLOG", values2, "TableName = ?", new String[] {"LOCATIONS"});
				}
			} catch (Exception ex) {
				fail=true;
				((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, "Error updating locations: "+ex.toString());
			} 

			// Regardless of that, let's try a few local corrections
	        try {	            
	            // The corrections run inside the same doUpdate branch, after the feed and whatever
	            // its outcome, so they are reapplied on every refresh and can override or remove
	            // feed rows. Their failures set fail but cannot undo a timestamp already written.
	            stream = localRaw(R.raw.zzz_extra_location_data_xml);
	            entries = parser.parse(stream, "Locations", "Location");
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
				((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, "Error processing corrections of locations: "+ex.toString());
	        } finally {
        		if (stream != null) {
        		    stream.close();
        		}  
	        }				
			
			try {
							        	
				// No progress is reported for corrections; count is not touched here.
				for (XmlParserLocations.Location entry : entries) {

					// Now insert this into the database

				    // does it already exist
					Cursor c = db.query("LOCATIONS", new String[] {"Name" }, 
							"Name = ? and Lon = ? and Lat = ?", 
							new String[] { entry.name, entry.lon, entry.lat }, null, null, null);
											
					boolean recordExists = (c.getCount() == 0) ? false : true; 
					c.close();
					
		        	ContentValues updateValues = new ContentValues();		    	
		    		updateValues.put("Continent", entry.continent); 
		    		updateValues.put("Lon", entry.lon);
		    		updateValues.put("Lat", entry.lat);
		    		updateValues.put("EndLon", entry.endLon);
		    		updateValues.put("EndLat", entry.endLat);
		    		updateValues.put("TypeName", entry.typeName);
		    		updateValues.put("ItemImage", entry.itemImage);
		    		updateValues.put("Name", entry.name);
		    		updateValues.put("Density", entry.density);
		    		updateValues.put("AreaName", entry.areaName);
		    		updateValues.put("SizeW", entry.sizeW);
		    		updateValues.put("Size", entry.size);

		    		// An entry whose trimmed euinfo_action is DELETE removes the rows matching its
		    		// triple instead of being written. Any other or missing action falls through
		    		// to the same upsert as the feed.
		    		if (entry.euinfo_action != null && entry.euinfo_action.trim().equals("DELETE")) {
		    			db.delete("LOCATIONS", "Name = ? and Lon = ? and Lat = ?", new String[] { entry.name, entry.lon, entry.lat });
		    		} else {
			    		if (recordExists) {
			    			db.update("LOCATIONS", updateValues, "Name = ? and Lon = ? and Lat = ?", new String[] { entry.name, entry.lon, entry.lat });
			    		} else {			    			
			    			db.insert("LOCATIONS", null, updateValues);
			    		}
		    		}
		    	}
			} catch (Exception ex) {
				fail=true;
				((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, "Error updating location corrections: "+ex.toString());
			} 			
		}
		
		// fail collects every caught failure from both phases. When no refresh was due it stays
		// false and the result is "ok".
		if (fail) {
			return "error";
		}
		return "ok";
	}
}
