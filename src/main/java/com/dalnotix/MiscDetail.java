/*
 * Builds the tabbed detail screen for a miscellaneous item named by the "itemName" extra. A
 * Summary tab always comes first. A Blueprints tab is added when BPMATERIAL lists the item as a
 * material, and a "Loots from" tab is added when LOOTS has a row with that name. Both lookups
 * share one connection, which is closed before the first tab is selected.
 */
package com.dalnotix;

import android.app.TabActivity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.TabHost;

public class  MiscDetail extends TabActivity {

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		Bundle extras = getIntent().getExtras();
	    String itemName = extras.getString("itemName");
	    setContentView(R.layout.generic_tabbed_detail);
	    setTitle(itemName);
	    TabHost tabHost;
	    Intent intent;
	    
	    getResources();
		tabHost = getTabHost();
		
	    intent = new Intent().setClass(this, MiscSummary.class);
	    intent.putExtra("itemName", itemName);
	    tabHost.addTab(tabHost.newTabSpec("Summary").setIndicator("Summary")
                  .setContent(intent));
        
		//*****************************************************************************************
		// Open a cursor on the database
		//*****************************************************************************************
		AppData appData = new AppData(this);
		SQLiteDatabase db = appData.getWritableDatabase();
		Cursor c = db.query("BPMATERIAL", new String[] {
				"BlueprintName" }, "MaterialName = ?", new String[] {itemName}, null, null, null);
		// Holds the last matching BlueprintName; it stays null when no row matches, and then no
		// Blueprints tab is added.
		String blueprintName = null;
		while (c.moveToNext()) {
			blueprintName = c.getString(0);
		}
		c.close();
		if (blueprintName != null) {
			intent = new Intent().setClass(this, ListMaterialBlueprints.class);
		    intent.putExtra("materialName", itemName);
		    tabHost.addTab(tabHost.newTabSpec("Blueprints").setIndicator("Blueprints")
	                  .setContent(intent));
		}
	
		c = db.query("LOOTS", new String[] {
				"Name" }, "Name = ?", new String[] {itemName}, null, null, null);
		// Non-null only when LOOTS has a row named itemName, and that decides whether the loot tab
		// is added.
		String lootName = null;
		while (c.moveToNext()) {
			lootName = c.getString(0);
		}
		c.close();
		if (lootName != null) {
		    // Tab for loot sources
		    intent = new Intent().setClass(this, ListItemDropsFrom.class);
		    intent.putExtra("itemName", itemName);
		    tabHost.addTab(tabHost.newTabSpec("Loots from").setIndicator("Loots from")
	                  .setContent(intent));
	    }
		db.close();
		// Summary is always the tab at index 0.
		tabHost.setCurrentTab(0);
	    
	}
}
