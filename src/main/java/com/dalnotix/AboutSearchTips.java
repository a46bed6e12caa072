/*
 * Screen that only shows the search tips layout, with no state or handlers.
 */
package com.dalnotix;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows the search tips.
 */
public class AboutSearchTips extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_search_tips);
	}
}
