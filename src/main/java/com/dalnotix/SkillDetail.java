/*
 * Builds a tabbed detail screen for one skill, using the "skillCategory" and "skillName" intent
 * extras. It always adds a Professions tab. It then queries the MISSIONS table and adds a Missions
 * tab only if some mission's reward mentions the skill. Both tabs get the same two extras.
 */
package com.dalnotix;

import android.app.TabActivity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.TabHost;

public class SkillDetail extends TabActivity
{
    private static String TAG = "SkillDetail";

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Both extras are read without checks, so the caller must supply them.
        Bundle extras = getIntent().getExtras();
        String skillCategory = extras.getString("skillCategory");
        String skillName = extras.getString("skillName");
        // Tab host with a Professions tab and, when missions reward the skill, a Missions tab
        setContentView(R.layout.generic_tabbed_detail);
        setTitle(skillCategory+ ": " + skillName);
        getResources();
        TabHost tabs = getTabHost();
        TabHost.TabSpec spec; // Reusable TabSpec for each tab
        Intent intent; // Reusable Intent for each tab
        // Tab 1
        intent = new Intent().setClass(this, ListSkillActivities.class);
        intent.putExtra("skillCategory",skillCategory);
        intent.putExtra("skillName",skillName);
        spec = tabs.newTabSpec("Professions")
                .setIndicator("Professions")
                .setContent(intent);
        tabs.addTab(spec);

    	AppData appData = new AppData(this);
    	SQLiteDatabase db = appData.getWritableDatabase();
    	String[] FROM = { "Name" };
		String orderBy = null;
		Cursor cursor = null;
		String missionName = null;
		
		String whereClause = "Reward like ?";
        // The name is wrapped in wildcards, so any Reward text containing it matches, including
        // longer skill names that contain it.
        String[] whereParams = new String[] { "%"+skillName+"%"};
        cursor = db.query("MISSIONS", FROM, whereClause, whereParams, null, null, orderBy);
        while(cursor.moveToNext()) {
        	missionName = cursor.getString(0);
        }
       
        if (cursor !=null) cursor.close();
       
        // missionName stays null when no row matched, so the Missions tab is added only when at
        // least one mission mentions the skill.
        if (missionName !=null) {
            // Tab2
            intent = new Intent().setClass(this, ListSkillMissions.class);
            intent.putExtra("skillCategory",skillCategory);
            intent.putExtra("skillName",skillName);
            spec = tabs.newTabSpec("Missions")
              .setIndicator("Missions")
              .setContent(intent);
            tabs.addTab(spec);
        }

        if (cursor !=null) cursor.close();
        if (db != null) db.close();

       // Opens on the Professions tab, the one that is always present.
       tabs.setCurrentTab(0);
    }
}
