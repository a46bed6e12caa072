package com.dalnotix;

import android.app.TabActivity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.TabHost;

import com.dalnotix.util.ImageChecker;

/**
 * Tab container for one weapon attachment. The Summary tab is always present, while the Loots and
 * Image tabs appear only when data exists.
 */
public class WeaponAttachmentDetail extends TabActivity {
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		
		Bundle extras = getIntent().getExtras();
		// This key must match what WeaponAttachmentSummary reads from its own intent.
		String name = extras.getString("weaponAttachmentName");
        
		setContentView(R.layout.generic_tabbed_detail);
		setTitle(name);
		
		getResources();
	    TabHost tabHost = getTabHost(); // The activity TabHost
	    TabHost.TabSpec spec; // Reusable TabSpec for each tab
	    Intent intent; // Reusable Intent for each tab
	    
	    // Create an Intent to launch an Activity for the tab (to be reused)
	    intent = new Intent().setClass(this, WeaponAttachmentSummary.class);
	    intent.putExtra("weaponAttachmentName", name);

	    // Initialize a TabSpec for each tab and add it to the TabHost
	    spec = tabHost.newTabSpec("Summary").setIndicator("Summary")
	                      .setContent(intent);
	    // Summary is added first, so it is tab 0 for setCurrentTab below.
	    tabHost.addTab(spec);
	    
	    //find out if the loot list has this
	    boolean isLoot = false;
	    AppData appData = new AppData(this);
        SQLiteDatabase db = appData.getWritableDatabase();

        String lootColumn = "Name";
        String[] lootColumns = new String[] {lootColumn};
        String where = lootColumn + " = ?";
        String[] selectionArgs = new String[] {name};
        Cursor query = db.query("LOOTS", lootColumns, where, selectionArgs, null, null, null);
        String s = null;
        
        // Only whether a row exists matters. A matching row has a non-null Name, since it equals
        // the search value.
        while(query.moveToNext()) {
           s = query.getString(0);
        }

        query.close();
        db.close();
        
        if(s != null) isLoot = true;

	    
	    if(isLoot) {
	    	// Do the loots from summary TAB ...
		    // Create an Intent to launch an Activity for the tab (to be reused)
		    intent = new Intent().setClass(this, ListItemDropsFrom.class);
		    // ListItemDropsFrom receives the name under "itemName", not the attachment key.
		    intent.putExtra("itemName", name);

		    // Initialize a TabSpec for each tab and add it to the TabHost
		    spec = tabHost.newTabSpec("Loots from").setIndicator("Loots from")
		                      .setContent(intent);
		    tabHost.addTab(spec);
	    }
	    
	    String[] tables = new String[] {"WEAPON_ATTACHMENTS"};
	    // A non-null id means an image exists for this name in WEAPON_ATTACHMENTS. That id is
	    // passed on to ViewPic as "imageId".
	    String id = ImageChecker.hasImage(name, this, tables);
	    if(id != null) {
	    	// Do the image TAB ...
		    // Create an Intent to launch an Activity for the tab (to be reused)
		    intent = new Intent().setClass(this, ViewPic.class);
		    intent.putExtra("imageId", id);

		    // Initialize a TabSpec for each tab and add it to the TabHost
		    spec = tabHost.newTabSpec("Image").setIndicator("Image")
		                      .setContent(intent);
		    tabHost.addTab(spec);
	    }
	    
	    // This always opens on Summary, whichever optional tabs were added.
	    tabHost.setCurrentTab(0);
	}
}
