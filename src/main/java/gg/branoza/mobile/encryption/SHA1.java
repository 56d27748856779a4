package gg.branoza.mobile.encryption;

import java.security.NoSuchAlgorithmException;

/**
 * SHA-1 of a string's UTF-8 bytes as 40 lowercase hex digits.
 */
public class SHA1 {

	public static String SHA(String text) throws NoSuchAlgorithmException {
		return MD5.hex("SHA-1", text, 40);
	}
}
