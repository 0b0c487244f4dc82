/*
 * Static helpers that write to the Android log under one tag; warnings and errors always log,
 * while debug output depends on DEBUG.
 */
package designing.clock.neo05;

import android.util.Log;

public class Utils {
	private static final boolean DEBUG = true;
	private static final String TAG = "LiveWallpapermax91";

	public static void log_debug(String str) {
		if(DEBUG) {
			Log.d(TAG, str);
		}
	}

	public static void log_warn(String str) {
		Log.w(TAG, str);
	}

	public static void log_error(String str) {
		Log.e(TAG, str);
	}

	public static void log_error(String str, Throwable tr) {
		Log.e(TAG, str, tr);
	}
}
