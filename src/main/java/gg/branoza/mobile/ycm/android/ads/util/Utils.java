package gg.branoza.mobile.ycm.android.ads.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.provider.Settings;

import java.io.IOException;
import java.io.InputStream;

public class Utils
{
	/** Converts device pixels to MRAID points (density-independent) at the web view's scale. */
	public static int devicePixelToMraidPoint(int pixel, float scale)
	{
		return scale > 0 ? Math.round(pixel / scale) : pixel;
	}

	public static int dip2px(Context context, float dip)
	{
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** The bitmap of an asset of the app, or null when it is missing or not an image. */
	public static Bitmap loadAssetsBitmap(Context context, String name)
	{
		InputStream stream = null;
		try
		{
			stream = context.getAssets().open(name);
			return convertStreamToBitmap(stream);
		}
		catch (IOException e)
		{
			LogUtil.addErrorLog("asset " + name + ": " + e.getMessage());
			return null;
		}
		finally
		{
			closeStream(stream);
		}
	}

	/** Decodes the stream; null when it is missing or not an image. */
	public static Bitmap convertStreamToBitmap(InputStream stream) throws IOException
	{
		return BitmapFactory.decodeStream(stream);
	}

	public static void closeStream(InputStream stream)
	{
		if (stream != null)
		{
			try
			{
				stream.close();
			}
			catch (IOException e)
			{
			}
		}
	}

	/** True when the user lets the screen rotate with the device (auto-rotate on). */
	public static boolean isUserAllowOrientation(Context context)
	{
		return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
	}

	/** The external storage's path, or null when it is not mounted. */
	public static String getSDPath()
	{
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
		{
			return Environment.getExternalStorageDirectory().getPath();
		}
		return null;
	}
}
