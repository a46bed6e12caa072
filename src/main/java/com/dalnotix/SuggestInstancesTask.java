/*
 * Suggests instances by querying CREATURES twice, once matching the search text in Name and once
 * in PlanetName. Both queries keep only rows whose ClassName contains "instance" or whose Name is
 * one of five fixed names. doSuggest takes its rows from the larger cursor and closes both cursors
 * and the database in finally, and run() hands the list to the screen's setResults.
 */
package com.dalnotix;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.LinkedList;
import java.util.List;

public class SuggestInstancesTask implements Runnable {
	private final ListInstances instancesList;
	private final String                      searchText;
	/**
	 * The read indexes below follow this order: 1 is Name, 2 is PlanetName and 3 is ClassName.
	 */
	private static String[] FROM = {"ImageID", "Name", "PlanetName", "ClassName", "upper(Name)"};
	private AppData appData;

	SuggestInstancesTask(ListInstances instancesList, String searchText) {
		this.instancesList = instancesList;
		this.searchText          = searchText;
		appData          			 = new AppData(instancesList);
	}

	@Override
	public void run () {
		List<ForListInstance> results = doSuggest(searchText);
		instancesList.setResults(results);
	}

	private List<ForListInstance> doSuggest(String searchText) {
		LinkedList<ForListInstance> instances = new LinkedList<ForListInstance>();
		SQLiteDatabase db = appData.getReadableDatabase();

		Cursor c = db.query("CREATURES", FROM, "Name like ?" + " and ((ClassName like '%instance%') or (Name in ('Abandoned Mine', 'Beacon Mission', 'Booty Raid', 'Crib Raid', 'Union Station Subway')))",
				new String[] {"%" + searchText + "%"}, null, null, "upper(" + "Name" + ")");

		Cursor cPlanet = db.query("CREATURES", FROM, "PlanetName like ?" + " and ((ClassName like '%instance%') "  + " or (Name in ('Abandoned Mine', 'Beacon Mission', 'Booty Raid', 'Crib Raid', 'Union Station Subway')))",
				new String[] {"%" + searchText + "%"}, null, null, "upper(" + "Name" + ")");
		
		int nRecords = c.getCount();
		int nRecordsPlanet = cPlanet.getCount();
		
		try {
			// On equal counts the name query wins, so a search hitting 4 names and 4 planets lists
			// the name matches; the planet rows are used only when there are strictly more of
			// them.
			if(nRecords >= nRecordsPlanet) {
				while (c.moveToNext()) {
					String name   = c.getString(1);
					String planet = c.getString(2);
					String mobType = c.getString(3);
					// The constructor takes the class name before the planet, the reverse of the
					// column order read above.
					instances.add(new ForListInstance(name, mobType, planet));
				}
			}
			if(nRecordsPlanet > nRecords) {
				while (cPlanet.moveToNext()) {
					String name   = cPlanet.getString(1);
					String planet = cPlanet.getString(2);
					String mobType = cPlanet.getString(3);
					instances.add(new ForListInstance(name, mobType, planet));
				}
			}
		}
		catch(Exception e) {
			// Errors are reported through guiSetList with a "toast" tag, and the partly filled
			// list is still returned.
			instancesList.guiSetList("toast", null, null, "Exception running query for " + "Instances");
		}
		finally {        
			c.close();
			cPlanet.close();
			db.close();
		}

		return instances;
	}
}
