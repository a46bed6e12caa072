package com.dalnotix.util;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dalnotix.AppData;

/**
 * Lookup image for provided item from db
 */
public class ImageChecker {

	/**
	 * Returns the ImageID associated with the matching Name value in the given
	 * tables, or null if one doesn't exist or no network is available
	 * 
	 * @param imageName			Name column value to search for
	 * @param activity			current activity
	 * @param dbRefs			list of DB references to scan
	 * 
	 * @return	value for ImageID column
	 */
	public static String hasImage(String imageName, Activity activity, final String[] dbRefs) {
		String imageFile = null;
		
		if (!isNetworkAvailable(activity)) {
			return null; // can't check for images as no network
		}
		
		AppData appDB = new AppData(activity);
		SQLiteDatabase db = appDB.getWritableDatabase();
		
		boolean foundMatch = false;
		Cursor cur = null;
		String[] columns = {
				"ImageID"
		};
		
		for (int i = 0; !foundMatch && i < dbRefs.length; i++) {
			cur = db.query(dbRefs[i], columns, "Name = ?", new String[] {imageName}, null, null, null);
            while (!foundMatch && cur.moveToNext()) {
 				imageFile = cur.getString(0);
 				if (imageFile != null && !imageFile.trim().equals("") && !imageFile.trim().equals("0")) {
 					foundMatch = true;
 				}
            }
            cur.close();
		}
		
		db.close();
		
		if (imageFile != null && (imageFile.trim().equals("") || imageFile.trim().equals("0"))) {
			imageFile = null;
		}
		
		
		return imageFile;
	}
	
	private static boolean isNetworkAvailable(Activity activity) {
        ConnectivityManager cm =
            (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo(); // might be null if no network detected
        return networkInfo != null && networkInfo.isConnected();
	}
}
