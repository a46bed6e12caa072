/*
 * Searches the VEHICLES table for a text fragment in three ways (Name, PlanetName and Type), keeps
 * only the search with the most matching rows, and hands those rows as ForListVehicle entries to
 * the owning ListVehicles. The database is opened and closed within each run, and a query failure
 * produces a toast instead of an exception.
 */
package com.dalnotix;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalnotix.util.General;

import java.util.LinkedList;
import java.util.List;

public class SuggestVehiclesTask implements Runnable {

	private final ListVehicles vehiclesList;
	private final String searchText;
	private AppData appData = null;
	/**
	 * Column order fixes the cursor indices read below: 0 ImageID, 1 Name, 2 PlanetName, 3 Type, 4
	 * Source.
	 */
	private static String[] FROM = {"ImageID",
		"Name",
		"PlanetName",
		"Type",
		"Source"};

	SuggestVehiclesTask(ListVehicles vehiclesList, String searchText) {
		this.vehiclesList = vehiclesList;
		this.searchText = searchText;
		this.appData = new AppData(vehiclesList);
	}

	public void run() {
       List<ForListVehicle> results = doSuggest(this.searchText);
       vehiclesList.setResults(results);
	}	

	/**
	 * Runs three single-table queries sorted by Name, compares their row counts, and converts only
	 * the winning cursor; uniqueNames is filled but not read.
	 */
	private List<ForListVehicle> doSuggest(String inSearch) {
		List<ForListVehicle> results = new LinkedList<ForListVehicle>();
		List<String> uniqueNames = new LinkedList<String>();

		SQLiteDatabase db = appData.getReadableDatabase();
		Cursor nameCursor = db.query("VEHICLES",
				FROM,
				"Name like ?", 
				new String[] {"%" + inSearch + "%"},
				null, null, "Name");

		// Despite its name, this cursor filters on PlanetName, not on Source.
		Cursor sourceCursor = db.query("VEHICLES",
				FROM,
				"PlanetName like ?", 
				new String[] {"%" + inSearch + "%"},
				null, null, "Name");

		Cursor typeCursor = db.query("VEHICLES",
				FROM,
				"Type like ?", 
				new String[] {"%" + inSearch + "%"},
				null, null, "Name");

		// Counts are taken outside the try block, so a failure in query or getCount escapes run()
		// without the toast.
		int nameCursorCount = nameCursor.getCount();
		int sourceCursorCount = sourceCursor.getCount();
		int typeCursorCount = typeCursor.getCount();
		try {
			// Only the search with the most matches is shown; Name wins ties, then PlanetName
			if (nameCursorCount >= sourceCursorCount &&  nameCursorCount >= typeCursorCount){	
				while (nameCursor.moveToNext()){
					String ID = nameCursor.getString(0);
					String iname = nameCursor.getString(1);
					String planet = nameCursor.getString(2);
					String type = nameCursor.getString(3);
					String source = nameCursor.getString(4);
					uniqueNames.add(iname);
					// Planet and source are passed as separate values here; no combined
					// description string is built.
					results.add(new ForListVehicle(ID, type, iname, planet, source));
				}
			}
				
			// With counts name=1, planet=3, type=3 this branch wins the tie; Type needs a strict
			// lead over both others.
			if (sourceCursorCount > nameCursorCount && sourceCursorCount >= typeCursorCount){
				while (sourceCursor.moveToNext()){
					String ID = sourceCursor.getString(0);
					String iname = sourceCursor.getString(1);
					String planet = sourceCursor.getString(2);
					String type = sourceCursor.getString(3);
					String source = sourceCursor.getString(4);
					uniqueNames.add(iname);
					results.add(new ForListVehicle(ID, type, iname, planet, source));
				}
			}
				
			if (typeCursorCount > nameCursorCount && typeCursorCount > sourceCursorCount ){
				while (typeCursor.moveToNext()){
					String ID = typeCursor.getString(0);
					String iname = typeCursor.getString(1);
					String planet = typeCursor.getString(2);
					String type = typeCursor.getString(3);
					String source = typeCursor.getString(4);
					uniqueNames.add(iname);
					results.add(new ForListVehicle(ID, type, iname, planet, source));
				}
			}	
								
		} catch (Exception ex){
			// Rows added before the failure are still returned.
			General.toastOnMainThread(vehiclesList, "Exception running query for Tools");
		} finally {
			nameCursor.close();
			sourceCursor.close();
			typeCursor.close();
			
			db.close();
		}
		return results;
	}	
}
