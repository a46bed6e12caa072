package com.dalnotix.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dalnotix.BuildConfig;
import com.dalnotix.R;

/**
 * Shows the end-user licence once per app version. Accepting records it in the app's preferences,
 * declining closes the activity.
 */
public class SimpleEula {

	private static final String EULA_PREFIX = "eula_";
	private Activity mActivity;

	public SimpleEula(Activity context) {
		mActivity = context;
	}

	public void show() {
		// The key holds the version code, so a new version shows the licence again
		final String eulaKey = EULA_PREFIX + BuildConfig.VERSION_CODE;
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mActivity);
		if (prefs.getBoolean(eulaKey, false)) {
			return;
		}
		new AlertDialog.Builder(mActivity)
				.setTitle(R.string.eula_title)
				.setMessage(R.string.eula_text)
				.setCancelable(false)
				.setPositiveButton(R.string.eula_accept, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogInterface, int i) {
						prefs.edit().putBoolean(eulaKey, true).commit();
						dialogInterface.dismiss();
					}
				})
				.setNegativeButton(R.string.eula_refuse, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						mActivity.finish();
					}
				})
				.show();
	}
}
