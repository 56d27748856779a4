package gg.branoza.mobile.encryption;

import android.util.Base64;

/**
 * Base64 encoding through android.util.Base64; flags are its flags (0 = DEFAULT).
 */
public class EtmobBase64 {

	public static String encodeToString(byte[] input, int flags) {
		return Base64.encodeToString(input, flags);
	}
}
