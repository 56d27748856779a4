/*
 * Static screen helpers for an ad view: scale pixel values by a factor, read and cache the display
 * density, tell landscape from portrait, and return the screen's two sides with the smaller first.
 * Density and the last size are kept in static fields, so every caller in the process shares them.
 */
package gg.branoza.mobile.mriad.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import gg.branoza.mobile.util.L;

public class MobileScreenCalc
{
  private static double density = -1.0D;
  private static int[] screenSize;

  /**
   * Scales only by a positive factor, so zero, negative or NaN leaves the value unchanged: 50 at
   * 1.5 gives 75, and 50 at 0 gives 50.
   */
  public static double convertToScreenPixels(double orgPx, double scale)
  {
    if (!(scale > 0.0D))
      return orgPx;
    return orgPx * scale;
  }

  public static int convertToScreenPixels(int orgPx, double scale)
  {
    // Truncates toward zero: 33 at 1.5 is 49.5, returned as 49.
    return (int)convertToScreenPixels((double)orgPx, scale);
  }

  public static double getDensity(Activity activity)
  {
    // -1 marks the value as not yet computed; the first result, including the 1.0 fallback after
    // an error, is cached for all later calls.
    if (density == -1.0D)
    {
      try
      {
        if (activity.getPackageManager().getApplicationInfo(activity.getPackageName(), 0).targetSdkVersion < 4)
        {
          density = 1.0D;
        }
        else
        {
          DisplayMetrics metrics = new DisplayMetrics();
          activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
          density = metrics.density;
        }
      }
      catch (Exception e)
      {
        L.e("AdsMOGO SDK", "get density error", e);
        density = 1.0D;
      }
    }
    return density;
  }

  public static boolean getScreenIsHorizontal(Context context)
  {
    int orientation = context.getResources().getConfiguration().orientation;
    // True for every orientation value except portrait (1), so an undefined orientation also
    // counts as horizontal.
    return (orientation == 2) || (orientation != 1);
  }

  public static int[] getWidthAndHeight(Context context)
  {
    WindowManager windowManager = (WindowManager)context.getSystemService("window");
    int width = windowManager.getDefaultDisplay().getWidth();
    int height = windowManager.getDefaultDisplay().getHeight();
    // smaller side first
    if (height > width)
      screenSize = new int[] { width, height };
    else
      screenSize = new int[] { height, width };
    // The result is also kept in the static field; 1920x1080 and 1080x1920 both give {1080, 1920}.
    return screenSize;
  }
}
