/*
 * Holds the current page context (title, comma-joined categories, url and keywords) in static
 * fields shared by the whole process. Each setter first clears its field, so passing null or empty
 * input resets it to "".
 */
package gg.branoza.mobile.util;

import android.text.TextUtils;

public class MobileContent {

	public static String title = "";

	public static String cat = "";

	public static String url = "";

	public static String keywords = "";

	/**
	 * Joins the amax_value of each type with commas. Two types with values a and b give "a,b".
	 */
	public static void setCat(MobileContentCatType... content) {
		cat = "";
		if (content != null) {
			MobileContentCatType[] contentType = content.clone();
			if (contentType != null && contentType.length > 0) {
				for (int i = 0; i < contentType.length; i++) {
					if (TextUtils.isEmpty(cat)) {
						cat = contentType[i].amax_value;
					} else {
						cat = cat + "," + contentType[i].amax_value;
					}
				}
			}
		}
	}

	public static void setKeywords(String... content) {
		keywords = "";
		if (content != null) {
			String[] contentType = content.clone();
			if (contentType != null && contentType.length > 0) {
				for (int i = 0; i < contentType.length; i++) {
					// Only leading empty or null entries are dropped. An empty entry later on
					// leaves a doubled comma, such as "a,,b".
					if (TextUtils.isEmpty(keywords)) {
						keywords = contentType[i];
					} else {
						keywords = keywords + "," + contentType[i];
					}
				}
			}
		}
	}

	public static void setTitle(String content) {
		title = "";
		if (!TextUtils.isEmpty(content)) {
			title = content;
		}
	}

	public static void setUrl(String content) {
		url = "";
		if (!TextUtils.isEmpty(content)) {
			url = content;
		}
	}

}
