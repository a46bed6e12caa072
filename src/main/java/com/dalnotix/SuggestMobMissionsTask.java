/*
 * Finds the missions that mention a creature. A single MISSIONS query matches creatureName as a
 * substring of Name, Quest or Objective, ordered by Name. Each row becomes a ForListMobMission
 * carrying the creature, the mission name and the planet, and the list goes to
 * ListMobMissions.setResults.
 */
package com.dalnotix;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalnotix.util.General;

import java.util.LinkedList;
import java.util.List;

public class SuggestMobMissionsTask implements Runnable {
	private static final String TAG = "SuggestMobMissionsTask";
	private final ListMobMissions mobMissionsList;
	private final String searchText;
	private final String creatureName;
	private static String[] FROM = { "Name", "PlanetName" };
	private AppData appData = null;

	SuggestMobMissionsTask(ListMobMissions c, String searchText, String creatureName) {
		this.mobMissionsList = c;
		this.searchText = searchText;
		this.creatureName = creatureName;
		this.appData = new AppData(c);
	}

	public void run() {
		List<ForListMobMission> results = doSuggest(searchText);
		this.mobMissionsList.setResults(results);
	}

	private List<ForListMobMission> doSuggest(String text) {
		List<String> names = new LinkedList<String>();
		List<ForListMobMission> rv = new LinkedList<ForListMobMission>();
		SQLiteDatabase db = this.appData.getReadableDatabase();
		// Specify filters and anything else needed for the database query.
		Cursor cursor = db.query("MISSIONS", FROM, "Name like ? or Quest like ? or Objective like ?",
				new String[] { "%" + creatureName + "%" , "%" + creatureName + "%" , "%" + creatureName + "%" }, null, null, "Name");
		try {
			while (cursor.moveToNext()) {
				// Column 0 here is the mission's Name, not a creature name.
				String mobName = cursor.getString(0);
				String planetName = cursor.getString(1);
				names.add(mobName);
				rv.add(new ForListMobMission( this.mobMissionsList, creatureName, mobName, planetName));
			}
		} catch( Exception e) {
			// A toast reports the failure, and the rows gathered so far are returned.
			General.toastOnMainThread(mobMissionsList, "Exception running query for Creature Missions");
		} finally {
			cursor.close();
			db.close();
		}
		return rv;
	}
}
