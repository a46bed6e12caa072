/*
 * Opens a tabbed detail screen for the vehicle named in the "vehicleName" extra. A Summary tab is
 * always added. An Image tab is added only when the VEHICLES table holds a usable ImageID for that
 * name; the database is opened and closed within onCreate for that lookup.
 */
package com.dalnotix;

import android.app.TabActivity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.TabHost;

public class VehicleDetail extends TabActivity {
	
	 @Override
	 public void onCreate(Bundle icicle) {
	     super.onCreate(icicle);
	     
		Bundle extras = getIntent().getExtras();
		// The name is used as the window title, the Summary tab's extra and the database lookup
		// key.
		String vehicleName = extras.getString("vehicleName");
		 
	     setContentView(R.layout.generic_tabbed_detail);
	     setTitle(vehicleName);
	
	     getResources();
	     TabHost tabHost = getTabHost();  // The activity TabHost
	     TabHost.TabSpec spec;  // Reusable TabSpec for each tab
	     Intent intent;  // Reusable Intent for each tab
	     
	     // Create an Intent to launch an Activity for the tab (to be reused)
	     intent = new Intent().setClass(this, VehicleSummaryActivity.class);
	     intent.putExtra("vehicleName", vehicleName);
	
	     // Initialize a TabSpec for each tab and add it to the TabHost
	     spec = tabHost.newTabSpec("Summary").setIndicator("Summary")
	                       .setContent(intent);
	     tabHost.addTab(spec);
	     
	     //Determine image existence and display
	     AppData appData = new AppData(this);
	 	 SQLiteDatabase db = appData.getWritableDatabase();
	 	
	 	 String[] itemName = {};
		 String selectionArgs[] = {};
		 String selection = null;
		 String tableName = null;
		 String[] fields = {"ImageID"};
		 String itemImageID = null;
		 String[] tableNames = {"VEHICLES"};
		 boolean foundItem = false;
		
	 	 // Walks the table list until a match is found; if several rows share the name, the last
	 	 // row's ImageID wins.
	 	 for (int k = 0; foundItem == false && k < tableNames.length; k++) 
		 {
	 		tableName = tableNames[k];
	 		itemName = new String[] {vehicleName};
	 		selectionArgs = itemName;
	 		selection = "Name = ?";

	 		Cursor myCursor = db.query(tableName, fields, selection, selectionArgs, null, null, null);

	 		while (myCursor.moveToNext()) {
		 	     itemImageID = myCursor.getString(0);
		 	     foundItem = true;
		 	}
		 	myCursor.close();
		 }
	    
	    db.close();
	    
	    // A null, blank or "0" ImageID means no image, so the Image tab is skipped.
	    boolean noImage = (itemImageID == null || itemImageID.trim().equals("") || itemImageID.trim().equals("0"));
	    	    
	    if (!noImage)
	    {
	    	intent = new Intent().setClass(this, ViewPic.class);
		    intent.putExtra("imageId", itemImageID);
		
		    spec = tabHost.newTabSpec("Image").setIndicator("Image")
		                      .setContent(intent);
		    
		    tabHost.addTab(spec);
	    }
	     
	     // The Summary tab is always added first, so index 0 opens it.
	     tabHost.setCurrentTab(0);
	 }
}
