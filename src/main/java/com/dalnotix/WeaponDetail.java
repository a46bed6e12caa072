/*
 * Builds a tabbed detail screen for the weapon named by the "weaponName" extra. A Summary tab
 * always comes first. A "Loots from" tab is added when the weapon's Source in the WEAPONS table
 * contains "Looted", and an Image tab is added when ImageChecker returns an image name for it.
 */
package com.dalnotix;

import android.app.TabActivity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.TabHost;

import com.dalnotix.util.ImageChecker;

public class WeaponDetail extends TabActivity {

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		String item = extras.getString("weaponName");
		
		setContentView(R.layout.generic_tabbed_detail);
		setTitle(item);

		getResources();
		TabHost tabHost = getTabHost();

		Intent intent = new Intent().setClass(this,
				WeaponSummaryActivity.class);
		intent.putExtra("weaponName", item);
		tabHost.addTab(tabHost.newTabSpec("Summary").setIndicator("Summary")
				.setContent(intent));

		AppData adext = new AppData(this);
		SQLiteDatabase mydbext = adext.getWritableDatabase();
		
		String anItem = "";
		// Only rows whose name equals this one (ignoring case) match. The last matching row's
		// Source decides.
		Cursor itemSource = mydbext.query("WEAPONS", new String[]{"Source"},
				"Name = ? COLLATE NOCASE", 
				new String[] {item}, null, null, null);
		while (itemSource.moveToNext()) {
			anItem = itemSource.getString(0);
		}
			
		
		itemSource.close();
		mydbext.close();

		// The check is case-sensitive, and an empty or null Source adds no tab.
		if (anItem != null && anItem.contains("Looted")) {
			// "loots from" screen tab
			Intent intentloots = new Intent().setClass(this,
					ListItemDropsFrom.class);
			intentloots.putExtra("itemName", item);
			tabHost
					.addTab(tabHost
							.newTabSpec("Loots from")
							.setIndicator("Loots from")
							.setContent(intentloots));
		}

		String[] tables={"WEAPONS"};
		// A null return means no image was found, so no Image tab is added.
		String imageName = ImageChecker.hasImage(item, this, tables);
		if (imageName!=null){
			// image tab
			Intent imageIntent = new Intent().setClass(this, ViewPic.class);
			imageIntent.putExtra("imageId",imageName);
			tabHost
					.addTab(tabHost
							.newTabSpec("Image")
							.setIndicator("Image")
							.setContent(imageIntent));		
		}	

		// Tabs are added in a fixed order, so index 0 is always Summary.
		tabHost.setCurrentTab(0); // open the summary tab by default 
	}


}
