package com.dalnotix;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalnotix.util.General;

import java.util.LinkedList;
import java.util.List;

//Task to suggest armour drops from

/** 
 * Task to suggest drops from for some text
 */

public class SuggestArmourDropsFromTask implements Runnable {

	/** The list to which suggestions are applied. */
    private final ListArmourDropsFrom armourDropsFromList;
    private final String armourName;
    private final String searchText;
    private String armourItemName;

    private AppData appData;
	
    private static String[] FROM = { "MobName", "FreqName", "LastVUName", "Name", "upper(MobName)" };


    /**
     * Create a new task to suggest elements.
     */
    SuggestArmourDropsFromTask(ListArmourDropsFrom armourDropsFromList, String armourName, String armourItemName, String searchText) {
        this.armourDropsFromList = armourDropsFromList;
        this.armourName = armourName; this.armourItemName = armourItemName; this.searchText = searchText;
    	appData = new AppData(armourDropsFromList);
   }

    @Override
    public void run() {
            List<ForListAnyArmourDropsFrom> suggestions = doSuggest(armourName, searchText);
            armourDropsFromList.setResults(suggestions);
    }

    /**
     * Perform the suggestion. This method is called on a background thread.
     */
    private List<ForListAnyArmourDropsFrom> doSuggest(String name, String searchText) {
        //Store names of items that we've already matched
        List<String> matched = new LinkedList<String>();
        List<ForListAnyArmourDropsFrom> suggestions = new LinkedList<ForListAnyArmourDropsFrom>();
        String prevName = "";
        SQLiteDatabase db = null;
        Cursor cursor1 = null;
        Cursor cursor2 = null;
        String baseName = name;
        String suffix = "";
        String orderBy = "upper(MobName)";

        // A trailing "(L)" is split off so the base can match with anything in between, e.g.
        // "Aphet (L)" gives baseName "Aphet" and the pattern "Aphet%(L)". Names of four characters
        // or fewer are left whole.
        if (name!= null && name.endsWith("(L)") && name.length()>4) {
    		baseName = name.substring(0, name.length()-3).trim();
    		suffix = "(L)";
    	}

        //Pull out first word to match just on that also:
        String firstWord = "";
        // Only the text before the first space is used, e.g. "Aphet Harness" gives "Aphet".
        String[] words = name.split(" ");
        if (words!=null && words.length > 0) {
        	firstWord =  words[0];
        }

        //1st lookup match for whole text
        if (db == null) db = appData.getReadableDatabase();
        String[] whereParams = new String[] { baseName + "%" + suffix, "%" + searchText + "%" };
    
        if (armourItemName == null) {
        	//Search on the base name; without the (L) suffix, large (L) parts are excluded
        	if (suffix.equals("(L)")) {
        		String whereClause = "Name like ? and MobName like ? and TypeName = 'Armor Part'";
        		cursor1 = db.query("LOOTS", FROM, whereClause, whereParams, null, null, orderBy);        		
        	}
        	else {
        		//Add on exclusion for any (L) parts from the result
        		String[] whereParams2 = new String[] { baseName + "%" + suffix, "%" + searchText + "%", "%(L)"  };
        		String whereClause = "Name like ? and MobName like ? and TypeName = 'Armor Part' and Name not like ?";
        		cursor1 = db.query("LOOTS", FROM, whereClause, whereParams2, null, null, orderBy);        		
        	}
        }
        else {
        	//If user explicitly selected a specific item (e.g. Aphet (L)) then don't insist on large items being excluded
        	whereParams = new String[] { armourItemName, "%" + searchText + "%" };
        	String whereClause = "Name = ? and MobName like ? and TypeName = 'Armor Part'";
        	cursor1 = db.query("LOOTS", FROM, whereClause, whereParams, null, null, orderBy);
        }       
    
        //2nd lookup results this time for first word only
        whereParams = new String[] { "%" + searchText + "%", firstWord + "%" };
        String whereClause = "Name like ? and Name like ? and TypeName = 'Armor Part'";
        cursor2 = db.query("LOOTS", FROM, whereClause, whereParams, null, null, orderBy);

        // Whichever query found more rows is listed, and a tie goes to the first query. With an
        // explicitly selected item the second query is never used.
        int count1 = cursor1.getCount();
        int count2 = cursor2.getCount();
        //if explicitly selected, don't fetch the 2nd set
        if (armourItemName!=null) count2 = 0;

        try {
        	if (count1 >= count2) {
            	while(cursor1.moveToNext()) {
	        		String mobName = cursor1.getString(0);
	        		String freqName = cursor1.getString(1);
	        		String lastVUName = cursor1.getString(2);
	        		String armourName = cursor1.getString(3);
	        		matched.add(mobName);
	        		ForListAnyArmourDropsFrom ae = new ForListAnyArmourDropsFrom(name, armourName, mobName, freqName, lastVUName);
	        		//Only add if we haven't seen this mob already
	        		if (!mobName.equals(prevName)) suggestions.add(ae);
	        		// This drops only back-to-back repeats. It works because rows are ordered by
	        		// upper(MobName), so rows of the same mob sit together.
	        		prevName = mobName;
	        	}
	            
	        }
	        else if (count2 > count1) {
	        
	            while(cursor2.moveToNext()) {
	        		String mobName = cursor2.getString(0);
	        		String freqName = cursor2.getString(1);
	        		String lastVUName = cursor2.getString(2);
	        		String armourName = cursor2.getString(3);
	        		matched.add(mobName);
	        		ForListAnyArmourDropsFrom ae = new ForListAnyArmourDropsFrom(name, armourName, mobName, freqName, lastVUName);
	        		if (!mobName.equals(prevName)) suggestions.add(ae);
	        		prevName = mobName;
	            }
	        }
        }
        catch(Exception e) {
       	 General.toastOnMainThread(armourDropsFromList, "Exception running query for Creatures dropping a Armour");
        }
        finally{
        	//Close cursor and db regardless of failure or not
        	if (cursor1!=null) cursor1.close(); 
            if (cursor2!=null) cursor2.close(); 
        	if (db != null) db.close();
        }

        return suggestions;
    }
}
