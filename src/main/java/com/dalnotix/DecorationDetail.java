/*
 * Builds a tabbed detail screen for the decoration named by the "itemName" extra. The Summary tab
 * is always added, while the Blueprints, Loots from and Image tabs appear only when the BPMATERIAL
 * table, the LOOTS table or ImageChecker report related data. Each tab hosts its own activity,
 * started with the item name passed on as an extra.
 */
package com.dalnotix;

import android.app.TabActivity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.TabHost;

import com.dalnotix.util.ImageChecker;

public class DecorationDetail extends TabActivity {
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		
		
		Bundle extras = getIntent().getExtras();
		// Assumes the launching intent carries extras; without them getExtras returns null and
		// this line throws.
		String itemName = extras.getString("itemName");
				
		setContentView(R.layout.generic_tabbed_detail);
		this.setTitle(itemName);
		
		getResources();
		
		TabHost tabHost = getTabHost();

		// Tab for Info
		
		Intent summaryIntent = new Intent().setClass(this, DecorationSummary.class);	
		summaryIntent.putExtra("itemName", itemName);
		tabHost.addTab(tabHost.newTabSpec("Summary")
				.setIndicator("Summary")
				.setContent(summaryIntent));
		
		// attempt db connection to build further tabs
		AppData OpenHelper = new AppData(this);
		// One database handle serves both lookups and is closed right after the LOOTS query,
		// before the tabs that need no database are added.
		SQLiteDatabase db = OpenHelper.getWritableDatabase();
		
		// if this component is used in a blueprint show associated blueprints in tabbed view
   		String[] columnsToReturn = {"BlueprintName"};
        String selection = "MaterialName = ?";
		String[] selectionArgs = {itemName};
   	 
        Cursor cursor = db.query("BPMATERIAL", columnsToReturn, selection, selectionArgs, null, null, null);
		
        String bpName = null;
        
		// Only the last row's value is kept; the Blueprints tab needs just one matching row, not
		// the full list.
		while (cursor.moveToNext()) {
            bpName = cursor.getString(0);
        }
        cursor.close();
        
        if (bpName != null) {
	        Intent blueprintMaterialsIntent = new Intent().setClass(this, ListMaterialBlueprints.class);
	        // The blueprint list activity reads the name under "materialName", not "itemName".
	        blueprintMaterialsIntent.putExtra("materialName", itemName);
			tabHost.addTab(tabHost.newTabSpec("Blueprints")
					.setIndicator("Blueprints")
					.setContent(blueprintMaterialsIntent));
        }
        
		// if this item is listed as looted from a mob show a tab of the mobs it's looted from
        columnsToReturn = new String[] {"Name"};
		selection = "Name = ?";
		selectionArgs = new String[] {itemName};
		cursor = db.query("LOOTS", columnsToReturn, selection, selectionArgs, null, null, null);
		
		String lootName = null;
		while (cursor.moveToNext()) {
			lootName = cursor.getString(0);
		}
		cursor.close();
		// Closed before ImageChecker runs, which is given the activity rather than this handle.
		db.close();  // close database access
		if (lootName != null) {
			
			Intent itemDropsFromIntent = new Intent().setClass(this, ListItemDropsFrom.class);	
			itemDropsFromIntent.putExtra("itemName", itemName);
			tabHost.addTab(tabHost.newTabSpec("Loots from")
					.setIndicator("Loots from")
					.setContent(itemDropsFromIntent));
		}
		
		// Tab for Image - if theres an image
		String imgName = ImageChecker.hasImage(itemName, this, new String[]{"DECORATIONS"});
		// A null result means no image was found, so no Image tab is added.
		if (imgName != null) {
			Intent imgIntent = new Intent().setClass(this, ViewPic.class);
			imgIntent.putExtra("imageId", imgName);
			
			tabHost.addTab(tabHost.newTabSpec("Image")
					.setIndicator("Image")
					.setContent(imgIntent));
		}
		
		// Opens on the Summary tab, the only one that is always present.
		tabHost.setCurrentTab(0);
	}
}
