package com.dalnotix;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

/**
 * Displays details about a profession. Two tabs are provided... one to show
 * the skills related to the profession and one to show its missions.
 */
public class ProfessionDetail extends TabActivity {

	private static String TAG = "ProfessionDetail";

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        
        // The caller must supply "professionName" in the extras.
        String professionName = extras.getString("professionName");
        
        setContentView(R.layout.generic_tabbed_detail);
        
        setTitle(professionName);
        
        getResources();
    	TabHost tabHost = getTabHost();		// The activity TabHost
    	TabHost.TabSpec spec;				// Reusable TabSpec for each tab
    	Intent intent2;						// Reusable Intent for each tab
	    
	    // Populate intent for the Skills tab
	    intent2 = new Intent().setClass(this, ListSkills.class);
	    // Each tab's target reads a different key: Skills takes the name as "activityName",
	    // Missions as "professionName".
	    intent2.putExtra("activityName", professionName);
	    
	    // Initialise a TabSpec for each tab and add it to the TabHost
	    spec = tabHost.newTabSpec("Skills")
	    	.setIndicator("Skills")
	    	.setContent(intent2);
	    tabHost.addTab(spec);
	    
	    // Populate intent for the Missions tab
	    intent2 = new Intent().setClass(this, ListProfessionMissions.class);
	    intent2.putExtra("professionName", professionName);

	    // Initialise a TabSpec for each tab and add it to the TabHost
	    spec = tabHost.newTabSpec("Missions")
	    	.setIndicator("Missions")
	    	.setContent(intent2);
	    tabHost.addTab(spec);
	    
	    // Tab 0 is Skills, the first tab added.
	    tabHost.setCurrentTab(0);

    }
}
