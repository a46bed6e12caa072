package com.dalnotix;

import android.app.TabActivity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.TabHost;

import com.dalnotix.util.ImageChecker;

/**
 * Tab host for one finder, named by the "finderName" extra. Summary is always tab 0; the loot and
 * image tabs are added only when the data supports them.
 */
public class FinderDetail extends TabActivity {
	
	String TAG = "FinderDetail";
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        //grab the name..------------
		Intent callingIntent = getIntent();
		Bundle b = callingIntent.getExtras();
		String name = b.getString("finderName");
		
        
        setContentView(R.layout.generic_tabbed_detail);
        
        setTitle(name);	//set the title to the finder name
        getResources();
        TabHost tabHost = getTabHost();  // The activity TabHost
        TabHost.TabSpec spec;  // Reusable TabSpec for each tab
        Intent intent;  // Reusable Intent for each tab
        
        // Create an Intent to launch an Activity for the tab (to be reused)...
        //Finder
        intent = new Intent().setClass(this, FinderSummaryActivity.class);
        // The summary tab reads "finderName", while the loot tab below expects "itemName".
        intent.putExtra("finderName", name);
        spec = tabHost.newTabSpec("Summary").setIndicator("Summary")
                      .setContent(intent);
        tabHost.addTab(spec);
        
        //see if there's a looted from tab for this item
		AppData appData = new AppData(this);
		SQLiteDatabase db = appData.getWritableDatabase();
		Cursor c = db.query("FINDERS", 
				new String[] {"Source"}, 
				"Name = ?", 
				new String[] {name}, null, null, null);
		// No matching row leaves this empty, so no loot tab is added. With several rows, the last
		// Source wins. The test below is a substring match on "Looted".
		String source = "";
		while(c.moveToNext())
		{
			source = c.getString(0);
		}
		c.close();
		db.close();
		
		if(source != null && source.contains("Looted"))
		{
				intent = new Intent().setClass(this, ListItemDropsFrom.class);
		        intent.putExtra("itemName", name);
		        spec = tabHost.newTabSpec("Loots from").setIndicator("Loots from")
		                      .setContent(intent);
		        tabHost.addTab(spec);
		}
		
		//add image tab
		String imageId = ImageChecker.hasImage(name, this, new String[]{"FINDERS"});
		// A null id from ImageChecker means there is no image, so the tab is left out.
		if(imageId != null)
		{
			intent = new Intent().setClass(this, ViewPic.class);
			intent.putExtra("imageId", imageId);
	
			spec = tabHost.newTabSpec("Image").setIndicator("Image")
	                  .setContent(intent);
			tabHost.addTab(spec);
		}
        
        tabHost.setCurrentTab(0);	//set it to the first tab
    }
}
