package com.dalnotix;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import com.dalnotix.util.ImageChecker;

/**
 * 
 * Activity to display the properties of a set of armour plates
 *
 */
public class ArmourSetDetail extends TabActivity
{	
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		Bundle extras = this.getIntent().getExtras();
		String armourSetName = extras.getString("armourSetName");
		String armourSource = extras.getString("armourSource");
		
		setContentView(R.layout.generic_tabbed_detail);
		
		setTitle("Armour: " + armourSetName);
		
	    getResources();
	    TabHost tabHost = getTabHost();
	    TabHost.TabSpec spec;  // Reusable TabSpec for each tab
	    Intent intent;  // Reusable Intent for each tab
	    
	    intent = new Intent().setClass(this, ArmourSetSummaryActivity.class);
	    intent.putExtra("armourSetName", armourSetName);
	    intent.putExtra("armourSource", armourSource);
	    spec = tabHost.newTabSpec("Summary")
	                  .setIndicator("Summary")
	                  .setContent(intent);
	    tabHost.addTab(spec);
	    
	    intent = new Intent().setClass(this, ListArmourItems.class);
	    intent.putExtra("armourSetName", armourSetName);
	    intent.putExtra("armourSource", armourSource);
	    spec = tabHost.newTabSpec("Parts")
	                  .setIndicator("Parts")
	                  .setContent(intent);
	    tabHost.addTab(spec);
	    
	    // if the armour is looted, then display armour drop sources
	    if ((armourSource != null) && (armourSource.contains("Looted"))) {
		    intent = new Intent().setClass(this, ListArmourDropsFrom.class);
		    intent.putExtra("armourSetName", armourSetName);
		    spec = tabHost.newTabSpec("Loots from")
		                  .setIndicator("Loots from")
		                  .setContent(intent);
		    tabHost.addTab(spec);
	    }
	    
	    // if there is an image for this armour set then display it
	    String type = "ARMOUR";
	    String id = ImageChecker.hasImage(armourSetName, this, new String[]{type});
	    if (id != null) {
		    // image exists
		    intent = new Intent().setClass(this, ViewPic.class);
		    intent.putExtra("imageId", id);
		    spec = tabHost.newTabSpec("Image")
	                      .setIndicator("Image")
	                      .setContent(intent);
		    tabHost.addTab(spec);
	    }
	    
	    // set the active tab
	    tabHost.setCurrentTab(0);
	}
	
}
