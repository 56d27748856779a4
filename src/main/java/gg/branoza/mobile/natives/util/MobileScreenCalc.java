/*
 * Converts density-independent sizes to device pixels and reads display traits: a density that is
 * cached after the first read, a three-step size bucket from DPI, the screen size in portrait
 * order, and the orientation.
 */
package gg.branoza.mobile.natives.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class MobileScreenCalc {
	private static int[] screenWidthAndHeight;
	
	/**
	 * A zero or negative density leaves the value unchanged, so an unknown density falls back to a
	 * 1:1 scale.
	 */
	public static double convertToScreenPixels(double pixels, double density) {
        if (density > 0) {
            return pixels * density;
        } else {
            return pixels;
        }
    }

    /**
     * The cast truncates toward zero: 3 at density 1.5 gives 4.5, returned as 4.
     */
    public static int convertToScreenPixels(int pixels, double density) {
        return (int)convertToScreenPixels((double)pixels, density);
    }
         
    public static int getDPI(Activity activity) {
    	DisplayMetrics metrics = new DisplayMetrics();
    	activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.densityDpi;
    }

    private static double cachedDensity = -1;

    /**
     * Reads the density once per process and reuses it; if reading fails it caches 1, so later
     * calls never retry.
     */
    public static double getDensity(Activity activity) {
        if (cachedDensity == -1) {
        	try {
				DisplayMetrics metrics = new DisplayMetrics();
				activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
				cachedDensity = metrics.density;
        	} catch (Exception e) {
        		L.e(MobileUtil.ADMOGO, "get density error",  e);
        		cachedDensity = 1;
        	}
        }
        return cachedDensity;
    }
    
    private static int cachedPngSize = -1;

    /**
     * Buckets the DPI: 120 or less gives 1, up to 160 gives 2, anything higher gives 3, recomputed
     * on every call.
     */
    public static int getPngSize(Activity activity) {
        
        int dpi = getDPI(activity);
        if (dpi <= 120) {
        	cachedPngSize = 1;
        } else if (dpi <= 160) {
        	cachedPngSize = 2;
        } else {
        	cachedPngSize = 3;
        }
        return cachedPngSize;
    }
    
    /**
     * Returns {shorter, longer} whatever the rotation, e.g. a 1920x1080 landscape display yields
     * {1080, 1920}; each call replaces the shared static array.
     */
    public static int[] getWidthAndHeight( Context context) {
    	WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		
		if (height > width) {
			screenWidthAndHeight = new int[]{width,height};
		} else {
			screenWidthAndHeight = new int[]{height,width};
		}
	
		
		return screenWidthAndHeight;
	}
    
    /**
     *  判断当前屏幕是否为横屏
     */
    public static boolean getScreenIsHorizontal(Context context) {
    	// Any orientation other than portrait, including undefined or square, counts as
    	// horizontal.
    	int orientation = context.getResources().getConfiguration().orientation;
    	if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
    		return true;
    	} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
    		return false;
    	} else {
    		return true;
    	}
    }

}
