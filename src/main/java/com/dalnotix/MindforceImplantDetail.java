/*
 * Builds the tabbed detail screen for the implant named by the "itemName" extra. A Summary tab
 * backed by MindforceImplantSummary is always added, and a "Loots from" tab backed by
 * ListItemDropsFrom is added only when the implant's Source contains "Looted".
 */
package com.dalnotix;

import android.app.TabActivity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.TabHost;

public class  MindforceImplantDetail extends TabActivity {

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
		
	    // Each tab's content is its own activity, started with the same "itemName" extra.
	    intent = new Intent().setClass(this, MindforceImplantSummary.class);
	    intent.putExtra("itemName", itemName);
	    tabHost.addTab(tabHost.newTabSpec("Summary").setIndicator("Summary")
                  .setContent(intent));
        
		//*****************************************************************************************
		// Open a cursor on the database
		//*****************************************************************************************
		AppData appData = new AppData(this);
		SQLiteDatabase db = appData.getWritableDatabase();
		// Only the implant whose name equals itemName is matched. The Source of the
		// last such row decides the loot tab.
		Cursor c = db.query("IMPLANTS", new String[] {
				"Source" }, "Name = ?", new String[] {itemName}, null, null, null);
		// Starts empty, so an implant with no row gets no loot tab; a null Source from the table
		// is caught by the check below.
		String source = "";
		while (c.moveToNext()) {
			source = c.getString(0);
		}
		c.close();
		db.close();
		if ((source != null) && (source.contains("Looted"))) {
			intent = new Intent().setClass(this, ListItemDropsFrom.class);
			intent.putExtra("itemName", itemName);
			tabHost.addTab(tabHost.newTabSpec("Loots from").setIndicator("Loots from")
                  .setContent(intent));
	    }
		// Opens on the Summary tab, which is always present at index 0.
		tabHost.setCurrentTab(0);
	
	}
}
