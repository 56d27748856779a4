package gg.branoza.mobile.encryption;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-1 of a string's UTF-8 bytes as 40 lowercase hex digits.
 */
public class SHA1 {

	public static String SHA(String text) throws NoSuchAlgorithmException {
		byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes(Charset.forName("UTF-8")));
		return String.format("%040x", new BigInteger(1, digest));
	}
}
