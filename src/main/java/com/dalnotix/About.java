/*
 * Screen that shows the about text followed by the app's version name.
 */
package com.dalnotix;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows the about text with the version name.
 */
public class About extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before the findViewById below, which otherwise finds no about_text view.
		setContentView(R.layout.about);
		((TextView) findViewById(R.id.about_text)).setText(
				getString(R.string.about_text) + BuildConfig.VERSION_NAME);
	}
}
