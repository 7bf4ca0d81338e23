/*
 * Writes debug messages to the Android log under one fixed tag.
 */
package android.support.util;

import android.util.Log;

public class D {

	public static void log(String msg) {
		Log.d("Sybetix", msg);
	}
}
