/*
 * Builds the tabbed detail screen for one blueprint named by the "bpName" extra: Summary and
 * Materials tabs always, then a Loots tab when BPLOOT has rows whose CBPName matches and a Loots
 * from tab when rows have a matching LBPName. Both counts come from one database connection that
 * is closed after the second query, and the first tab is selected at the end.
 */
package com.dalnotix;

import android.app.TabActivity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.TabHost;

/**
 * 
 * Activity to display the properties of a blueprint
 *
 */
public class BlueprintDetail extends TabActivity
{	
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		Bundle extras = this.getIntent().getExtras();
		// ArmourSetSummaryActivity sends the blueprint name under this same key, and each child
		// tab receives it unchanged.
		String bpName = extras.getString("bpName");
		
		setContentView(R.layout.generic_tabbed_detail);
		
		setTitle(bpName);
		
	    getResources();
	    TabHost tabHost = getTabHost();
	    TabHost.TabSpec spec;  // Reusable TabSpec for each tab
	    Intent intent;  // Reusable Intent for each tab
	    
	    intent = new Intent().setClass(this, BlueprintSummaryActivity.class);
	    intent.putExtra("bpName", bpName);
	    spec = tabHost.newTabSpec("Summary")
	                  .setIndicator("Summary")
	                  .setContent(intent);
	    tabHost.addTab(spec);
	    
	    intent = new Intent().setClass(this, ListBlueprintMaterials.class);
	    intent.putExtra("bpName", bpName);
	    spec = tabHost.newTabSpec("Materials")
	                  .setIndicator("Materials")
	                  .setContent(intent);
	    tabHost.addTab(spec);
	    
	    // if the blueprint has loot sources (using CBPName field)
	    AppData ad = new AppData(this);
	    SQLiteDatabase db = ad.getWritableDatabase();
	    String sqlWhereClause = "CBPName = ?";
	    String[] sqlWhereArgs = { bpName };
	    String[] sqlWhatFieldsBPLOOT = {"CBPName"};
	    String sqlTableBPLOOT = "BPLOOT";
	    // Only the row count matters, so a single column is fetched and the cursor is closed as
	    // soon as getCount has run.
	    Cursor crs = db.query(sqlTableBPLOOT, sqlWhatFieldsBPLOOT, sqlWhereClause, sqlWhereArgs, null, null, null);
	    
	    int count = crs.getCount();
	    crs.close();
	    
	    // Tabs appear in the order they are added, so Loots, when present, follows Materials and
	    // precedes Loots from.
	    if (count > 0) {
		    intent = new Intent().setClass(this, ListBlueprintLoots.class);
		    intent.putExtra("bpName", bpName);
		    spec = tabHost.newTabSpec("Loots")
		                  .setIndicator("Loots")
		                  .setContent(intent);
		    tabHost.addTab(spec);
	    }
	    
	 // if the blueprint has drop point sources
	    String secondSqlWhereClause = "LBPName = ?";
	    String[] secondSqlWhereArgs = { bpName };
	    String[] secondSqlWhatFieldsBPLOOT = {"LBPName"};
	    String secondSqlTableBPLOOT = "BPLOOT";
	    Cursor secondCrs = db.query(secondSqlTableBPLOOT, secondSqlWhatFieldsBPLOOT, secondSqlWhereClause, secondSqlWhereArgs, null, null, null);
	    
	    int secondCount = secondCrs.getCount();
	    secondCrs.close();
	    // The connection stays open across both BPLOOT queries and is closed before either
	    // optional tab is added.
	    db.close();
	    
	    if (secondCount > 0) {
		    intent = new Intent().setClass(this, ListBlueprintLootsFrom.class);
		    intent.putExtra("bpName", bpName);
		    spec = tabHost.newTabSpec("Loots from")
		                  .setIndicator("Loots from")
		                  .setContent(intent);
		    tabHost.addTab(spec);
	    }
	   
	    // set the active tab
	    tabHost.setCurrentTab(0);
	}
	
}
