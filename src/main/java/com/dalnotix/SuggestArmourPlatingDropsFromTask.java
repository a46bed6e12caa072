package com.dalnotix;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalnotix.util.General;

import java.util.LinkedList;
import java.util.List;

//Task to suggest armour plating drops from

/** 
 * Task to suggest drops from for some text
 */

public class SuggestArmourPlatingDropsFromTask implements Runnable {

	/** The list to which suggestions are applied. */
    private final ListArmourPlatingDropsFrom armourPlatingDropsFromList;
    private final String armourPlatingName;
    private final String searchText;

    private AppData appData;
	
    private static String[] FROM = { "MobName", "FreqName", "LastVUName", "upper(MobName)" };


    /**
     * Create a new task to suggest elements.
     */
    SuggestArmourPlatingDropsFromTask(ListArmourPlatingDropsFrom armourPlatingDropsFromList, String armourPlatingName, String searchText) {
        this.armourPlatingDropsFromList = armourPlatingDropsFromList;
        this.armourPlatingName = armourPlatingName; this.searchText = searchText;
    	appData = new AppData(armourPlatingDropsFromList);
   }

    @Override
    public void run() {
            List<ForListArmourPlatingDropsFrom> suggestions = doSuggest(armourPlatingName, searchText);
            armourPlatingDropsFromList.setResults(suggestions);
    }

    /**
     * Perform the suggestion. This method is called on a background thread.
     */
    private List<ForListArmourPlatingDropsFrom> doSuggest(String armourPlatingName, String searchText) {
        //Store names of items that we've already matched
        List<String> matched = new LinkedList<String>();
        List<ForListArmourPlatingDropsFrom> suggestions = new LinkedList<ForListArmourPlatingDropsFrom>();
        SQLiteDatabase db = null;
        Cursor cursor1 = null;
        // Sorted by mob name without regard to case.
        String orderBy = "upper(MobName)";
        
        //Match the exact plating name
        if (db == null) db = appData.getReadableDatabase();        
	
		// The plating name must match exactly and only 'Armor Plating' rows count. searchText
		// filters mob names as a substring, so an empty text lists every mob.
		String[] whereParams = new String[] {armourPlatingName, "%" + searchText + "%" };
		String whereClause = "Name = ? and MobName like ? and TypeName = 'Armor Plating'";
		cursor1 = db.query("LOOTS", FROM, whereClause, whereParams, null, null, orderBy);        	

        try {
        	while(cursor1.moveToNext()) {
        		String mobName = cursor1.getString(0);
        		String freqName = cursor1.getString(1);
        		String lastVUName = cursor1.getString(2);
        		matched.add(mobName);
        		ForListArmourPlatingDropsFrom ae = new ForListArmourPlatingDropsFrom(armourPlatingName, mobName, freqName, lastVUName);
        		// Unlike the armour drops task, rows are not merged per mob, so a mob stored in
        		// several rows appears once per row.
        		suggestions.add(ae);
        	}
        }
        catch(Exception e) {
       	 General.toastOnMainThread(armourPlatingDropsFromList, "Exception running query for Creatures dropping an Armour Plating");
        }
        finally{
        	//Close cursor and db regardless of failure or not
        	if (cursor1!=null) cursor1.close(); 
        	if (db != null) db.close();
        }

        return suggestions;
    }
}
