/*
 * Writes debug-level log lines only when BuildConfig.DEBUG is true.
 */
package gapp.anime.utils;

import android.util.Log;

import gapp.anime.ui.BuildConfig;

public class DebugLog {
	public static void log(String tag, String text) {
		if (BuildConfig.DEBUG) {
			Log.d(tag, text);
		}
	}
}
