package gg.branoza.mobile.ycm.android.ads.views;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.CalendarContract;

import gg.branoza.mobile.ycm.android.ads.util.EnumUtil;

/**
 * What the device offers a creative (MRAID supports()): texting and calls need telephony, calendar
 * an app that adds events, storePicture the storage permission; inline video always plays.
 */
public class DeviceFeatures
{
	private final Context mContext;

	public DeviceFeatures(Context context)
	{
		mContext = context;
	}

	public boolean isSupported(EnumUtil.FEATURES feature)
	{
		PackageManager pm = mContext.getPackageManager();
		switch (feature)
		{
		case sms:
		case tel:
			return pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
		case calendar:
			return new Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI).resolveActivity(pm) != null;
		case storePicture:
			return mContext.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
					== PackageManager.PERMISSION_GRANTED;
		default:
			return true;
		}
	}
}
