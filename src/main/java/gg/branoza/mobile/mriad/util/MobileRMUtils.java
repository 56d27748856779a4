package gg.branoza.mobile.mriad.util;

import android.net.Uri;

/**
 * Helpers of the rich-media view.
 */
public class MobileRMUtils {

	/**
	 * Turns a map address into a URL a map app opens: a URL with a scheme stays, a place or
	 * address becomes a geo query. "Berlin Mitte" gives "geo:0,0?q=Berlin%20Mitte".
	 */
	public static String convert(String url) {
		if (url.startsWith("geo:") || url.contains("://")) {
			return url;
		}
		return "geo:0,0?q=" + Uri.encode(url);
	}
}
