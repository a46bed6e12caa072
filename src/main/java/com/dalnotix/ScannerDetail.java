package com.dalnotix;

import android.app.TabActivity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.TabHost;

import com.dalnotix.util.ImageChecker;

public class ScannerDetail extends TabActivity {
	
	String TAG = "ScannerDetail";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		Bundle extras = intent.getExtras();

		// The caller must supply "scannerName" in the extras.
		String scannerName = extras.getString("scannerName");

		setContentView(R.layout.generic_tabbed_detail);
		
		setTitle(scannerName);

		getResources();
		TabHost tabHost = getTabHost(); // The activity TabHost
		TabHost.TabSpec spec; // Reusable TabSpec for each tab
		Intent intent2; // Reusable Intent for each tab
		
		// Populate intent for the Summary tab
		intent2 = new Intent().setClass(this, ScannerSummaryActivity.class);
		intent2.putExtra("scannerName", scannerName);

		// Initialise a TabSpec for each tab and add it to the TabHost
		spec = tabHost
				.newTabSpec("Summary")
				.setIndicator("Summary")
				.setContent(intent2);
		tabHost.addTab(spec);

		// Adding loots from tab
		
		AppData appData;
		SQLiteDatabase db;

		appData = new AppData(this);
		db = appData.getWritableDatabase();
		
		// Stays "" when no row matches. With several rows the last one wins. getString can return
		// null, hence the null check below.
		String source = "";
		Cursor c = db.query("SCANNERS", new String[]{"Source"}, "Name = ?", new String[] {scannerName}, null, null, null);
		while (c.moveToNext()) {
			source = c.getString(0);
		}
		c.close();
		db.close();
		
		if (source != null) {
			// The "Loots from" tab is only added when Source contains "Looted". This check is
			// case-sensitive.
			if (source.contains("Looted")) {

				// Populate intent for the Loots from tab
				intent2 = new Intent().setClass(this, ListItemDropsFrom.class);
				intent2.putExtra("itemName", scannerName);

				// Initialise a TabSpec for each tab and add it to the TabHost
				spec = tabHost
						.newTabSpec("Loots from")
						.setIndicator("Loots from")
						.setContent(intent2);
				tabHost.addTab(spec);
			}			
		}
		
		// Determine whether the scanner has an image...
		String imageId = ImageChecker.hasImage(scannerName, this, new String[] {"SCANNERS"});
		if (imageId != null) {
			// Populate intent for the image tab
			intent2 = new Intent().setClass(this, ViewPic.class);
			intent2.putExtra("imageId", imageId);

			// Initialise a TabSpec for each tab and add it to the TabHost
			spec = tabHost.newTabSpec("Image").setIndicator("Image")
			.setContent(intent2);
			tabHost.addTab(spec);
		}
		
		// Summary is always added first, so tab 0 is Summary whichever optional tabs follow.
		tabHost.setCurrentTab(0);
				
	}	
}
