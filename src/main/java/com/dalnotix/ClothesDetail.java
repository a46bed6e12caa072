package com.dalnotix;

import android.app.TabActivity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.TabHost;

import com.dalnotix.util.ImageChecker;

public class ClothesDetail extends TabActivity {
	
	private static String TAG = "ClothesDetail";
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent thisIntent = getIntent();
		Bundle myExtras = thisIntent.getExtras();
		// Callers must pass an "itemName" extra; with no extras at all getExtras returns null and
		// this line throws.
		String itemName = myExtras.getString("itemName");
		setContentView(R.layout.generic_tabbed_detail);
		setTitle(itemName);
		
		
		getResources();
		TabHost tabHost = getTabHost();  // The activity TabHost
		TabHost.TabSpec spec;  // Resusable TabSpec for each tab
		Intent intent;  // Reusable Intent for each tab

		// Create the Intent to start the activity
		// Summary Tab
		intent = new Intent().setClass(this, ClothesSummaryActivity.class);
		intent.putExtra("itemName", itemName);
		spec = tabHost.newTabSpec("Summary").setIndicator("Summary").setContent(intent);
		tabHost.addTab(spec);
	
		AppData dbHelper = new AppData(this);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// find if this item has a blueprint
		String[] args = new String[]{itemName};
		// Only whether some row exists matters: bp keeps the last row's BlueprintName, and if that
		// last name is NULL, bp stays null and the tab is not added.
		Cursor bpFinder = db.query("BPMATERIAL", new String[] {"BlueprintName"}, "MaterialName = ?", args, null, null, null);
		String bp = null;
		while (bpFinder.moveToNext()) {
			bp = bpFinder.getString(0);
		}
		bpFinder.close();
		// add the blueprint tab if this item has any blueprinted types
		if (bp != null) {
			// This tab reads the name under "materialName" rather than "itemName".
			intent = new Intent().setClass(this, ListMaterialBlueprints.class);
			intent.putExtra("materialName", itemName);
			spec = tabHost.newTabSpec("Blueprints").setIndicator("Blueprints").setContent(intent);
			tabHost.addTab(spec);
		}
		
		// find if this item drops from any mobs
		String loot = null;
		// As with the blueprint lookup, any matching row adds the tab, and the last row's value
		// decides.
		Cursor creatureFinder = db.query("LOOTS", new String[]{"Name"}, "Name = ?", args, null, null, null);
		while (creatureFinder.moveToNext()) {
			loot = creatureFinder.getString(0);
		}
		creatureFinder.close();
		db.close();
		// add the loots tab if this item drops from any mobs
		if (loot != null) {
			intent = new Intent().setClass(this, ListItemDropsFrom.class);
			intent.putExtra("itemName", itemName);
			spec = tabHost.newTabSpec("Loots from").setIndicator("Loots from").setContent(intent);
			tabHost.addTab(spec);
		}
		
		// find if this item has an image
		String imageId = ImageChecker.hasImage(itemName, this, new String[]{"CLOTHES"});
		// add an image tab if we find one
		if (imageId != null) {
			intent = new Intent().setClass(this, ViewPic.class);
			intent.putExtra("imageId", imageId);
			spec = tabHost.newTabSpec("Image").setIndicator("Image").setContent(intent);
			tabHost.addTab(spec);
		}
		
		// Summary is the only tab always added, and it is added first, so index 0 always opens it
		// whatever optional tabs follow.
		tabHost.setCurrentTab(0);
	}	
}
