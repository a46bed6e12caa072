/*
 * Filters BPLOOT rows for one blueprint, those whose LBPName equals bpName, by search text and
 * hands the matches to the list screen. run() calls doSuggest and passes its list to
 * bpLootsFromList.setResults. doSuggest runs three queries that match the text against the parent
 * blueprint name, the last VU or the frequency. It reads only the cursor with the most rows, then
 * closes all cursors and the database.
 */
package com.dalnotix;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalnotix.util.EUinfoUtil;
import com.dalnotix.util.General;

import java.util.LinkedList;
import java.util.List;

public class SuggestBlueprintLootsFromTask implements Runnable {

	private final ListBlueprintLootsFrom bpLootsFromList;
    private final String bpName; 
    private final String searchText;
    /**
     * Column order fixes the read indexes below: 0 is CBPName, 1 LastVUName, 2 FreqName; the loops
     * read only these first three.
     */
    private static String[] FROM = {"CBPName", "LastVUName", "FreqName", "LBPName", "upper(CBPName)"};
    
    private AppData appData;

    SuggestBlueprintLootsFromTask(final ListBlueprintLootsFrom bpLootsFromList, final String bpName, final String searchText) {
        this.bpLootsFromList = bpLootsFromList;
        this.bpName = bpName;
        this.searchText = searchText;
        
        appData = new AppData(bpLootsFromList); 
    }
    
    @Override
    public void run() {
        final List<ForListBlueprintLootsFrom> results = doSuggest(searchText);
		bpLootsFromList.setResults(results);
    }

    private List<ForListBlueprintLootsFrom> doSuggest(final String searchText) {

    	List<String> names = new LinkedList<String>();
        List<ForListBlueprintLootsFrom> results = new LinkedList<ForListBlueprintLootsFrom>();

        SQLiteDatabase db = appData.getReadableDatabase();

        EUinfoUtil util = new EUinfoUtil();
        
        String selection = "LBPName = ? and CBPName like ?";
        // bpName must equal LBPName exactly, while the search text may appear anywhere in CBPName.
        Cursor cursorParentBP = db.query("BPLOOT", FROM, selection+"", new String[]  { bpName, "%" + searchText + "%" }, null, null, "upper(LBPName)");
        selection = "LBPName = ? and LastVUName like ?";
        Cursor cursorVU = db.query("BPLOOT", FROM, selection+"", new String[]  { bpName, "%" + searchText + "%" }, null, null, "upper(LBPName)");
        selection = "LBPName = ? and FreqName like ?";
        // Frequency is matched as a prefix only, since the pattern has no leading %: the start of
        // a frequency name finds it, a fragment from its middle does not.
        Cursor cursorFreq = db.query("BPLOOT", FROM, selection+"", new String[]  { bpName, searchText + "%" }, null, null, "upper(LBPName)");
        
        int cParentBP = cursorParentBP.getCount();
        int cVU = cursorVU.getCount();
        int cFreq = cursorFreq.getCount();
        
        try {
        
        	// Use whichever search produced the most matches
        	if(cParentBP >= cVU && cParentBP >= cFreq ) {
		        // Ties favour the parent-blueprint search, then last VU; frequency is used only
		        // when it beats both outright. With all counts at zero this branch runs and
		        // returns an empty list.
		        while(cursorParentBP.moveToNext()) {
		        	
		        	String parentBP = cursorParentBP.getString(0);
					String lastVU = cursorParentBP.getString(1);
					String freq = cursorParentBP.getString(2);
		        	
		        	names.add(parentBP);
		        	
		        	// The constructor takes frequency before last VU, the reverse of the column
		        	// order read above.
		        	results.add(new ForListBlueprintLootsFrom(parentBP, freq, lastVU));		        	
		        }
	        } else if(cVU > cParentBP && cVU >= cFreq ) {
		        while(cursorVU.moveToNext()) {
		        	
		        	String parentBP = cursorVU.getString(0);
					String lastVU = cursorVU.getString(1);
					String freq = cursorVU.getString(2);
		        	
		        	names.add(parentBP);
		        	
		        	results.add(new ForListBlueprintLootsFrom(parentBP, freq, lastVU));		        	
		        }
	        } else if(cFreq > cParentBP && cFreq > cVU ) {
		        while(cursorFreq.moveToNext()) {
		        	
		        	String parentBP = cursorFreq.getString(0);
					String lastVU = cursorFreq.getString(1);
					String freq = cursorFreq.getString(2);
		        	
		        	names.add(parentBP);
		        	
		        	results.add(new ForListBlueprintLootsFrom(parentBP, freq, lastVU));		        	
		        }
	        }
        
        } catch(Exception e) {
        	// A failure is reported to the user through a toast on the main thread; rows collected
        	// before the error are still returned.
        	General.toastOnMainThread(bpLootsFromList, "Exception running query for BP Loots from");
        } finally {
        	// All three cursors and the database are closed whether or not reading failed.
        	cursorParentBP.close();
	        cursorVU.close();
	        cursorFreq.close();
			db.close();
        }
        
        return results;
    }

}
