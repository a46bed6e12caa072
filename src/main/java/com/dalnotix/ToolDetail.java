/*
 * Shows one tool in tabs: a Summary tab always, a Loots from tab when the tool's TOOLS Source
 * mentions Looted, and an Image tab when ImageChecker finds an image id for the name. Each tab's
 * activity receives the tool name, except the Image tab, which gets the id found.
 */
package com.dalnotix;

import android.app.TabActivity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.TabHost;

import com.dalnotix.util.ImageChecker;

public class ToolDetail extends TabActivity {

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launching intent must carry extras with toolName; getExtras() returns null
        // otherwise.
        Bundle extras = getIntent().getExtras();
        String toolName = extras.getString("toolName");
        setContentView(R.layout.generic_tabbed_detail);
        setTitle(toolName);
        
	    getResources();
	    TabHost tabHost = getTabHost();  // The activity TabHost

	    // Summary
    	Intent intent1 = new Intent().setClass(this, ToolSummaryActivity.class);
		intent1.putExtra("toolName", toolName);
		tabHost.addTab(tabHost.newTabSpec("Summary")
			    .setIndicator("Summary")
			    .setContent(intent1)); 
		
		// Drops from mobs?
		AppData dbHelper = new AppData(this);
		SQLiteDatabase appDb = dbHelper.getWritableDatabase();
		// Only rows whose Name equals the tool name are returned, and the loop keeps the Source of
		// the last such row.
		Cursor c0 = appDb.query("TOOLS", new String[] {"Source", "Name"}, "Name = ?", new String[] {toolName}, null, null, null);
		// Stays empty when no row matches, which leaves out the Loots from tab.
		String source = "";
		while ( c0.moveToNext() ) {
			source = c0.getString(0);
		}
		c0.close();
		appDb.close();
		
		// contains is case-sensitive, so only the exact text Looted adds the tab.
		if (source != null && source.contains("Looted")) {
			Intent intent4 = new Intent().setClass(this, ListItemDropsFrom.class);
			intent4.putExtra("itemName", toolName);
			tabHost.addTab(tabHost.newTabSpec("Loots from")
				    .setIndicator("Loots from")
				    .setContent(intent4));
		}	    
	    
	    // Image?
	    String theImageId = ImageChecker.hasImage(toolName, this, new String[] {"TOOLS"});
		if (theImageId != null) {
	    	Intent intent3 = new Intent().setClass(this, ViewPic.class);
	    	intent3.putExtra("imageId", theImageId);
	    	tabHost.addTab(tabHost.newTabSpec("Image")
    			.setIndicator("Image")
    			.setContent(intent3));
	    }
	    
	    // Index 0 is Summary, the first tab added.
	    tabHost.setCurrentTab(0);
	}
}
