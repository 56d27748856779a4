/*
 * Screen measurement helpers: they convert sizes by density, read the dpi, density and
 * orientation, sort the dpi into three size classes, and return the short and long screen sides.
 * Density is cached in a static field after the first read, whether that read succeeded or failed,
 * so later display changes are not seen. pngSize and widthAndHeight are overwritten on every call.
 */
package gg.branoza.mobile.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class MobileScreenCalc {
	private static int pngSize = -1;
	private static double density = -1;

	private static int[] widthAndHeight;

	/**
	 * Converts a single dimension of a view to current screen-pixels.
	 * 
	 * @param value
	 *            The value to convert
	 * @param density
	 *            Density of the screen; values not above 0 leave the value
	 *            unchanged
	 * @return The converted value
	 */
	public static double convertToScreenPixels(double value, double density) {
		// A density of zero or below is treated as unknown. Otherwise, for example, 50 at density
		// 1.5 gives 75.0.
		if (density > 0) {
			return value * density;
		}
		return value;
	}

	/**
	 * Converts a single dimension of a view to current screen-pixels.
	 * 
	 * @param value
	 *            The value to convert
	 * @param density
	 *            Density of the screen
	 * @return The converted value
	 */
	public static int convertToScreenPixels(int value, double density) {
		// The cast truncates toward zero, so 33 at density 1.5 gives 49.5 and returns 49.
		return (int) convertToScreenPixels((double) value, density);
	}

	/**
	 * 功能描述： 获取机型像素。
	 * 
	 * 传入参数： Activity activity
	 * 
	 * 返回类型： int
	 * */
	
	public static int getDPI(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();

		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

		return dm.densityDpi;
	}

	/**
	 * 功能描述： 获取屏幕密度。
	 * 
	 * 传入参数： Activity activity
	 * 
	 * 返回类型： double
	 * */
	public static double getDensity(Activity activity) {
		// -1 marks "not read yet". The fallback of 1 after an exception is cached in the same way.
		if (density == -1) {
			try {
				DisplayMetrics dm = new DisplayMetrics();
				activity.getWindowManager().getDefaultDisplay()
						.getMetrics(dm);
				density = dm.density;
			} catch (Exception e) {
				L.e("AdsMOGO SDK", "get density error", e);
				density = 1;
			}
		}
		return density;
	}

	/**
	 * 功能描述： 获取大小。
	 * 
	 * 传入参数： Activity activity
	 * 
	 * 返回类型： int
	 * */
	
	public static int getPngSize(Activity activity) {
		int dpi = getDPI(activity);
		// A dpi of 120 gives 1, 160 gives 2, and 240 or above gives 3.
		if (dpi <= 120) {
			pngSize = 1;
		} else if (dpi <= 160) {
			pngSize = 2;
		} else {
			pngSize = 3;
		}
		return pngSize;
	}

	/**
	 * 功能描述： 获取屏幕方向。
	 * 
	 * 参数： @param context 应用Context
	 * 
	 * 返回： <br>
	 * true为横屏<br>
	 * false为竖屏<br>
	 * */

	public static boolean getScreenIsHorizontal(Context context) {
		Configuration conf = context.getResources().getConfiguration();
		int ori = conf.orientation;
		if (ori == Configuration.ORIENTATION_LANDSCAPE) {
			return true;
		} else if (ori == Configuration.ORIENTATION_PORTRAIT) {
			return false;
		} else {
			// Undefined or any other orientation value counts as landscape.
			return true;
		}
	}
	
	public static int[] getWidthAndHeight(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		
		// Always returns {short side, long side}, whatever the orientation. A 1280 by 720
		// landscape screen gives {720, 1280}.
		if (height > width) {
			widthAndHeight = new int[]{width, height};
		} else {
			widthAndHeight = new int[]{height, width};
		}
		return widthAndHeight;
	}

}
