/*
 * Suggests locations from the LOCATIONS table, keeping rows whose Name starts with the item name
 * and whose area or continent contains the search text. Two queries run, and the area query wins
 * unless the continent query returns strictly more rows. run() passes the chosen rows to the
 * screen's setResults. A blank area name is filled in from the row's coordinates before the row is
 * added.
 */
package com.dalnotix;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.LinkedList;
import java.util.List;

public class SuggestLocationsTask implements Runnable {
	private final ListLocations locationsList;
	private final String searchText;
	private String itemName;
	private static String[] FROM = {"Name", "AreaName", "Continent", "Lat", "Lon", "upper(AreaName)"};
	private AppData appData;

	SuggestLocationsTask(ListLocations locationsList, String searchText, String itemName) {
		this.locationsList = locationsList;
		this.searchText = searchText;
		this.itemName = itemName;
		appData = new AppData(locationsList);
	}

	@Override
	public void run() {
		List<ForListLocation> results = doSuggest(searchText, itemName);
		locationsList.setResults(results);
	}

	private List<ForListLocation> doSuggest(String searchText, String itemName) {
		List<ForListLocation> locations = new LinkedList<ForListLocation>();
		SQLiteDatabase db = appData.getReadableDatabase();

		// itemName + "%" is a prefix pattern, so item "Ab" matches a Name "Abc" but not "xAb".
		// Rows are sorted by the stored area name, not by any name substituted below.
		Cursor cArea = db.query("LOCATIONS", FROM, "AreaName like ?"
				+ " and Name like ?", new String[] { "%" + searchText + "%", itemName + "%" },
				null, null, "upper(" + "AreaName" + ")");

		Cursor cContinent = db.query("LOCATIONS", FROM, "Continent like ?"
				+ " and Name like ?", new String[] { "%" + searchText + "%", itemName + "%" }, 
				null, null, "upper(" + "AreaName" + ")");

		int nRecordsArea = cArea.getCount(); 
		int nRecordsContinent = cContinent.getCount();
		try {
			// On equal counts the area rows are listed.
			if(nRecordsArea >= nRecordsContinent) {
				while (cArea.moveToNext()) {
					String name = cArea.getString(0);
					String areaName = cArea.getString(1);
					String continent = cArea.getString(2);
					String lat = cArea.getString(3);
					String lon = cArea.getString(4);
					// A null AreaName never passes the area query's LIKE, so in this branch the
					// case comes only from empty or whitespace-only areas. The continent branch
					// can return null areas for any search.
					if((areaName == null)||(areaName.trim().equals(""))) {
						// The replacement is computed by getRelativePlaceName from the latitude
						// and longitude as read strings, the continent and 0.05.
						areaName = EUinfoUtils.getRelativePlaceName(appData, lat, lon, continent, 0.05);
					}
					locations.add(new ForListLocation(name, areaName, continent, lat, lon)); 
				}
			}
			if(nRecordsContinent > nRecordsArea) {
				while (cContinent.moveToNext()) {
					String name = cContinent.getString(0);
					String areaName = cContinent.getString(1);
					String continent = cContinent.getString(2);
					String lat = cContinent.getString(3);
					String lon = cContinent.getString(4);
					if((areaName == null)||(areaName.trim().equals(""))) {
						areaName = EUinfoUtils.getRelativePlaceName(appData, lat, lon, continent, 0.05);
					}
					locations.add(new ForListLocation(name, areaName, continent, lat, lon)); 

				}
			}
		}
		catch(Exception e) {
			// Errors are reported through guiSetList with a "toast" tag, and the list built so far
			// is still returned.
			locationsList.guiSetList("toast", null, null, "Exception running query for " + "Locations");
		}
		finally {
			cArea.close();
			cContinent.close();
			db.close();
		}
		return locations;
	}
}
