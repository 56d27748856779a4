package gg.branoza.mobile.encryption;

import gg.branoza.mobile.util.MobileUtilTool;

/**
 * MD5 of a string's UTF-8 bytes as 32 lowercase hex digits (MobileUtilTool.md5).
 */
public class MD5 {

	public static String MD5Encode(String text) {
		return MobileUtilTool.md5(text);
	}
}
