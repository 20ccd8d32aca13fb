/*
 * Reads and writes boolean values in the app's default SharedPreferences. A missing key reads as
 * false, and writes go through apply, which stores to disk asynchronously.
 */
package com.eltefen.util;

import android.preference.PreferenceManager;

import com.eltefen.App;

public class PrefsUtils {
	public static boolean getBooleanPref(String prefName) {
		return PreferenceManager.getDefaultSharedPreferences(App.appContext).getBoolean(prefName, false);
	}
	
	public static void setBooleanPref(String prefName, boolean prefValue) {
		PreferenceManager.getDefaultSharedPreferences(App.appContext).edit().putBoolean(prefName, prefValue).apply();
	}
	
}
