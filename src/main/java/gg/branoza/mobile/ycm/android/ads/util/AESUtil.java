/*
 * Encrypts and decrypts bytes with AES in ECB mode with PKCS7 padding, and converts between bytes
 * and uppercase hex strings. The string overloads turn a seed and text into bytes, pass them to
 * the byte overloads, and hex-decode or hex-encode around them. The one-argument byte overloads
 * use the built-in default seed. The seed bytes serve as the key unchanged, so their length must
 * be a valid AES key size. Every public crypto method catches failures, prints the stack trace and
 * returns null.
 */
package gg.branoza.mobile.ycm.android.ads.util;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {
    private static final String DEFAULTSEED_STRING = "REPLACE_WITH_32_CHAR_AES_KEY_000";
    public static final String TAG = "AESUtils";

    /**
     * The shift binds tighter than the mask. For b = (byte)0xA7, which is -89, -89 >> 4 is -6 and
     * -6 & 0xF is 10, giving 'A'. Then b & 0xF is 7, so the output is "A7".
     */
    private static void appendHex(StringBuffer buffer, byte b) {
        String str = "0123456789ABCDEF";
        buffer.append(str.charAt(0xF & b >> 4)).append(str
                .charAt(b & 0xF));
    }

    /**
     * Returns null if the hex is malformed, the key length is wrong or the padding check fails,
     * because toByte also runs inside the try. Decrypted bytes become text with the platform
     * default charset.
     */
    public static String decrypt(String seed, String hexData) {
        String result = null;
        try{
            byte[] encryptedBytes = toByte(hexData);
            byte[] decryptedBytes = decrypt(seed.getBytes(), encryptedBytes);
            result = new String(decryptedBytes);
        }catch(Exception e){
            e.printStackTrace();
        }
        return result;
    }

    public static byte[] decrypt(byte[] data) {
        return decrypt(DEFAULTSEED_STRING.getBytes(), data);
    }

    public static byte[] decrypt(byte[] seed, byte[] data) {
        byte[] result = null;
        try {
            byte[] decrypted = doDecrypt(getRawKey(seed), data);
            result = decrypted;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static byte[] doDecrypt(byte[] key, byte[] data)
            throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
        // Mode 2 is Cipher.DECRYPT_MODE. Input whose length is not a multiple of 16 throws
        // IllegalBlockSizeException, which the public callers turn into null.
        cipher.init(2, keySpec);

        byte[] decrypted = cipher.doFinal(data);
        return decrypted;
    }

    private static byte[] doEncrypt(byte[] key, byte[] data)
            throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
        // Mode 1 is Cipher.ENCRYPT_MODE. Output is padded up to the next multiple of 16 bytes, so
        // 5 input bytes give 16 and 16 give 32.
        cipher.init(1, keySpec);
        byte[] encrypted = cipher.doFinal(data);
        return encrypted;
    }

    /**
     * Seed and text are turned into bytes with the platform default charset, so decrypt(String,
     * String) must run under the same charset to get the text back.
     */
    public static String encrypt(String seed, String plainText) {
        return toHex(encrypt(seed.getBytes(), plainText.getBytes()));
    }

    public static byte[] encrypt(byte[] data) {
        return encrypt(DEFAULTSEED_STRING.getBytes(), data);
    }

    public static byte[] encrypt(byte[] seed, byte[] data) {
        byte[] result = null;
        try {
            byte[] encrypted = doEncrypt(getRawKey(seed), data);
            result = encrypted;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String fromHex(String hex) {
        return new String(toByte(hex));
    }

    /**
     * No derivation is applied: a 32-byte seed gives an AES-256 key, while a 10-byte seed fails at
     * cipher init with InvalidKeyException.
     */
    private static byte[] getRawKey(byte[] seed) {
        return seed;
    }

    public static byte[] toByte(String hex) {

        // An odd trailing character is dropped, and a non-hex pair throws NumberFormatException.
        // "7F80" parses to 127 and 128, and byteValue wraps 128 to -128.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = Integer.valueOf(hex.substring(2 * i,2 * i + 2), 16).byteValue();

        }
        return bytes;
    }

    public static String toHex(String text) {
        return toHex(text.getBytes());
    }

    public static String toHex(byte[] bytes) {
        // A null from a failed encrypt comes out here as an empty string rather than null.
        if (bytes == null){
            return "";
        }

        StringBuffer buffer = new StringBuffer(2 * bytes.length);

        for (int i = 0; i < bytes.length; i++) {
            appendHex(buffer, bytes[i]);
        }
        return buffer.toString();
    }
}
