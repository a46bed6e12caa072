/*
 * Lists the creatures that drop a given item by joining LOOTS to CREATURES on the mob name,
 * filtered by a search string. Two queries run: one matches the text in the mob name, the other in
 * the creature's planet. doSuggest keeps the rows of whichever query returns more, with the name
 * query winning ties, and run() passes the result to the screen's setResults. The cursors and
 * database are closed in finally.
 */
package com.dalnotix;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalnotix.util.EUinfoUtil;
import com.dalnotix.util.General;

import java.util.LinkedList;
import java.util.List;

public class SuggestItemDropsFromTask implements Runnable {
	private final ListItemDropsFrom itemDropsFromList;
	private final String                      itemName;
	private final String                      searchText;
	private static String[] FROM = {"MobName", "LastVUName", "FreqName"};
	private AppData appData;

	SuggestItemDropsFromTask(ListItemDropsFrom itemDropsFromList, String itemName, String searchText) {
		this.itemDropsFromList = itemDropsFromList;
		this.itemName          = itemName;
		this.searchText		   = searchText;
		appData          			 = new AppData(itemDropsFromList);
	}

	@Override
	public void run () {
		List<ForListItemDropsFrom> results = doSuggest(itemName, searchText);
		itemDropsFromList.setResults(results);
	}

	private List<ForListItemDropsFrom> doSuggest(String itemName, String searchText) {
		List<String> allResults = new LinkedList<String>();
		List<ForListItemDropsFrom> itemDropsFrom = new LinkedList<ForListItemDropsFrom>();
		SQLiteDatabase db = appData.getReadableDatabase();
		new EUinfoUtil();
		
		//First select rows whose mob name matches
		Cursor cNameJoinAll = db.rawQuery("SELECT LOOTS.MobName MobName, LastVUName, FreqName, CREATURES.PlanetName PlanetName, upper(LOOTS.MobName) FROM LOOTS, CREATURES WHERE LOOTS.Name = ? AND LOOTS.MobName LIKE ? AND LOOTS.MobName = CREATURES.Name" + "" + " ORDER BY upper(" + "MobName" + ")", 
				new String[] {itemName, "%" + searchText + "%"});
		//Second select planet rows that match
		Cursor cPlanetJoinAll = db.rawQuery("SELECT LOOTS.MobName MobName, LastVUName, FreqName, CREATURES.PlanetName PlanetName, upper(LOOTS.MobName) FROM LOOTS, CREATURES WHERE LOOTS.Name = ? AND CREATURES.PlanetName LIKE ? AND LOOTS.MobName = CREATURES.Name" + "" + " ORDER BY upper(" + "MobName" + ")", 
				new String[] {itemName, "%" + searchText + "%"});

		// Both queries need an exact LOOTS.Name match with the item and join each loot row to
		// every CREATURES row of the same name, so a mob listed on two planets yields two rows.
		// Both cursors are counted before reading, so each query runs in full.
		int nRecordsName = cNameJoinAll.getCount();
		
		int nRecordsPlanet = cPlanetJoinAll.getCount();
		
		try {
			// With 3 name matches and 3 planet matches the name rows are listed; the planet rows
			// need a strictly larger count.
			if(nRecordsName >= nRecordsPlanet) {
				while (cNameJoinAll.moveToNext()) {
					String mobName = cNameJoinAll.getString(0);
					String lastVUName = cNameJoinAll.getString(1);
					String freqName = cNameJoinAll.getString(2);
				 	String planet = cNameJoinAll.getString(3);
					allResults.add(mobName);
					// Each entry carries the item name passed in, not a column value, next to the
					// mob, last VU, frequency and planet read from the row.
					itemDropsFrom.add(new ForListItemDropsFrom(itemName, mobName, lastVUName, freqName, planet));
				}
			}
			if(nRecordsPlanet > nRecordsName) {
				while (cPlanetJoinAll.moveToNext()) {
					String mobName = cPlanetJoinAll.getString(0);
					String lastVUName = cPlanetJoinAll.getString(1);
					String freqName = cPlanetJoinAll.getString(2);
					String planet = cPlanetJoinAll.getString(3);
					allResults.add(mobName);
					itemDropsFrom.add(new ForListItemDropsFrom(itemName, mobName, lastVUName, freqName, planet));
				}
			}
		}
		catch(Exception e) {
			// After the toast, the rows gathered before the failure are still returned.
			General.toastOnMainThread(itemDropsFromList, "Exception running query for Item Drops");
		}
		finally {
			cNameJoinAll.close();
			cPlanetJoinAll.close();
			db.close();
		}
		return itemDropsFrom;
	}
}
