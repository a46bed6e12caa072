/*
 * Builds the tabbed detail screen for one armour plating, named by the "itemName" extra. A Summary
 * tab running ArmourPlatingSummary is always added. One database connection then checks LOOTS for
 * a mob that drops the item and ARMOUR_PLATING for an image ID. A "Loots from" tab and an Image
 * tab are added only when those lookups return usable values. The item name is forwarded to each
 * tab's activity, and the first tab is selected at the end.
 */
package com.dalnotix;

import android.app.TabActivity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;

public class ArmourPlatingDetail extends TabActivity {
	private static String TAG = "ArmourPlatingDetail";
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		String armourPlatingName = extras.getString("itemName");
		setContentView(R.layout.generic_tabbed_detail);
		setTitle("Armour Plating: " + armourPlatingName);
		Log.d(TAG, "armourPlatingName: " + armourPlatingName);
    
		/** TabHost will have Tabs */
		getResources();
		TabHost tabHost = getTabHost();
        
		/** TabSpec used to create a new tab.
		*By using TabSpec only we can able to decide, what to show to user, after tab is selected.
		*/
		TabSpec spec;
        
		/** Intent used to redirect the activity performed this tab is selected.*/
		Intent intent;

		spec = tabHost.newTabSpec("Summary").setIndicator("Summary");
			intent = new Intent().setClass(this, ArmourPlatingSummary.class);
			intent.putExtra("itemName", armourPlatingName);
			spec.setContent(intent);
		tabHost.addTab(spec);
		
		SQLiteDatabase db = new AppData(ArmourPlatingDetail.this).getWritableDatabase();
		Cursor c = db.query("LOOTS", new String[]{"MobName"},
				"Name = ?", new String[]{armourPlatingName}, null, null, null);
		String mobName = null;
		// If several loot rows match, only the last MobName is kept, and it serves only to decide
		// whether the tab appears; a blank or whitespace-only value leaves the tab out.
		while(c.moveToNext()) {
			mobName = c.getString(0);
		}
		c.close();
		if (mobName != null && !mobName.trim().equals("")) {
			spec = tabHost.newTabSpec("Loots from").setIndicator("Loots from");
			intent = new Intent().setClass(this, ListItemDropsFrom.class);
			intent.putExtra("itemName", armourPlatingName);
			spec.setContent(intent);
			tabHost.addTab(spec);
		}
		
		
		
		String imageName = null;
		String [] tableName = new String[] {"ARMOUR_PLATING"};
		boolean found = false;
		// Tables are searched in order, and the loop stops after the first table that returns a
		// row; the last matching row's ImageID is kept.
		for (int i = 0; !found && i < tableName.length; i++) {
			c = db.query(tableName[i], new String[]{ "ImageID"}, "Name = ?",
				new String[]{armourPlatingName}, null, null, null);
			while (c.moveToNext()) {
				imageName = c.getString(0);
				found = true;
			}
			c.close();
		}
		db.close();
		// An image ID that is null, blank or "0" produces no Image tab.
		if (imageName != null && !imageName.trim().equals("") && !imageName.trim().equals("0")) {
			spec = tabHost.newTabSpec("Image").setIndicator("Image");
			intent = new Intent().setClass(this, ViewPic.class);
			intent.putExtra("imageId", imageName);
    			spec.setContent(intent);
			tabHost.addTab(spec);
		}
        // Selecting index 0 opens the Summary tab, which is always added first.
        tabHost.setCurrentTab(0);
    }
}
