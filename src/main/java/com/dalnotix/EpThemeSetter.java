/*
 * Holds no state; its constructor accepts a Context and ignores it.
 */
package com.dalnotix;

import android.content.Context;

public class EpThemeSetter {
	
	public EpThemeSetter(Context context) {
	}
}
