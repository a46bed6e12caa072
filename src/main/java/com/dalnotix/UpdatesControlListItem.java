/*
 * Holds one update-category row: title, subtitle and preference key. It also keeps the key's
 * stored "updates" flag as read once in the constructor, plus a spinner flag that the activity's
 * click handler sets.
 */
package com.dalnotix;

import android.content.Context;
import android.content.SharedPreferences;

public class UpdatesControlListItem {
	private String text1;
	private String text2;
	private String preferenceName;
	private boolean updatePref;
	private boolean animatedSpinner = false;
	
	public UpdatesControlListItem(String text1, String text2, String name, Context context) {
		this.text1 = text1;
		this.text2 = text2;
		this.preferenceName = name;
		
		SharedPreferences prefs = context.getSharedPreferences("updates", Context.MODE_PRIVATE);
		
		// Taken once here and never refreshed, so it can lag behind later checkbox changes.
		this.updatePref = prefs.getBoolean(this.preferenceName, false);
	}
	
	public String getText1() {
		return this.text1;
	}
	
	public String getText2() {
		return this.text2;
	}
	
	public String getPreferenceName() {
		return this.preferenceName;
	}
	
	public boolean getUpdatePref() {
		return this.updatePref;
	}
	
	public void setAnimatedSpinner(boolean value) {
		this.animatedSpinner = value;
	}
	
	public boolean getAnimatedSpinner() {
		return this.animatedSpinner;
	}
}
