package com.dalnotix;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalnotix.util.General;

import java.util.LinkedList;
import java.util.List;

//Task to suggest armour items from some text

/** 
 * Task to suggest armour items from some text
 */

public class SuggestArmourItemsTask implements Runnable {

	/** The list to which suggestions are applied. */
    private final ListArmourItems armourItemsList;
    private final String armourName;
    private String armourSource;
    private final String searchText;

    private AppData appData;
	
    private static String[] FROM = { "Name", "PlanetName", "upper(Name)" };
    

    /**
     * Create a new task to suggest elements.
     */
    SuggestArmourItemsTask(ListArmourItems armourItemsList, String searchText, String armourName, String source) {
        // Callers pass searchText before armourName here, the reverse of the drops tasks.
        this.armourItemsList = armourItemsList;
        this.armourName = armourName;this.armourSource = source; this.searchText = searchText;
        appData = new AppData(armourItemsList);
   }

        @Override
        public void run() {
                List<ForListArmourItems> suggestions = doSuggest(armourName, searchText);

                armourItemsList.setResults(suggestions);
        }


    /**
     * Perform the suggestion. This method is called on a background thread.
     */
    private List<ForListArmourItems> doSuggest(String armourName, String searchText) {
        //Store names of items that we've already matched
        List<String> matched = new LinkedList<String>();
        List<ForListArmourItems> suggestions = new LinkedList<ForListArmourItems>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        
        //Match text against database
        db = appData.getReadableDatabase();

        // The armour name must match exactly. searchText is a substring, so an empty searchText
        // lists every item of that armour.
        String[] whereParams = new String[] { armourName, "%" + searchText + "%" };
        String whereClause = "ArmorName = ? and Name like ?";
        // Sorted by item name without regard to case.
        String orderBy = "upper(Name)";

        cursor = db.query("ARMOUR_ITEM", FROM, whereClause, whereParams, null, null, orderBy);
        try {
            while(cursor.moveToNext()) {
                String name = cursor.getString(0);
                String planetName = cursor.getString(1);
                matched.add(armourName);
                // Each entry takes the armour name and source given to the constructor, not values
                // from the row.
                ForListArmourItems ae = new ForListArmourItems(name, armourName, armourSource, planetName);
                suggestions.add(ae);
            }
        }
        catch(Exception e) {
             General.toastOnMainThread(armourItemsList, "Exception running query for Armour Items");
        }
        finally{
            //Close cursor and db regardless of failure or not
            if (cursor!=null) cursor.close();
            if (db != null) db.close();
        }
        return suggestions;
    }

}
