package gg.branoza.mobile.ycm.android.ads.util;

import android.util.Log;

import gg.branoza.mobile.ycm.android.ads.common.AdManager;

/**
 * The ad SDK's log: plain messages only in log mode (AdManager.setLogMode), errors always.
 */
public class LogUtil
{
	private static final String TAG = "ycm";

	public static void addLog(String msg)
	{
		if (AdManager.isLogMode())
		{
			Log.d(TAG, String.valueOf(msg));
		}
	}

	public static void addErrorLog(String msg)
	{
		Log.e(TAG, String.valueOf(msg));
	}
}
