package com.dalnotix;

import android.app.TabActivity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.TabHost;

import com.dalnotix.util.ImageChecker;

/**
 * Summary is always a tab. "Loots from" is added when the Source mentions "Looted", and Image when
 * ImageChecker returns an id.
 */
public class ExcavatorDetail extends TabActivity {

	String TAG = "ExcavatorDetail";
	
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Needs an "excavatorName" extra; getExtras() returns null when the intent has no extras.
        String excavatorName = getIntent().getExtras().getString("excavatorName");
        
        setContentView(R.layout.generic_tabbed_detail);
        setTitle(excavatorName);
        
        getResources();
        TabHost tabHost = getTabHost();  // The activity TabHost
        TabHost.TabSpec spec;  // Resusable TabSpec for each tab
        Intent intent;  // Reusable Intent for each tab

        //------------SUMMARY TAB----------------------
        // Create an Intent to launch an Activity for the tab (to be reused)
        intent = new Intent().setClass(this, ExcavatorSummaryActivity.class);
        intent.putExtra("excavatorName", excavatorName);
        
        // Initialize a TabSpec for each tab and add it to the TabHost
        spec = tabHost.newTabSpec("Summary").setIndicator("Summary")
                      .setContent(intent);
        tabHost.addTab(spec);
        
        //------------LOOTS TAB----------------------
        AppData appData = new AppData(this);
        SQLiteDatabase db = appData.getWritableDatabase();
        
        String columns[] = {"Source"};
        String selection = "Name = ?";
        String[] selectionArgs = {excavatorName};
        String groupBy = null;
        String having = null;
        String orderBy = null;

        Cursor cursor = db.query(
		    "EXCAVATORS",   // the table to query
		    columns,            // the columns to return
		    selection,          // the columns for the WHERE clause
		    selectionArgs,      // the values for the WHERE clause
		    groupBy,            // don't group the rows
		    having,             // don't filter by row groups
		    orderBy              // the sort order
		);
        
        String source = "";
        
		// If several rows share the name, the last row's Source wins; no match leaves "".
		while(cursor.moveToNext()) {
			source = cursor.getString(0);
		}
       
		cursor.close();
		db.close();
        
        // getString returns null for a NULL column. contains is case-sensitive.
        if((source != null) && source.contains("Looted")) {
	        intent = new Intent().setClass(this, ListItemDropsFrom.class);
	        intent.putExtra("itemName", excavatorName);
	        
	        spec = tabHost.newTabSpec("Loots from").setIndicator("Loots from")
	                      .setContent(intent);
	        tabHost.addTab(spec);
        }
        
       //-----------------IMAGE-------------------------
        String imageId;
        imageId = ImageChecker.hasImage(excavatorName, this, new String[]{"EXCAVATORS"});
        
        
        if(imageId != null) { //we've found the image!
        	intent = new Intent().setClass(this, ViewPic.class);
            intent.putExtra("imageId", imageId);
            spec = tabHost.newTabSpec("Image").setIndicator("Image")
                      .setContent(intent);
            tabHost.addTab(spec);
        }
        
        // Summary was added first, so index 0 selects it.
        tabHost.setCurrentTab(0);
        
	}
}
