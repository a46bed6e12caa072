/*
 * Checks how long ago the armour enhancer data was last updated, using the inherited context and
 * db fields. On the first run it creates the UPDATESLOG row for ARMOUR_ENHANCERS with LastUpdate
 * 0. It then measures the time since LastUpdate against a 30-second interval. Read errors are
 * shown as a toast through UpdatesProgressActivity, and the method returns "ok" when it completes.
 */
package com.dalnotix;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.format.Time;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class DataLoaderAmplifiersAndEnhancers extends DataLoader_Common{

	public DataLoaderAmplifiersAndEnhancers(Context context, SQLiteDatabase db) {
		super(context, db);
	}

    public String loadToolsXml (
    		final String armourAmplifiersURL,
    		final String excavatorEnhancersURL,
    		final String finderEnhancersURL,
    		final String medicalEnhancersURL,
    		final String weaponAmplifiersURL,
    		final String weaponEnhancersURL
    		) throws XmlPullParserException, IOException{
    	
        XmlParserArmourEnhancers armourEnhancerParser = new XmlParserArmourEnhancers();
        XmlParserExcavatorEnhancers excavatorEnhancerParser = new XmlParserExcavatorEnhancers();
        XmlParserFinderEnhancers finderEnhancerParser = new XmlParserFinderEnhancers();
        XmlParserMedicalEnhancers medicalEnhancerParser = new XmlParserMedicalEnhancers();
        XmlParserWeaponEnhancers weaponEnhancerParser = new XmlParserWeaponEnhancers();
        
        //Check the update log to see when the last update was done
        String[] columns = {"_id", "LastUpdate"};
    	Cursor c = db.query("UPDATESLOG", columns, "TableName = ?", new String[]{"ARMOUR_ENHANCERS"}, null, null, null);
    	// getCount has already run the query, so the row inserted here is not in the cursor. On a
    	// first run the loop below does nothing.
    	if(c.getCount() == 0){
    		db.execSQL("INSERT INTO UPDATESLOG (TableName, LastUpdate) VALUES ('ARMOUR_ENHANCERS', 0);");
    	}
	    try{
		      while(c.moveToNext()){
		    	int lastUpdate = c.getInt(1);

		    	Time now = new Time();
		    	now.setToNow();
		    	long nowInMillis = now.toMillis(false);
		    	
		    	// Both values are in milliseconds. A row updated 45000 ms ago gives a diff of
		    	// 45000, which meets the 30000 threshold.
		    	long diff = nowInMillis - lastUpdate;
		    	int interval = 30000;  // 30 seconds
		    	
		    	if(diff > interval || diff == interval){
		    	}
			 }
	    }
		catch(Exception e){
			// The cast requires the context to be an UpdatesProgressActivity; any other Context
			// throws a ClassCastException here.
			String result = "Error checking latest update for armour enhancers: "
	    		  + e.toString();
			((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, result);
		}
	    finally{
		      c.close();		      
	    }

	    return "ok";
	}
}
