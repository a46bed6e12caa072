/*
 * Builds a two-tab detail screen for the item named by the "itemName" extra: a Summary tab and a
 * Loot tab, both always added, with Summary selected first.
 */
package com.dalnotix;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

public class InstanceDetail extends TabActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent(); 
	    Bundle extras = intent.getExtras();
	    // Requires extras with "itemName"; it becomes the title and both tabs' extra.
	    String itemName = extras.getString("itemName");
		
		setContentView(R.layout.generic_tabbed_detail);
		setTitle(itemName);
		
		getResources();
		TabHost tabHost = getTabHost();  // The activity TabHost
		TabHost.TabSpec spec;  // Reusable TabSpec for each tab
		Intent summaryIntent;  // Reusable Intent for each tab
		
		// Tab for Summary
		summaryIntent = new Intent().setClass(this, InstanceSummary.class);
		summaryIntent.putExtra("itemName", itemName);
		spec = tabHost.newTabSpec("Summary").setIndicator("Summary")
			.setContent(summaryIntent);
		tabHost.addTab(spec);

		//Loot table contents 
		summaryIntent = new Intent().setClass(this, ListCreatureLoots.class);
		// The item name is handed to the loot tab under the key "creatureName", not "itemName".
		summaryIntent.putExtra("creatureName", itemName);
		spec = tabHost.newTabSpec("Loot").setIndicator("Loot")
			.setContent(summaryIntent);
		tabHost.addTab(spec);


		tabHost.setCurrentTab(0);
	}	
}
