package gg.branoza.mobile.ycm.android.ads.common;

import android.app.Activity;
import android.location.LocationManager;
import android.view.WindowManager;

import gg.branoza.mobile.ycm.android.ads.animations.AnimationManager;

/**
 * Global settings of the ad SDK, set by the host before the ads are created.
 */
public class AdManager
{
	/** When true the banner follows the screen rotation; otherwise it is sized as in portrait. */
	public static boolean isRelateScreenRotate = false;
	/** True when the host window is hardware accelerated; the banner's web view then draws in software. */
	public static boolean isCanHardWare = false;
	private static boolean mAnimation = true;
	private static int mAnimations = AnimationManager.ANY_ANIMATION;
	private static boolean mDebugMode = false;
	private static boolean mLogMode = false;
	private static LocationManager mLocationManager;

	public static int getAnimations()
	{
		return mAnimations;
	}

	public static boolean isAnimation()
	{
		return mAnimation;
	}

	public static void setAnimation(boolean animation)
	{
		mAnimation = animation;
	}

	public static void setDebugMode(boolean debugMode)
	{
		mDebugMode = debugMode;
	}

	public static boolean isLogMode()
	{
		return mLogMode;
	}

	public static void setLogMode(boolean logMode)
	{
		mLogMode = logMode;
	}

	public static void setLocationManager(LocationManager locationManager)
	{
		mLocationManager = locationManager;
	}

	public static void setRelateScreenRotate(Activity activity, boolean relate)
	{
		isRelateScreenRotate = relate;
		isCanHardWare = (activity.getWindow().getAttributes().flags
				& WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED) != 0;
	}
}
