package com.dalnotix;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows the Find the Finders app text.
 */
public class AboutFindTheFindersApp extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_find_the_finders_app);
	}
}
