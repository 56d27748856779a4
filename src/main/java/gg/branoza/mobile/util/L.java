package gg.branoza.mobile.util;

import android.util.Log;

/**
 * The SDK's logger over android.util.Log. It writes only while debug is on.
 */
public class L {

	public static boolean debug = false;

	public static void v(String tag, String msg) {
		if (debug) Log.v(tag, msg);
	}

	public static void d(String tag, String msg) {
		if (debug) Log.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		if (debug) Log.i(tag, msg);
	}

	public static void w(String tag, String msg) {
		if (debug) Log.w(tag, msg);
	}

	public static void w(String tag, String msg, Throwable tr) {
		if (debug) Log.w(tag, msg, tr);
	}

	/** A message for the developer who integrates the SDK: written even while debug is off. */
	public static void d_developer(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		if (debug) Log.e(tag, msg);
	}

	public static void e(String tag, String msg, Throwable tr) {
		if (debug) Log.e(tag, msg, tr);
	}
}
