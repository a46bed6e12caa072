/*
 * Builds the tabbed detail screen for one furniture item named by the "itemName" extra. The
 * Summary tab is always added; Blueprints, Loots from and Image tabs follow only when a database
 * lookup shows the item is a blueprint material, appears in the loot table, or has an image id.
 * Tabs appear in that order and the first is selected.
 */
package com.dalnotix;

import android.app.TabActivity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.TabHost;

import com.dalnotix.util.ImageChecker;

public class FurnitureDetail extends TabActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent(); 
	    Bundle extras = intent.getExtras();
	    // Precondition: the intent carries extras with "itemName"; that name drives every query
	    // and each tab's extra.
	    String itemName = extras.getString("itemName");

		setContentView(R.layout.generic_tabbed_detail);
		setTitle(itemName);

		getResources();
		TabHost tabHost = getTabHost();  // The activity TabHost
		TabHost.TabSpec spec;  // Reusable TabSpec for each tab
		Intent summaryIntent;  // Reusable Intent for each tab
		String bpName = null;
		String lootName = null;
		
		// Tab for Summary
		summaryIntent = new Intent().setClass(this, FurnitureSummary.class);
		summaryIntent.putExtra("itemName", itemName);
		spec = tabHost.newTabSpec("Summary").setIndicator("Summary")
			.setContent(summaryIntent);
		tabHost.addTab(spec);

		AppData appData = new AppData(this);
		SQLiteDatabase db = appData.getWritableDatabase();
		//Is it a blueprint component?
		String[] bpMaterialQueryColumns = { "BlueprintName" };
		String[] bpMaterialSelectionArgs = { itemName }; 
    	Cursor bpmCursor = db.query("BPMATERIAL", bpMaterialQueryColumns,
    							"MaterialName = ?", bpMaterialSelectionArgs, null, null, null);
    	
    	// Only whether some row matched matters; the loop keeps the last BlueprintName, and bpName
    	// stays null when no row matches.
    	while (bpmCursor.moveToNext()) {
    		bpName = bpmCursor.getString(0);
    	}
    	bpmCursor.close();

	    if (bpName != null) {
			summaryIntent = new Intent().setClass(this, ListMaterialBlueprints.class);
			summaryIntent.putExtra("materialName", itemName);
			spec = tabHost.newTabSpec("Blueprints").setIndicator("Blueprints")
				.setContent(summaryIntent);
			tabHost.addTab(spec);
	    }

		//does it drop as loot?
		String[] getLootColumns = {"Name"};
		String[] lootSelectionArgs = { itemName };
		Cursor cursor = db.query("LOOTS", getLootColumns, "Name = ?", lootSelectionArgs, null, null, null);
		// The query matches on Name itself, so any row makes lootName non-null and adds the tab.
		while(cursor.moveToNext()) {
			lootName = cursor.getString(0);
		}
		cursor.close();
		// The database is closed here, before ImageChecker is called; the image check receives
		// only the item name, this Activity and the FURNITURES table name.
		db.close();
		
		if (lootName != null) {
			summaryIntent = new Intent().setClass(this, ListItemDropsFrom.class);
			summaryIntent.putExtra("itemName", itemName);
			spec = tabHost.newTabSpec("Loots from").setIndicator("Loots from")
				.setContent(summaryIntent);
			tabHost.addTab(spec);
		}
		
		
		String[] tableNames = {"FURNITURES"};
		String imageId = ImageChecker.hasImage(itemName, this, tableNames);
		
		if (imageId != null) {
			summaryIntent = new Intent().setClass(this, ViewPic.class);	
			summaryIntent.putExtra("imageId", imageId);
			spec = tabHost.newTabSpec("Image").setIndicator("Image")
				.setContent(summaryIntent);
			tabHost.addTab(spec);
		}
		
		// Selects Summary, which is always tab 0 because it is added first.
		tabHost.setCurrentTab(0);
	}

	

}
