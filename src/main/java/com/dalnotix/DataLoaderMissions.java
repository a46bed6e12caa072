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
 * Refreshes MISSIONS and MISCS from two remote XML feeds, then applies the bundled mission
 * corrections on top, at most once per 30 seconds.
 */
public class DataLoaderMissions extends DataLoader_Common
{

	// constructor
	public DataLoaderMissions(Context context_, SQLiteDatabase db_) {
		super(context_,db_);

	}

	/**
	 * Returns "error" if any download, parse or write stage failed and "ok" otherwise, including
	 * when the refresh is skipped. XmlPullParserException is not caught and leaves the method.
	 */
	public String loadMissionsXml(String url_missions, String url_miscs) throws XmlPullParserException, IOException
	{
		// check when missions were last updated - if more than 30 seconds ago then update now
		boolean update_missions = false;
		Cursor c = db.query("UPDATESLOG", new String[] {"_id", "LastUpdate"}, "TableName = ?", new String[] {"MISSIONS"}, null, null, null);
		if (c.getCount() == 0) // there is no row even so do an update
		{
			update_missions = true;
			// Stamp 0 makes any later check see a stamp far in the past, so a failed first run is
			// retried on the next call.
			db.execSQL("INSERT INTO UPDATESLOG (TableName, LastUpdate) VALUES ('MISSIONS', 0);");
			c.close();
		}
		else
		{
			try {
				// If several MISSIONS rows exist, any one older than 30 s triggers the refresh.
				while(c.moveToNext()) {
					long latest = c.getLong(1);
					Time current = new Time();
					current.setToNow();
					long now = current.toMillis(false);
					long times_diff = now - latest;
					// Both values are epoch milliseconds, so 30000 means 30 seconds.
					if (times_diff > 30000L) // update if over 30 seconds have elapsed
					{
						update_missions = true;
					}
				}
			} catch (Exception e) {
			} finally {
				c.close();
			}		
		}
		
		if (update_missions)
		{
			XmlParserMissions xmlParser = new XmlParserMissions();
			XmlParserMiscs xmlParser_miscs = new XmlParserMiscs();
			List<XmlParserMissions.Mission> entriesMissions = new ArrayList<XmlParserMissions.Mission>();
			List<XmlParserMiscs.Misc> entriesMiscs = new ArrayList<XmlParserMiscs.Misc>();
			
			// retrieve the Missions xml data as a stream ////////////////////////////////////////////////////////////////////////////////

			InputStream stream = null;
			boolean exceptionttrapped_missions = false;
			// Java needs the specific IOException subclasses caught before IOException itself. The
			// finally block closes the stream before any parse exception propagates.
			try {

				stream = downloadUrl(url_missions);
					
				entriesMissions = xmlParser.parse(stream, "Missions", "Mission");

			} catch (UnknownHostException e) {
				exceptionttrapped_missions = true;
				((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, "Network connection problem - are you connected to the internet?");
				
			} catch (ConnectException e) {
				exceptionttrapped_missions = true;
				((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, "Network connection problem - are you connected to the internet?");
				
			} catch (SocketTimeoutException e) {
				exceptionttrapped_missions = true;
				((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, "Network connection problem - are you connected to the internet?");
				
			} catch (IOException e) {
				exceptionttrapped_missions = true;
				// Toast the exception message
				String toast_text = "Error processing missions: "+e.toString();
				// send the exception message to the main activity to display in a Toast message
				((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, toast_text);
				
			} finally {
				if (stream != null) {
					stream.close();
				}
			}


			// update database
			int counter_missions = 0;
			try {

				// After a failed download this is still the empty list, so the loop writes
				// nothing.
				for (XmlParserMissions.Mission m : entriesMissions) {
	
					// check if there is an existing  record with this same Name
					boolean match = false;
					// Matching is by Name only, so update rewrites every row that shares this
					// Name.
					if (m.name != null) {
						Cursor cs = db.query("MISSIONS", new String[] {"Name"}, "Name = ?", new String[] {m.name}, null, null, null);
						if (cs.getCount() == 0) // no matches
						{} else {
							match = true;
						}
						cs.close();
					}
	
					// put the data from this Mission entry into a ContentValues variable
					ContentValues values = new ContentValues();
					values.put("Name", m.name);
					values.put("Quest", m.quest);
					values.put("Type", m.type);
					values.put("Objective", m.objective);
					values.put("Repeatable", m.repeatable);
					values.put("Reward", m.reward);
					values.put("MissionBrokerName", m.missionBrokerName);
					values.put("Longitude", m.longitude);
					values.put("Latitude", m.latitude);
					values.put("NearestCity", m.nearestCity);
					values.put("PlanetName", m.planetName);
					values.put("ReqName", m.reqName);
					values.put("AddedVU", m.addedVU);
					values.put("RemovedVU", m.removedVU);

					// Entries with a null or blank Name are skipped but still counted for
					// progress.
					if (m.name == null) {
					} else {
						if (m.name.trim().equals("")) {
						} else {
							// update or insert into database 
							if (match) // if record exists then update it
							{
								db.update("MISSIONS", values, "Name = ?", new String[] {m.name});
							} else { // if record does not exist then insert it
								db.insert("MISSIONS", null, values);
							}
						}
					}

					// update the progress spinner every 20 entries
					if (counter_missions > 0 && counter_missions % 20 == 0)
					{
						// Example: 200 entries at counter 100 gives 100*100/290 = 34 percent.
						int percent = ((counter_missions * 100) / (entriesMissions.size() + 90));
						((UpdatesProgressActivity) context).guiSetList("percent", R.id.updates_sync_spinner_missions, percent, null);
					}

					counter_missions++;
				}

				// The stamp is written only after a clean download and a loop that did not throw,
				// so a failure leaves the old stamp and the next call retries.
				if (!exceptionttrapped_missions) // if the missions were retrieved without errors then update table UPDATESLOG
				{

					// update the UPDATESLOG database to show this table has been updated
					Time time = new Time();
					time.setToNow();
					long current = time.toMillis(false);
					ContentValues values_update = new ContentValues();
					values_update.put("LastUpdate", current);
					db.update("UPDATESLOG", values_update, "TableName = ?", new String[] {"MISSIONS"});

				}
				
					
			} catch (Exception e) {
				String toast_text = "Error updating missions: "+e.toString();
				// send the exception message to the main activity to display in a Toast message
				((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, toast_text);
				// Makes the method return "error". Rows written before the exception stay in the
				// table.
				exceptionttrapped_missions = true;
			}
			

			// retrieve the Miscs (Furniture) xml data as a stream ////////////////////////////////////////////////////////////////////

			stream = null;
			boolean exceptionttrapped_miscs = false;
			try {

				stream = downloadUrl(url_miscs);
					
				entriesMiscs = xmlParser_miscs.parse(stream, "Miscs", "Misc");

			} catch (UnknownHostException e) {
				exceptionttrapped_miscs = true;
				((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, "Network connection problem - are you connected to the internet?");
				
			} catch (ConnectException e) {
				exceptionttrapped_miscs = true;
				((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, "Network connection problem - are you connected to the internet?");
				
			} catch (SocketTimeoutException e) {
				exceptionttrapped_miscs = true;
				((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, "Network connection problem - are you connected to the internet?");
				
			} catch (IOException e) {
				exceptionttrapped_miscs = true;
				// Toast the exception message
				String toast_text = "Error processing Furnitures: "+e.toString();
				// send the exception message to the main activity to display in a Toast message
				((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, toast_text);
				
			} finally {
				if (stream != null) {
					stream.close();
				}
			}



			// update database
			int counter = 0;
			try {

				// After the missions loop, counter_missions equals the number of missions, so
				// progress here continues across both lists.
				for (XmlParserMiscs.Misc m : entriesMiscs) {
	
					// check if there is an existing  record with this same Name
					boolean match = false;
					Cursor cs = db.query("MISCS", new String[] {"Name"}, "Name = ?", new String[] {m.name}, null, null, null);
					if (cs.getCount() == 0) // no matches
					{} else {
						match = true;
					}
					cs.close();
	
					// put the data from this Furniture entry into a ContentValues variable
					ContentValues values = new ContentValues();
					values.put("ImageID", m.imageID);
					values.put("Name", m.name);
					values.put("Type", m.type);
					values.put("Weight", m.weight);
					values.put("Spaces", m.spaces);
					values.put("Price", m.price);
					values.put("Markup", m.markup);
					values.put("Source", m.source);
					values.put("DiscVUName", m.discVUName);
					values.put("PlanetName", m.planetName);

					// update or insert into database 
					if (match) // if record exists then update it
					{
						db.update("MISCS", values, "Name = ?", new String[] {m.name});
					} else { // if record does not exist then insert it
						db.insert("MISCS", null, values);
					}

					// update the progress spinner every 20 entries
					if ((counter + counter_missions) % 20 == 0)
					{
						// Example: 200 missions and 100 miscs at counter 40 gives 240*100/300 = 80
						// percent. The loop runs only when entriesMiscs is non-empty, so the
						// divisor is never zero.
						int percent = (((counter + counter_missions) * 100) / (entriesMiscs.size() + entriesMissions.size()));
						((UpdatesProgressActivity) context).guiSetList("percent", R.id.updates_sync_spinner_missions, percent, null);
					}
					
						
					counter++;
				}
					
				// The MISCS stamp requires both downloads to succeed. db.update changes nothing if
				// UPDATESLOG has no MISCS row.
				if (!exceptionttrapped_missions && !exceptionttrapped_miscs) // if no errors so far (ie, no exceptions has been trapped) then update table UPDATESLOG
				{

					// update the UPDATESLOG database to show these tables have been updated
					Time time = new Time();
					time.setToNow();
					long current = time.toMillis(false);
					ContentValues values_update = new ContentValues();
					values_update.put("LastUpdate", current);
					db.update("UPDATESLOG", values_update, "TableName = ?", new String[] {"MISCS"});

				}

					
			} catch (Exception e) {
				exceptionttrapped_miscs = true;
				String toast_text = "Error updating Misc: "+e.toString();
				// send the exception message to the main activity to display in a Toast message
				((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, toast_text);
			}


			
			
			
			
			
			
			
			
			
			
			
			
			
			
			
			

			// read in the corrections, replacing or adding whatever is found
			
			boolean exceptionttrapped_corrections = false;
			
			// now read in the xml file with corrections to the missions ////////////////////
			// retrieve the Missions xml data as a stream
			stream = null;

			try {

				// Corrections come from a bundled resource and run after the remote data, so they
				// override it.
				stream = localRaw(R.raw.zzz_extra_mission_data_xml);
					
				// If reading the resource throws IOException, entriesMissions keeps the downloaded
				// list and the loop below writes those missions again.
				entriesMissions = xmlParser.parse(stream, "Missions", "Mission");

			} catch (UnknownHostException e) {
						exceptionttrapped_corrections = true;
						// Toast the exception message
						((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, "Network connection problem - are you connected to the internet?");
						
			} catch (ConnectException e) {
				exceptionttrapped_corrections = true;
				// Toast the exception message
				((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, "Network connection problem - are you connected to the internet?");
				
			} catch (SocketTimeoutException e) {
				exceptionttrapped_corrections = true;
				// Toast the exception message
				((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, "Network connection problem - are you connected to the internet?");
				
			} catch (IOException e) {
				exceptionttrapped_corrections = true;
				// Toast the exception message
				String toast_text = "Error processing corrections of missions: "+e.toString();
				// send the exception message to the main activity to display in a Toast message
				((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, toast_text);
				
			} finally {
				if (stream != null) {
					stream.close();
				}
			}


			// update database
			try {

				for (XmlParserMissions.Mission m : entriesMissions) {
	
					// check if there is an existing  record with this same Name
					boolean match = false;
					if (m.name != null) {
						Cursor cs = db.query("MISSIONS", new String[] {"Name"}, "Name = ?", new String[] {m.name}, null, null, null);
						if (cs.getCount() == 0) // no matches
						{} else {
							match = true;
						}
						cs.close();
					}
	
					// put the data from this Mission entry into a ContentValues variable
					ContentValues values = new ContentValues();
					values.put("Name", m.name);
					values.put("Quest", m.quest);
					values.put("Type", m.type);
					values.put("Objective", m.objective);
					values.put("Repeatable", m.repeatable);
					values.put("Reward", m.reward);
					values.put("MissionBrokerName", m.missionBrokerName);
					values.put("Longitude", m.longitude);
					values.put("Latitude", m.latitude);
					values.put("NearestCity", m.nearestCity);
					values.put("PlanetName", m.planetName);
					values.put("ReqName", m.reqName);
					values.put("AddedVU", m.addedVU);
					values.put("RemovedVU", m.removedVU);

					if (m.name == null) {
					} else {
						if (m.name.trim().equals("")) {
						} else {
							boolean delete = false;
							if (m.euinfo_action == null) {
							} else {
								// Only the exact trimmed word DELETE removes rows, and it removes
								// all rows with this Name. Any other action value upserts.
								if (m.euinfo_action.trim().equals("DELETE")) {
									delete = true;
								}
							}
							if (!delete)
							{
								// update or insert into database 
								if (match) // if record exists then update it
								{
									db.update("MISSIONS", values, "Name = ?", new String[] {m.name});
								} else { // if record does not exist then insert it
									db.insert("MISSIONS", null, values);
								}
							} else {
								// delete the whole record
								db.delete("MISSIONS", "Name = ?", new String[] {m.name});
							}
						}
					}
				}

					
			} catch (Exception e) {
				String toast_text = "Error updating mission corrections: "+e.toString();
				// send the exception message to the main activity to display in a Toast message
				((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, toast_text);
				exceptionttrapped_corrections = true;
			}

			
			
			
			
			
			
			// report an error if any exception has been trapped ///////////////////////////////////////////////
			if (exceptionttrapped_missions || exceptionttrapped_miscs || exceptionttrapped_corrections)
			{
				// Earlier stages are not rolled back, so the tables may be partly refreshed.
				return "error";
			}
			
		}		
		
		return "ok";
		
	}

}
