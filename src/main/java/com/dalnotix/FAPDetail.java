package com.dalnotix;

import android.app.TabActivity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.TabHost;

import com.dalnotix.util.ImageChecker;

/**
 * This screen shows a tabhost and nothing else
 */
public class FAPDetail extends TabActivity {

	String TAG = "FAPDetail";

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Retrieve extras
		Bundle extras = getIntent().getExtras();
		// The starting Intent must carry a "fapName" extra; getExtras() returns null when there
		// are no extras at all.
		String fapName = extras.getString("fapName");

		setContentView(R.layout.generic_tabbed_detail);
		setTitle(fapName);

		getResources();
		TabHost tabHost = getTabHost(); // The activity TabHost
		TabHost.TabSpec spec; // Reusable TabSpec for each tab
		Intent intent; // Reusable Intent for each tab

		/* create an Intent to launch an Activity for the tab (to be reused) */
		intent = new Intent().setClass(this, FAPSummaryActivity.class);
		intent.putExtra("fapName", fapName);

		// Initialize a TabSpec for each tab and add it to the TabHost
		spec = tabHost
				.newTabSpec("Summary")
				.setIndicator("Summary").setContent(intent);
		// Summary is always added first, so it is tab 0 for setCurrentTab below.
		tabHost.addTab(spec);


		// If it exists see if there is a "where looted" entry
		AppData appData = new AppData(this);
		SQLiteDatabase db = appData.getWritableDatabase();

		Cursor cursor = db.query("FAPS", new String[] {
				"Source",
		}, "Name = ?", new String[] { fapName }, null, null, null);
						
		// Stays empty when no FAPS row matches, so no loot tab is added; the null check covers a
		// NULL Source column. If several rows match, the last one wins.
		String source = "";
		
		while (cursor.moveToNext())
		{
			source = cursor.getString(0);
		}
		
		cursor.close();
		// The database is closed before the optional tabs are added; only source is needed after
		// this point.
		db.close();

		// If there is something to see add the tab
		if (source != null && source.contains("Looted")) {

			// Make a new Intent for the loot drops screen
			intent = new Intent().setClass(this, ListItemDropsFrom.class);

			// Add extras to the bundle
			intent.putExtra("itemName", fapName);

			// Add a new TabSpec to the TabHost
			spec = tabHost
					.newTabSpec("Loots from")
					.setIndicator("Loots from").setContent(intent);
			// Added only when Source contains the case-sensitive text "Looted".
			tabHost.addTab(spec);


		}


		// See if there are images for this FAP; null means no image found
		String imageId = ImageChecker.hasImage(fapName, this, new String[] { "FAPS", });
		if (imageId != null) {
			// Create the Intent
			intent = new Intent().setClass(this, ViewPic.class);

			// Add the image id as an extra
			intent.putExtra("imageId", imageId);

			// Add the Intent as a new tab
			spec = tabHost
					.newTabSpec("Image")
					.setIndicator("Image").setContent(intent);
			tabHost.addTab(spec);

		}

		// Opens on the summary tab whatever optional tabs were added.
		tabHost.setCurrentTab(0);

	}


}
