package com.dalnotix;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

/**
 * A TabHost for mission detail is used to present the different types
 * of info about a particular mission in a neat, separate manner.
 * 
 * @see MissionSummaryActivity
 * @see ListMissionChain
 * @see ListMissionKillpoints
 */
public class MissionDetail extends TabActivity {

	private Context context;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The extras must include "missionName". A missing tab flag reads as false, so that tab is
		// left out.
		Bundle b = getIntent().getExtras();

		String mis = b.getString("missionName");
		boolean chain = b.getBoolean("needsChainTab");
		boolean pts = b.getBoolean("needsPointsTab");

		setContentView(R.layout.generic_tabbed_detail);
		setTitle(mis);
		
		context = this;
		getResources();

		// Add tabs
		TabHost tabHost = getTabHost(); 		// The activity TabHost
		TabHost.TabSpec spec; 				// Resusable TabSpec for each tab
		Intent intent;                      // Reusable Intent for each tab

		// Mission summary info
		intent = new Intent().setClass(this, MissionSummaryActivity.class);
		intent.putExtra("missionName", mis);
		spec = tabHost.newTabSpec("Summary").setIndicator("Summary")
				.setContent(intent);
		tabHost.addTab(spec);

		if (chain) {
			intent = new Intent().setClass(this, ListMissionChain.class);
			intent.putExtra("missionName", mis);
			spec = tabHost.newTabSpec("Mission Chain").setIndicator("Mission Chain")
					.setContent(intent);
			tabHost.addTab(spec);
		}

		if (pts) {
			intent = new Intent().setClass(this, ListMissionKillpoints.class);
			intent.putExtra("missionName", mis);
			spec = tabHost.newTabSpec("Points").setIndicator("Points")
					.setContent(intent);
			tabHost.addTab(spec);
		}

		// Index 0 is always the summary tab, whatever optional tabs were added after it.
		tabHost.setCurrentTab(0);

	}

}
