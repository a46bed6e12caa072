/*
 * Builds a tabbed detail screen for one armour item, forwarding the item name and set name extras
 * to each content activity, plus the source to the summary. A Summary tab is always added first. A
 * "Loots from" tab is added only when the source mentions "Looted", and an Image tab only when
 * ImageChecker returns an image id for the name in ARMOUR_ITEM.
 */
package com.dalnotix;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import com.dalnotix.util.ImageChecker;

public class ArmourItemDetail extends TabActivity {

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		String itemName = extras.getString("armourItemName");
		String setName = extras.getString("armourSetName");
		String source = extras.getString("armourSource");
		setContentView(R.layout.generic_tabbed_detail);
	    setTitle(itemName);
	    
	    getResources();
	    TabHost tabHost = getTabHost();
	    TabHost.TabSpec spec;
	    Intent intent;
	    
	    intent = new Intent().setClass(this, ArmourItemSummaryActivity.class);
	    intent.putExtra("armourItemName", itemName);
	    intent.putExtra("armourSetName", setName);
	    intent.putExtra("armourSource", source);
	    spec = tabHost.newTabSpec("Summary").setIndicator("Summary").setContent(intent);
	    tabHost.addTab(spec);
		// A null source, or one without "Looted" anywhere in it, skips this tab.
		if (source != null && source.contains("Looted")) {
			intent = new Intent().setClass(this, ListArmourDropsFrom.class);
			intent.putExtra("armourItemName", itemName);
		    intent.putExtra("armourSetName", setName);
		    spec = tabHost.newTabSpec("Loots from").setIndicator("Loots from").setContent(intent);
		    tabHost.addTab(spec);
		}
		// A null id means no image was found, and no Image tab is added.
		String id = ImageChecker.hasImage(itemName, this, new String[] {"ARMOUR_ITEM"});
		if (id != null) {
    		intent = new Intent().setClass(this, ViewPic.class);
    		intent.putExtra("imageId", id);
    		spec = tabHost.newTabSpec("Image").setIndicator("Image").setContent(intent);
    		tabHost.addTab(spec);
    	} 
		// Index 0 is always the Summary tab, since it is added before any other.
		tabHost.setCurrentTab(0);//SUMMARY
	}
}
