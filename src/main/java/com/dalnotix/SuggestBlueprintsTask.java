/*
 * Searches the BLUEPRINTS table for a text and hands the matching blueprints to ListBlueprints
 * through setResults, with run as the entry point for a background thread. doSuggest runs four
 * substring queries, on the name, planet, type and activity columns, then reads only the cursor
 * that matched the most rows. So a planet name as search text lists that planet's blueprints
 * rather than blueprints whose names contain it. Rows come ordered by the upper-cased blueprint
 * name. Any exception while reading is shown as a toast, and the partial list is returned.
 */
package com.dalnotix;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalnotix.util.General;

import java.util.LinkedList;
import java.util.List;

/**
 * this class contains the low level queries
 */
public class SuggestBlueprintsTask implements Runnable {

		/**
		 * Read by index in doSuggest: 0 is the blueprint name, 1 the type, 2 the planet, 3 the
		 * level, 4 LPSB, 5 the activity. The trailing upper(Name) column is selected but never
		 * read.
		 */
		private static String[] FROM = {"BPName","TypeName","PlanetName","Level","LPSB","ActivityName","upper(Name)" };
		private AppData appData;
		private final ListBlueprints blueprintsList;
		private final String searchText;
		
	    SuggestBlueprintsTask(ListBlueprints blueprints, String search) {
	        blueprintsList = blueprints;
	        searchText = search;
	        appData = new AppData(blueprints);
	    }
	    
	    public void run() {
	    	List<ForListBlueprint> results = doSuggest(searchText);
	    	blueprintsList.setResults(results);
	    }
	    
	    private List<ForListBlueprint> doSuggest(String search) {

	    	List<String> bpIds = new LinkedList<String>();
	    	List<ForListBlueprint> bps = new LinkedList<ForListBlueprint>();
 
	         SQLiteDatabase db = appData.getReadableDatabase();
	         // Each query wraps the text in % so it matches anywhere in the column. SQLite LIKE
	         // ignores ASCII case, so "cal" also finds "Calypso".
	         Cursor byNameCursor = db.query("BLUEPRINTS", FROM, "Name like ?", new String [] {"%"+search+"%"}, null, null,"upper(BPName)");
		     Cursor byPlanetCursor = db.query("BLUEPRINTS", FROM, "PlanetName like ?", new String [] {"%"+search+"%"}, null, null,"upper(BPName)");
		     Cursor byTypeCursor = db.query("BLUEPRINTS", FROM, "TypeName like ?", new String [] {"%"+search+"%"}, null, null,"upper(BPName)");
		     Cursor byActivityCursor = db.query("BLUEPRINTS", FROM, "ActivityName like ?", new String [] {"%"+search+"%"}, null, null,"upper(BPName)");

	         // Counts for all four queries are taken before any cursor is read, since the branch
	         // choice below compares every pair of them.
	         Integer countByName1 = byNameCursor.getCount();
	         Integer countByPlanetName2 = byPlanetCursor.getCount();
	         Integer countTypeName3 = byTypeCursor.getCount();
	         Integer countActivityName4 = byActivityCursor.getCount();

	         try {
	                 // On ties the priority is name, then planet, then type, then activity. Each
	                 // later branch needs a strictly larger count than every earlier cursor and at
	                 // least the count of every later one. For counts 3, 8, 8, 2 the planet cursor
	                 // is read. For 0, 0, 0, 0 the name branch runs and adds nothing. Exactly one
	                 // branch runs for any counts.
	                 if (countByName1 >= countByPlanetName2 && countByName1 >= countTypeName3 && countByName1 >= countActivityName4) {

	                     while (byNameCursor.moveToNext()) {

	                         String bpName = byNameCursor.getString(0);
	                         String typeName = byNameCursor.getString(1);
	                         String planetName = byNameCursor.getString(2);
	                         String level = byNameCursor.getString(3);
	                         String lpsb = byNameCursor.getString(4);
                             String activityName = byNameCursor.getString(5);

	                         bpIds.add(bpName);
	                         bps.add(new ForListBlueprint(bpName, typeName, planetName, level, lpsb, activityName));
	                     }
	                 }
	                 if (countByPlanetName2 > countByName1 && countByPlanetName2 >= countTypeName3 && countByPlanetName2 >= countActivityName4) {

	                     while (byPlanetCursor.moveToNext()) {

	                         String bpName = byPlanetCursor.getString(0);
	                         String typeName = byPlanetCursor.getString(1);
	                         String planetName = byPlanetCursor.getString(2);
	                         String level = byPlanetCursor.getString(3);
	                         String lpsb = byPlanetCursor.getString(4);
                             String activityName = byPlanetCursor.getString(5);

	                         bpIds.add(bpName);
	                         bps.add(new ForListBlueprint(bpName, typeName, planetName, level, lpsb,activityName));
	                     }
	                 }
	                 // Type is read when it beats name and planet strictly and at least equals
	                 // activity, as with counts 1, 2, 5, 5.
	                 if (countTypeName3 > countByName1 && countTypeName3 > countByPlanetName2 && countTypeName3 >= countActivityName4) {

	                     while (byTypeCursor.moveToNext()) {

	                         String bpName = byTypeCursor.getString(0);
	                         String typeName = byTypeCursor.getString(1);
	                         String planetName = byTypeCursor.getString(2);
	                         String level = byTypeCursor.getString(3);
	                         String lpsb = byTypeCursor.getString(4);
                             String activityName = byTypeCursor.getString(5);

	                         bpIds.add(bpName);
	                         bps.add(new ForListBlueprint(bpName, typeName, planetName, level, lpsb,activityName));
	                     }
	                 }
	                 // Activity wins only when its count is strictly greater than all three
	                 // others, as with 1, 0, 2, 6.
	                 if (countActivityName4 > countByName1 && countActivityName4 > countByPlanetName2 && countActivityName4 > countTypeName3) {

	                     while (byActivityCursor.moveToNext()) {

	                         String bpName = byActivityCursor.getString(0);
	                         String typeName = byActivityCursor.getString(1);
	                         String planetName = byActivityCursor.getString(2);
	                         String level = byActivityCursor.getString(3);
	                         String lpsb = byActivityCursor.getString(4);
                             String activityName = byActivityCursor.getString(5);

	                         bpIds.add(bpName);
	                         bps.add(new ForListBlueprint(bpName, typeName, planetName, level, lpsb,activityName));
	                     }
	                 }
	             } catch (Exception e) {
	        	 String msg = "Exception running query for Blueprints";
                 General.toastOnMainThread(blueprintsList, msg);
	             } finally {
                 // All four cursors and the database are closed whether or not reading failed;
                 // they were all opened before the try.
                 byNameCursor.close();
                 byPlanetCursor.close();
                 byTypeCursor.close();
                 byActivityCursor.close();
                 db.close();
	             }
            return bps;
	    }
	}
