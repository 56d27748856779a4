package gg.branoza.mobile.encryption;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a string's UTF-8 bytes as 32 lowercase hex digits.
 */
public class MD5 {

	public static String MD5Encode(String text) {
		try {
			return hex("MD5", text, 32);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	static String hex(String algorithm, String text, int digits) throws NoSuchAlgorithmException {
		byte[] digest = MessageDigest.getInstance(algorithm).digest(text.getBytes(Charset.forName("UTF-8")));
		return String.format("%0" + digits + "x", new BigInteger(1, digest));
	}
}
