/*
 * Routes byte encryption and decryption to the cipher named by DEFAULT_ENCRYPT_TYPE. That field is
 * AES, so both calls go to AESUtil with its default seed, and any AESUtil failure comes back as
 * null.
 */
package gg.branoza.mobile.ycm.android.ads.util;

public class EncryptUtil {
	private static EncryptType DEFAULT_ENCRYPT_TYPE = EncryptType.AES;

	public static byte[] decrypt(byte[] source) {
		byte[] returnBytes = null;
		switch (DEFAULT_ENCRYPT_TYPE) {
		case AES:
			returnBytes = AESUtil.decrypt(source);
			break;
		// Any type other than AES, such as AZIP, leaves the result null.
		default:
			break;
		}
		return returnBytes;
	}

	public static byte[] encrypt(byte[] str) {
		byte[] returnBytes = null;
		switch (DEFAULT_ENCRYPT_TYPE) {
		case AES:
			returnBytes = AESUtil.encrypt(str);
			break;
		default:
			break;
		}
		return returnBytes;
	}

	public static enum EncryptType {
		AZIP, AES
	}

}
