/*
 * Builds the list of missions in the same chain as missionName and passes it to
 * ListMissionChain.setResults. Five string-array resources are joined into one array of
 * alternating chain-name and mission-name entries. The code finds the mission, steps back to the
 * first entry of its chain, then walks forward over consecutive pairs of that chain. For each pair
 * it looks up the Objective in MISSIONS.
 */
package com.dalnotix;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.LinkedList;
import java.util.List;

public class SuggestMissionChainTask implements Runnable {
	private final ListMissionChain missionChainList;
	private final String searchText;
	private final String missionName;
	private static String[] FROM = { "Objective" };
	private AppData appData = null;

	SuggestMissionChainTask(ListMissionChain c, String searchText, String missionName) {
		this.missionChainList = c;
		this.searchText = searchText;
		this.missionName = missionName;
		this.appData = new AppData(c);
	}

	public void run() {
		List<ForListMissionChain> results = doSuggest(searchText);
		this.missionChainList.setResults(results);
	}

	private List<ForListMissionChain> doSuggest(String text) {
		List<String> names = new LinkedList<String>();
		List<ForListMissionChain> rv = new LinkedList<ForListMissionChain>();
		String mission = "";
		String chain = null;
		// get the five different arrays, then merge them together in a new
		// array
		String[] newVal1 = missionChainList.getResources().getStringArray(
				R.array.mission_chain_1);
		String[] newVal2 = missionChainList.getResources().getStringArray(
				R.array.mission_chain_2);
		String[] newVal3 = missionChainList.getResources().getStringArray(
				R.array.mission_chain_3);
		String[] newVal4 = missionChainList.getResources().getStringArray(
				R.array.mission_chain_4);
		String[] newVal5 = missionChainList.getResources().getStringArray(
				R.array.mission_chain_5);
		
		// The later index arithmetic depends on even indexes holding chain names and odd indexes
		// holding mission names. That holds across the joins only while each resource array has an
		// even length.
		String[] newAry = new String[newVal1.length + newVal2.length
				+ newVal3.length + newVal4.length + newVal5.length];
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
		for (int i = 0; i < newVal5.length; i++) {
			newAry[index++] = newVal5[i];
		}
		
		int foundAt = -1;
		// Only the odd indexes (mission names) are checked. Because the loop does not stop, the
		// last match wins; a match at index 7 gives chain name newAry[6].
		for (int i = 1; i < newAry.length; i+=2) {
			if( newAry[i].equals( missionName))
				foundAt = i;
		}
		if( foundAt > -1) {
			index = foundAt - 1;
			chain = newAry[index]; // we want the name of the chain, which is 1 behind the missionName we found.
			foundAt = -1;
			// This walks back over the even indexes and keeps the lowest one holding the same
			// chain name; entries 0, 2 and 6 naming the chain give 0. It does not stop at a
			// different chain in between. The starting index itself always matches, so the check
			// below is always met.
			while( index >= 0) {
				if( newAry[index].equals( chain))
					foundAt = index;
				index -= 2;
			}
			if (foundAt > -1) {
				
				SQLiteDatabase db = appData.getReadableDatabase();				
				index = foundAt; // first entry of the chain
				boolean loop = true;
				String bindArgs[] = { mission };
				// The walk forward ends at the first pair whose chain name differs, or at the end
				// of the array. It reads newAry[index+1], so the merged length must be even.
				while( index < newAry.length && loop) {
					if( newAry[index].equals( chain)) {
						bindArgs[0] = newAry[index+1]; // the mission name.							
						mission = "";
						// This is an exact name match. When several rows match, the last one's
						// Objective is kept, and an empty string is kept when none match.
						Cursor cursor = db.query("MISSIONS", FROM, "Name = ?", bindArgs, null, null, null);
						// keep the objective of the last matching row
						while (cursor.moveToNext()) {
							mission = cursor.getString(0);
						}
						cursor.close();
						rv.add( new ForListMissionChain(newAry[index+1], chain, mission));
					}
					else {
						loop = false;
					}
					index+=2;
				}
				// The connection is opened and closed only inside this branch, so no connection is
				// left open when no chain was found.
				db.close();
			}
		}
		return rv;
	}
}
