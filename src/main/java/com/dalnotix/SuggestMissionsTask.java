/*
 * Searches MISSIONS for the search text as a substring of Name, PlanetName, Type or Reward and
 * passes the result to ListMissions.setResults. Four LIKE queries run on one connection opened for
 * this run. Only the cursor with the highest count is read into ForListMission rows of name, type
 * and planet. Ties go to the earlier column in the order Name, PlanetName, Type, Reward.
 */
package com.dalnotix;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalnotix.util.General;

import java.util.LinkedList;
import java.util.List;

public class SuggestMissionsTask implements Runnable {
	private final ListMissions missionsList;
	private final String searchText;
	/**
	 * Rows are read only at indexes 0 to 2, so the trailing upper(Name) column is fetched but not
	 * read.
	 */
	private static String[] FROM = { "Name", "Type", "PlanetName", "upper(Name)" };
	private AppData appData = null;

	SuggestMissionsTask(ListMissions c, String searchText) {
		this.missionsList = c;
		this.searchText = searchText; 
		this.appData = new AppData(c);
	}

	public void run() {
		List<ForListMission> results = doSuggest(searchText);
		this.missionsList.setResults(results);
	}

	private List<ForListMission> doSuggest(String text) {
		List<String> names = new LinkedList<String>();
		List<ForListMission> rv = new LinkedList<ForListMission>();
		SQLiteDatabase db = this.appData.getReadableDatabase();
		// Specify filters and anything else needed for the database query.
		// Check for direct hit on the name
		Cursor namesCursor = db.query("MISSIONS", FROM, "Name like ?", new String[] { "%" + text + "%" }, null, null, "upper(Name)");
		Cursor planetsCursor = db.query("MISSIONS", FROM, "PlanetName like ?", new String[] { "%" + text + "%" }, null, null, "upper(Name)");
		Cursor typesCursor = db.query("MISSIONS", FROM, "Type like ?", new String[] { "%" + text + "%" }, null, null, "upper(Name)");
		// Reward is searched but not selected, so a reward match still shows only name, type and
		// planet.
		Cursor rewardsCursor = db.query("MISSIONS", FROM,  "Reward like ?" , new String[] { "%" + text + "%" }, null, null, "upper(Name)");
		int nameRecordCount = namesCursor.getCount();
		int planetRecordCount = planetsCursor.getCount();
		int typesRecordCount = typesCursor.getCount();
		int rewardsRecordCount = rewardsCursor.getCount();
		try {
			// check for name match first
			if (nameRecordCount >= planetRecordCount && nameRecordCount >= typesRecordCount && nameRecordCount >= rewardsRecordCount) {
				while (namesCursor.moveToNext()) {
					String name = namesCursor.getString(0);
					String type = namesCursor.getString(1);
					String planetName = namesCursor.getString(2);
					names.add(name);
					rv.add(new ForListMission(name, type, planetName));
				}
			}
			// check for planet matches next
			if (planetRecordCount > nameRecordCount && planetRecordCount >= typesRecordCount && planetRecordCount >= rewardsRecordCount) {
				while (planetsCursor.moveToNext()) {
					String name = planetsCursor.getString(0);
					String type = planetsCursor.getString(1);
					String planetName = planetsCursor.getString(2);
					names.add(name);
					rv.add(new ForListMission(name, type, planetName));
				}
			}
			if (typesRecordCount > nameRecordCount && typesRecordCount > planetRecordCount && typesRecordCount >= rewardsRecordCount) {
				while (typesCursor.moveToNext()) {
					String name = typesCursor.getString(0);
					String type = typesCursor.getString(1);
					String planetName = typesCursor.getString(2);
					names.add(name);
					rv.add(new ForListMission(name, type, planetName));
				}
			}
			if (rewardsRecordCount > nameRecordCount && rewardsRecordCount > planetRecordCount && rewardsRecordCount > typesRecordCount) {
				while (rewardsCursor.moveToNext()) {
					String name = rewardsCursor.getString(0);
					String type = rewardsCursor.getString(1);
					String planetName = rewardsCursor.getString(2);
					names.add(name);
					rv.add(new ForListMission(name, type, planetName));
				}
			} 
		} 
		catch (Exception e) {
			General.toastOnMainThread(missionsList, "Exception running query for Missions");
		} 
		finally {
			namesCursor.close();
			planetsCursor.close();
			typesCursor.close();
			rewardsCursor.close();
			db.close();
		}
		return rv;
	}   
}
