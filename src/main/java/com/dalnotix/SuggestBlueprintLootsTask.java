/*
 * Looks up the loot rows of one blueprint in the BPLOOT table that match a search text, and hands
 * the list to the ListBlueprintLoots screen through setResults, with run as the entry point for a
 * background thread. doSuggest runs three queries, matching the text against the loot name, the
 * last owner name and the frequency name. It then keeps only the rows of whichever query found the
 * most. The AppData built in the constructor supplies the database, which doSuggest opens and
 * closes itself on every call.
 */
package com.dalnotix;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalnotix.util.EUinfoUtil;
import com.dalnotix.util.General;

import java.util.LinkedList;
import java.util.List;

/**
 * this class contains the low level queries
 */
	public class SuggestBlueprintLootsTask implements Runnable {

		/**
		 * Columns read by index in doSuggest: 0 is the loot name, 1 the last owner name, 2 the
		 * frequency name, so reordering this array changes what each getString returns.
		 */
		private static String[] FROM = {"LBPName","LastVUName","FreqName","CBPName","upper(LBPName)" };
		private AppData appData;
		private final ListBlueprintLoots bpLootsList;
		private final String bpName;
		private final String searchText;
	    SuggestBlueprintLootsTask(ListBlueprintLoots bpLoots, String blueprintName, String search) {
	        bpLootsList = bpLoots;
	        bpName = blueprintName;
	        searchText = search;
	        appData = new AppData(bpLoots);
	    }
	    public void run() {
	    	List<ForListBlueprintLoot> results = doSuggest(searchText);
	    	bpLootsList.setResults(results);
	    }

	    private List<ForListBlueprintLoot> doSuggest(String search) {

	    	List<String> lbps = new LinkedList<String>();
	    	List<ForListBlueprintLoot> bpLoots = new LinkedList<ForListBlueprintLoot>();

	         SQLiteDatabase db = appData.getReadableDatabase();
	         EUinfoUtil util = new EUinfoUtil();
	         // The name and owner searches wrap the text in % so it matches anywhere in the
	         // column, and "ore" finds "Core". Bound parameters keep quotes typed in the search
	         // text from breaking the SQL.
	         Cursor byNameCursor = db.query("BPLOOT", FROM, "CBPName = ?" + " and LBPName like ?", new String[] {bpName,"%"+search+"%"}, null, null,"upper(LBPName)");
		     Cursor byOwnerCursor = db.query("BPLOOT", FROM, "CBPName = ?" + " and LastVUName like ?", new String[] {bpName,"%"+search+"%"}, null, null,"upper(LBPName)");
		     // Frequency matches only from the start of the value: "ra" finds "Rare" but not
		     // "Extra".
		     Cursor byFreqCursor = db.query("BPLOOT", FROM, "CBPName = ?" + " and FreqName like ?", new String[] {bpName,search+"%"}, null, null,"upper(LBPName)");

	         // All three counts are taken before any cursor is read, because the choice below
	         // compares them.
	         Integer countByName1 = byNameCursor.getCount();
	         Integer countByOwnerName2 = byOwnerCursor.getCount();
	         Integer countByFreqName3 = byFreqCursor.getCount();

	         try {

                // Exactly one branch runs, and ties go to the earlier cursor. Counts 4, 4, 1 read
                // the name cursor, and counts 2, 5, 5 read the owner cursor. Frequency wins only
                // when it is strictly larger than both others. When all counts are zero the name
                // branch runs and adds nothing.
                if (countByName1 >= countByOwnerName2 && countByName1 >= countByFreqName3) {

                    while (byNameCursor.moveToNext()) {

                        String lbpName = byNameCursor.getString(0);
                        String lastVUName = byNameCursor.getString(1);
                        String freqName = byNameCursor.getString(2);
                        lbps.add(lbpName);
                        bpLoots.add(new ForListBlueprintLoot(lbpName, freqName, lastVUName));
                    }
                }
                if (countByOwnerName2 > countByName1 && countByOwnerName2 >= countByFreqName3) {

                    while (byOwnerCursor.moveToNext()) {

                        String lbpName = byOwnerCursor.getString(0);
                        String lastVUName = byOwnerCursor.getString(1);
                        String freqName = byOwnerCursor.getString(2);
                        lbps.add(lbpName);
                        bpLoots.add(new ForListBlueprintLoot(lbpName, freqName, lastVUName));
                    }
                }
                if (countByFreqName3 > countByName1 && countByFreqName3 > countByOwnerName2) {

                    while (byFreqCursor.moveToNext()) {

                        String lbpName = byFreqCursor.getString(0);
                        String lastVUName = byFreqCursor.getString(1);
                        String freqName = byFreqCursor.getString(2);
                        lbps.add(lbpName);
                        bpLoots.add(new ForListBlueprintLoot(lbpName, freqName, lastVUName));
                    }
                }

             } catch (Exception e) {
	        	 // A failure part way through leaves the rows read so far in the list, which is
	        	 // still returned after the toast is shown.
	        	 String msg = "Exception running query for BP Loots";
                 General.toastOnMainThread(bpLootsList, msg);
	         } finally {
               // This runs on both success and failure, and closes every cursor opened before the
               // try.
               byNameCursor.close();
               byOwnerCursor.close();
               byFreqCursor.close();
               db.close();
	         }
 	        return bpLoots;
	    }
	}
