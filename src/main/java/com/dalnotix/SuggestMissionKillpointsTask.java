/*
 * Lists the mob kills grouped with missionName and passes them to
 * ListMissionKillpoints.setResults. Four string-array resources are joined into groups of four:
 * mob, maturity, level and points. The first group whose level field contains missionName selects
 * a level text. The code walks back to the earliest group with exactly that text and then forward
 * over the consecutive groups sharing it. For each group it looks up Health in MOB_LEVEL.
 */
package com.dalnotix;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.LinkedList;
import java.util.List;

public class SuggestMissionKillpointsTask implements Runnable {
	private final ListMissionKillpoints missionKillpointsList;
	private final String searchText;
	private final String missionName;
	private static String[] FROM = { "Health" };
	private AppData appData = null;

	SuggestMissionKillpointsTask(ListMissionKillpoints c, String searchText, String missionName) {
		this.missionKillpointsList = c;
		this.searchText = searchText;
		this.missionName = missionName;
		this.appData = new AppData(c);
	}

	public void run() {
		List<ForListMissionKillpoints> results = doSuggest(searchText);
		this.missionKillpointsList.setResults(results);
	}

	private List<ForListMissionKillpoints> doSuggest(String text) {
		
		List<ForListMissionKillpoints> rv = new LinkedList<ForListMissionKillpoints>();
		
		// get the four different arrays, then merge them together in a new
		// array
		String[] newVal1 = missionKillpointsList.getResources().getStringArray(
				R.array.mission_points1); 
		String[] newVal2 = missionKillpointsList.getResources().getStringArray(
				R.array.mission_points2);
		String[] newVal3 = missionKillpointsList.getResources().getStringArray(
				R.array.mission_points3);
		String[] newVal4 = missionKillpointsList.getResources().getStringArray(
				R.array.mission_points4);
		
		String[] newAry = new String[newVal1.length + newVal2.length
				+ newVal3.length + newVal4.length];
		int index = 0;
		for (int i = 0; i < newVal1.length; i++) {
			newAry[index++] = newVal1[i];
		}
		for (int i = 0; i < newVal2.length; i++) {
			newAry[index++] = newVal2[i];
		}
		for (int i = 0; i < newVal3.length; i++) {
			newAry[index++] = newVal3[i];
		}
		for (int i = 0; i < newVal4.length; i++) {
			newAry[index++] = newVal4[i];
		}

		int foundAt = -1;
		// Starting at 2 and stepping by 4 visits only the level field of each group (2, 6, 10, …).
		// The guard keeps the first hit. The match is by substring (contains), not by equality.
		for (int i = 2; i < newAry.length; i+=4) { // entries of four: mob, maturity, level, points.
			if( foundAt == -1)
				if( newAry[i].contains( missionName))
					foundAt = i;
		}
		if( foundAt > -1) {
			index = foundAt;
			String level = newAry[index];
			foundAt = -1;
			// The backward walk uses exact equality. It ends at the lowest level-field index equal
			// to the found text, and it always matches at least its starting index.
			while( index >= 0) {
				if( newAry[index].equals( level))
					foundAt = index;
				index -= 4;
			}
			if( foundAt > -1) {
				// Subtracting 2 moves from the level field back to the mob field at the start of
				// that group; level index 6 gives group start 4.
				foundAt -= 2;
				SQLiteDatabase db = appData.getReadableDatabase();		
				index = foundAt;
				boolean loop = true;
				String mobName;
				String maturity;
				String bindArgs[];
				String dangerLevel;
				String hit;
				String health;
				while( index < newAry.length && loop) {
					// index+2 and index+3 are read here, so the merged length must be a multiple
					// of 4 for the last group to be complete.
					if( newAry[index+2].equals( level)) {
						mobName = newAry[index];
						maturity = newAry[index+1];
						dangerLevel = newAry[index+2];
						hit = newAry[index+3];
						bindArgs = new String[] { mobName, maturity };
						// Both mob and maturity must match exactly. Only the first row's Health is
						// used, and health stays null when no row matches.
						Cursor cursor = db.query("MOB_LEVEL", FROM, "MobName = ? and MaturityName = ?", bindArgs, null, null, null);
						// only the health of the first row
						health = null;
						if (cursor.moveToNext()) {
							health = cursor.getString(0);
						}
						// hit carries the group's fourth field, the points entry.
						rv.add( new ForListMissionKillpoints(dangerLevel, mobName, maturity, hit, health));
cursor.close();
					}
					else {
						loop = false;
					}
					index+=4; // an entire mission's worth.
				}
				db.close();
			}
			
		}
		
		return rv;
	}
}
