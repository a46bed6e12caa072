/*
 * Searches the tool-related tables for a text fragment, shows the best-matching group of rows as
 * list entries, and hands them to the owning ListTools. Three compound queries run: one matching
 * on Name, one on Type and one on Source. Only the query that returns the most rows is turned into
 * ForListTool entries. The database is opened and closed inside each run, and a query failure is
 * reported through General.toastOnMainThread rather than thrown.
 */
package com.dalnotix;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalnotix.util.General;

import java.util.LinkedList;
import java.util.List;

public class SuggestToolsTask implements Runnable {

	private final ListTools toolsList;
	private final String searchText;
	/**
	 * Built in the constructor from the ListTools instance; doSuggest opens a readable database
	 * through it and closes that database in its finally block.
	 */
	private AppData appData = null;

	SuggestToolsTask(ListTools toolsList, String searchText) {
		this.toolsList = toolsList;
		this.searchText = searchText;
		this.appData = new AppData(toolsList);
	}

	/**
	 * Runs the search on whatever thread executes this Runnable and always passes the resulting
	 * list to setResults, even when it is empty or was cut short by an exception.
	 */
	public void run() {
       List<ForListTool> results = doSuggest(this.searchText);
       toolsList.setResults(results);
	}	

	/**
	 * Runs all three searches up front and compares their row counts, then converts only the
	 * winning cursor into results; uniqueNames is filled alongside results but is not read.
	 */
	private List<ForListTool> doSuggest(String inSearch) {
		List<ForListTool> results = new LinkedList<ForListTool>();
		List<String> uniqueNames = new LinkedList<String>();

		SQLiteDatabase db = appData.getReadableDatabase();
		// Each UNION branch tags its rows with a literal category label in place of a table
		// column, and the enhancer, amplifier and scanner branches report the literal 'All
		// planets' as PlanetName. upper(Name) is selected in every branch so the compound query's
		// ORDER BY can sort case-insensitively on a result column. Plain UNION also drops rows
		// that are identical across all six columns.
		String toolsSearchSql = "SELECT 'Tool' Type, ImageID, Name, PlanetName, Source, upper(Name) FROM TOOLS " +
				"WHERE Name LIKE ? " +
				"UNION " +
				"SELECT 'FAP' Type, ImageID, Name, PlanetName, Source,  upper(Name) FROM FAPS " +
				"WHERE Name LIKE ? " +
				"UNION " +
				"SELECT 'Finder' Type, ImageID, Name, PlanetName, Source, upper(Name) FROM FINDERS " +
				"WHERE Name LIKE ? " +
				"UNION " +
				"SELECT 'Excavator' Type, ImageID, Name, PlanetName, Source, upper(Name) FROM EXCAVATORS " +
				"WHERE Name LIKE ? " +
				"UNION " +
				"SELECT 'Scanner' Type, ImageID, Name, 'All planets' PlanetName, Source, upper(Name) FROM SCANNERS " +
				"WHERE Name LIKE ?" +
				"UNION " +
				"SELECT 'Medical Enhancer' Type, ImageID, Name, 'All planets' PlanetName, Source, upper(Name)  FROM MEDICAL_ENHANCERS " +
				"WHERE Name LIKE ? " +
				"UNION " +
				"SELECT 'Excavator Enhancer' Type, ImageID, Name, 'All planets' PlanetName, Source, upper(Name)  FROM EXCAVATOR_ENHANCERS " +
				"WHERE Name LIKE ? " +
				"UNION " +
				"SELECT 'Finder Enhancer' Type, ImageID, Name, 'All planets' PlanetName, Source, upper(Name)  FROM FINDER_ENHANCERS " +
				"WHERE Name LIKE ? " +
				"UNION " +
				"SELECT 'Finder Amplifier' Type, ImageID, Name, 'All planets' PlanetName, Source, upper(Name)  FROM FINDER_AMPLIFIERS " +
				"WHERE Name LIKE ? " +
				" ORDER BY upper(Name)";
		// Same nine branches and column layout as the name query, but each branch filters on its
		// table's Type column; column 0 of the result is still the fixed category label, not that
		// Type value.
		String typeSearchSql = "SELECT 'Tool' Type, ImageID, Name, PlanetName, Source,  upper(Name) FROM TOOLS " +
				"WHERE Type LIKE ? " +
				"UNION " +
				"SELECT 'FAP' Type, ImageID, Name, PlanetName, Source,  upper(Name) FROM FAPS " +
				"WHERE Type LIKE ? " +
				"UNION " +
				"SELECT 'Finder' Type, ImageID, Name, PlanetName, Source,  upper(Name) FROM FINDERS " +
				"WHERE Type LIKE ? " +
				"UNION " +
				"SELECT 'Excavator' Type, ImageID, Name, PlanetName, Source,  upper(Name) FROM EXCAVATORS " +
				"WHERE Type LIKE ? " +
				"UNION " +
				"SELECT 'Scanner' Type, ImageID, Name, 'All planets' PlanetName, Source,  upper(Name) FROM SCANNERS " +
				"WHERE Type LIKE ? " +
				"UNION " +
				"SELECT 'Medical Enhancer' Type, ImageID, Name, 'All planets' PlanetName, Source, upper(Name)  FROM MEDICAL_ENHANCERS " +
				"WHERE Type LIKE ? " +
				"UNION " +
				"SELECT 'Excavator Enhancer' Type, ImageID, Name, 'All planets' PlanetName, Source, upper(Name)  FROM EXCAVATOR_ENHANCERS " +
				"WHERE Type LIKE ? " +
				"UNION " +
				"SELECT 'Finder Enhancer' Type, ImageID, Name, 'All planets' PlanetName, Source, upper(Name)  FROM FINDER_ENHANCERS " +
				"WHERE Type LIKE ?" +
				"UNION " +
				"SELECT 'Finder Amplifier' Type, ImageID, Name, 'All planets' PlanetName, Source, upper(Name)  FROM FINDER_AMPLIFIERS " +
				"WHERE Type LIKE ?" +
				" ORDER BY upper(Name)";
		// Same shape again, filtering on each table's Source column.
		String sourceSearchSql = "SELECT 'Tool' Type, ImageID, Name, PlanetName, Source,  upper(Name) FROM TOOLS " +
				"WHERE Source LIKE ? " +
				"UNION " +
				"SELECT 'FAP' Type, ImageID, Name, PlanetName, Source,  upper(Name) FROM FAPS " +
				"WHERE Source LIKE ? " +
				"UNION " +
				"SELECT 'Finder' Type, ImageID, Name, PlanetName, Source,  upper(Name) FROM FINDERS " +
				"WHERE Source LIKE ? " +
				"UNION " +
				"SELECT 'Excavator' Type, ImageID, Name, PlanetName, Source,  upper(Name) FROM EXCAVATORS " +
				"WHERE Source LIKE ? " +
				"UNION " +
				"SELECT 'Scanner' Type, ImageID, Name, 'All planets' PlanetName, Source,  upper(Name) FROM SCANNERS " +
				"WHERE Source LIKE ?" +
				"UNION " +
				"SELECT 'Medical Enhancer' Type, ImageID, Name, 'All planets' PlanetName, Source, upper(Name)  FROM MEDICAL_ENHANCERS " +
				"WHERE Source LIKE ? " +
				"UNION " +
				"SELECT 'Excavator Enhancer' Type, ImageID, Name, 'All planets' PlanetName, Source, upper(Name)  FROM EXCAVATOR_ENHANCERS " +
				"WHERE Source LIKE ? " +
				"UNION " +
				"SELECT 'Finder Enhancer' Type, ImageID, Name, 'All planets' PlanetName, Source, upper(Name)  FROM FINDER_ENHANCERS " +
				"WHERE Source LIKE ? " +
				"UNION " +
				"SELECT 'Finder Amplifier' Type, ImageID, Name, 'All planets' PlanetName, Source, upper(Name)  FROM FINDER_AMPLIFIERS " +
				"WHERE Source LIKE ? " +
				" ORDER BY upper(Name)";

		// Nine arguments, one per placeholder, each wrapping inSearch in % so it matches anywhere
		// in the column; any % or _ typed by the user keeps its LIKE wildcard meaning.
		Cursor nameCursor = db.rawQuery(toolsSearchSql,
				new String[]{"%" + inSearch + "%", "%" + inSearch + "%", "%" + inSearch + "%", "%" + inSearch + "%", "%" + inSearch + "%", "%" + inSearch + "%", "%" + inSearch + "%", "%" + inSearch + "%", "%" + inSearch + "%"});
		Cursor typeCursor = db.rawQuery(typeSearchSql,
				new String[]{"%" + inSearch + "%", "%" + inSearch + "%", "%" + inSearch + "%", "%" + inSearch + "%", "%" + inSearch + "%", "%" + inSearch + "%", "%" + inSearch + "%", "%" + inSearch + "%", "%" + inSearch + "%"});
		Cursor sourceCursor = db.rawQuery(sourceSearchSql,
				new String[]{"%" + inSearch + "%", "%" + inSearch + "%", "%" + inSearch + "%", "%" + inSearch + "%", "%" + inSearch + "%", "%" + inSearch + "%", "%" + inSearch + "%", "%" + inSearch + "%", "%" + inSearch + "%"});

		// The counts are taken before the try block, so a failure in rawQuery or getCount
		// propagates out of run() instead of producing the toast.
		int nameCursorCount = nameCursor.getCount();
		int typeCursorCount = typeCursor.getCount();
		int sourceCursorCount = sourceCursor.getCount();
		try {
			// Only the search with the most matches is shown; Name wins ties, then Type
			if (nameCursorCount >= typeCursorCount &&  nameCursorCount >= sourceCursorCount){	
				while (nameCursor.moveToNext()){
					String type = nameCursor.getString(0);
					String ID = nameCursor.getString(1);
					String iname = nameCursor.getString(2);
					String planet = nameCursor.getString(3);
					String source = nameCursor.getString(4);
					uniqueNames.add(iname);
					// The description joins source and planet with ": " only when both are
					// non-null and non-empty; for example, source "Store" with planet "North"
					// gives "Store: North", while a null source with planet "North" gives just
					// "North".
					results.add(new ForListTool(ID, type, iname, (source == null ? "" : source)
							+ ((source == null || source.equals("") || planet == null || planet.equals("")) ? "" : ": ")
							+ (planet == null ? "" : planet)));
				}
			}
				
			// Exactly one of the three branches runs: with counts name=2, type=4, source=4 this
			// one runs because Type wins the tie with Source. When all counts are zero, the name
			// branch runs on an empty cursor and the list stays empty.
			if (typeCursorCount > nameCursorCount && typeCursorCount >= sourceCursorCount){
				while (typeCursor.moveToNext()){
					String type = typeCursor.getString(0);
					String ID = typeCursor.getString(1);
					String iname = typeCursor.getString(2);
					String planet = typeCursor.getString(3);
					String source = typeCursor.getString(4);
					uniqueNames.add(iname);
					results.add(new ForListTool(ID, type, iname, (source == null ? "" : source)
							+ ((source == null || source.equals("") || planet == null || planet.equals("")) ? "" : ": ")
							+ (planet == null ? "" : planet)));
				}
			}
				
			// Needs a strict lead over both other searches; for example, name=1, type=2, source=3
			// selects Source.
			if (sourceCursorCount > nameCursorCount && sourceCursorCount > typeCursorCount ){
				while (sourceCursor.moveToNext()){
					String type = sourceCursor.getString(0);
					String ID = sourceCursor.getString(1);
					String iname = sourceCursor.getString(2);
					String planet = sourceCursor.getString(3);
					String source = sourceCursor.getString(4);
					uniqueNames.add(iname);
					results.add(new ForListTool(ID, type, iname, (source == null ? "" : source)
							+ ((source == null || source.equals("") || planet == null || planet.equals("")) ? "" : ": ")
							+ (planet == null ? "" : planet)));
				}
			}		
								
		} catch (Exception ex){
			// Rows already appended before the failure stay in results and are still returned
			// after the finally block.
			General.toastOnMainThread(toolsList, "Exception running query for Tools");
		} finally {
			nameCursor.close();
			typeCursor.close();
			sourceCursor.close();
			// Cursors are closed before the database they came from.
			db.close();
		}
		return results;
	}
}
