package com.dalnotix;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.TabHost;
import android.widget.Toast;

import com.dalnotix.util.ImageChecker;

public class CreatureDetail extends TabActivity {
	
	private static final String TAG = "CreatureDetail";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent thisIntent = getIntent();
		Bundle myExtras = thisIntent.getExtras();
		// Callers must pass a "creatureName" extra; without extras getExtras returns null and this
		// throws.
		String creatureName = myExtras.getString("creatureName");
		setContentView(R.layout.generic_tabbed_detail);
		setTitle(creatureName);
		
		
		getResources();
		TabHost tabHost = getTabHost();  // The activity TabHost
		TabHost.TabSpec spec;  // Resusable TabSpec for each tab
		Intent intent;  // Reusable Intent for each tab

		// Create the Intent to start the activity
		intent = new Intent().setClass(this, CreatureSummaryActivity.class);
		intent.putExtra("creatureName", creatureName);
		spec = tabHost.newTabSpec("Summary").setIndicator("Summary").setContent(intent);
		tabHost.addTab(spec);
		
		intent = new Intent().setClass(this, ListMobLevels.class);
		intent.putExtra("creatureName", creatureName);
		spec = tabHost.newTabSpec("Maturity").setIndicator("Maturity").setContent(intent);
		tabHost.addTab(spec);
		
		intent = new Intent().setClass(this, ListCreatureLoots.class);
		intent.putExtra("creatureName", creatureName);
		spec = tabHost.newTabSpec("Loot").setIndicator("Loot").setContent(intent);
		tabHost.addTab(spec);
		
		String density;
		AppData appData = new AppData(this);
		SQLiteDatabase db = appData.getWritableDatabase();
		// find if this creature has a location
		Cursor cursor = db.query("LOCATIONS",       // The table to query
				new String[] {"Density"},  			// The columns to return
				"Name like ?",            // The columns for the WHERE clause
				new String[] {"%"+creatureName+"%"},     	// The values for the WHERE clause
				null,                     // don't group the rows
				null,                     // don't filter by row groups
				null);                   // The sort order
		
		density = null;
		while (cursor.moveToNext()) {
			density = cursor.getString(0);
		}
		cursor.close();
		
		// if we found a location add a tab for it
		if (density != null) {
			intent = new Intent().setClass(this, ListLocations.class);
			// The Location and Missions tabs receive the name under "itemName", not
			// "creatureName".
			intent.putExtra("itemName", creatureName);
			spec = tabHost.newTabSpec("Location").setIndicator("Location").setContent(intent);
			tabHost.addTab(spec);
		}
		
		// find missions this mob is in
		String mName = null;
		// A mission matches if the creature name appears in its Name, Quest or Objective; only
		// whether any row exists decides the tab.
		cursor = db.query("MISSIONS",       // The table to query
				new String[] {"Name"},  			// The columns to return
				"Name like ? or Quest like ? or Objective like ?",            // The columns for the WHERE clause
				new String[] {"%"+creatureName+"%", "%"+creatureName+"%", "%"+creatureName+"%",},     	// The values for the WHERE clause
				null,                     // don't group the rows
				null,                     // don't filter by row groups
				null);                   // The sort order
		
		mName = null;
		while (cursor.moveToNext()) {
			mName = cursor.getString(0);
		}
		cursor.close();
		db.close();
		// add the mission tab if we found one
		if (mName != null) {
			intent = new Intent().setClass(this, ListMobMissions.class);
			intent.putExtra("itemName", creatureName);
			spec = tabHost.newTabSpec("Missions").setIndicator("Missions").setContent(intent);
			tabHost.addTab(spec);
		}
		
		// find if this item has an image
		String imageId = ImageChecker.hasImage(creatureName, this, new String[]{"CREATURES"});
		// add an image tab if we find one
		if (imageId != null) {
			intent = new Intent().setClass(this, ViewPic.class);
			intent.putExtra("imageId", imageId);
			spec = tabHost.newTabSpec("Image").setIndicator("Image").setContent(intent);
			tabHost.addTab(spec);
		}
		
		// Summary was added first, so index 0 always opens it.
		tabHost.setCurrentTab(0);
		// The offline warning appears on roughly half of the openings, and only when there is no
		// connected active network.
		if (Math.random() > 0.5) {
			ConnectivityManager conMan =  (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = conMan.getActiveNetworkInfo();
			if (netInfo == null || !netInfo.isConnected()) {
				Toast.makeText(this, "Images not available without a network connection", Toast.LENGTH_LONG).show();
			}
		}
	}	
}
