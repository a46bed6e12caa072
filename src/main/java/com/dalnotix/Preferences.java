/*
 * Shows the preference screen from R.xml.settings and opens the About or Search Tips activity when
 * their entries are clicked. A writable database is opened in onCreate and released in onDestroy,
 * and onPreferenceChange accepts any value.
 */
package com.dalnotix;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;

/**
 * Handles the user's preferences and opens the About and Search Tips pages.
 */
public class Preferences extends PreferenceActivity implements OnPreferenceChangeListener, OnPreferenceClickListener {
	
	public static final String ANY = "Any";
	public static final String WIFI = "Wi-Fi";
	
	private Context context;
	private Preference showAboutDialog;
	private Preference showSearchTipsDialog;
	
	private AppData appData;
	private SQLiteDatabase db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		addPreferencesFromResource(R.xml.settings);
		
		// Open writable DB instance
		appData = new AppData(this);
		db = appData.getWritableDatabase();
		
		context = this;
		
		// Both keys must exist in R.xml.settings; findPreference returns null otherwise, and the
		// listener call would throw.
		showAboutDialog = findPreference("showAboutDialog");
		showAboutDialog.setOnPreferenceClickListener(this);
		
		showSearchTipsDialog = findPreference("showSearchTipsDialog");
		showSearchTipsDialog.setOnPreferenceClickListener(this);
		
	}
	
	@Override
	public void onStart() {
		super.onStart();
		

	}

	@Override
	public void onDestroy() {
		// Close DB instance
		db.close();
		// The database handle is closed before its helper.
		appData.close();
		super.onDestroy();
	}
	
	
	@Override
	public boolean onPreferenceClick(Preference preference) {
		
		Intent intent;
		
		// Matching uses the Preference objects captured in onCreate.
		if (preference.equals(showAboutDialog)) {
			intent = new Intent(this, About.class);
			startActivity(intent);
		}

		if (preference.equals(showSearchTipsDialog)) {
			intent = new Intent(this, AboutSearchTips.class);
			startActivity(intent);
		}

		
		// Returning true reports the click as handled.
		return true;
	}



	

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// Returning true lets every new value be stored as given.
		return true;
	}
	
	
	
}
