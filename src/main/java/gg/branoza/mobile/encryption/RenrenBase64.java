/*
 * Encodes bytes into standard Base64 text and decodes it back, working directly on byte arrays
 * with the alphabet A-Z, a-z, 0-9, '+', '/' and '=' padding. The String overloads only convert to
 * bytes with the platform default charset and delegate. Decoding first turns every character into
 * its 6-bit value in place, then packs groups of four values into three bytes. Encoding does the
 * reverse: it packs into 6-bit values, then maps them to characters and overwrites the tail with
 * '='.
 */
package gg.branoza.mobile.encryption;

public class RenrenBase64 {

	/**
	 * 执行字符串Base64解码
	 * @param base64Str 待解码字符串
	 * @return byte[] 解码后的字节数组
	 */
	public final static byte[] decode(String base64Str) {
		// A null string yields null instead of reaching the byte overload.
		return base64Str == null ? null : decode(base64Str.getBytes());
	}
	
	/**
	 * The characters in base64bytes are overwritten with their 6-bit values, so the caller's array
	 * is changed after this returns.
	 */
	public final static byte[] decode(byte[] base64bytes) {
		//计算实际的解码后的字节数组长度
		int byteLen = base64bytes.length;
		//去除可能存在的（即尾部多余的）"="占位符
		while (base64bytes[byteLen - 1] == '=') {
			byteLen--;
		}
		//Base64每4个字符编码后对应3个字节
		byte[] decoderBytes = new byte[byteLen - base64bytes.length / 4];
		
		//把字符转换为0~63之间的整数		
		for (int i = 0; i < base64bytes.length; i++) {
			//'A'~'Z'会被转换为0~25,'a'~'z'会被转换为26~51,'0'~'9'会被转换为52~61,'+'会被转换为62,'/'会被转换为63
			if (base64bytes[i] == '=') {
				base64bytes[i] = 0;
			} else if (base64bytes[i] == '/') {
				base64bytes[i] = 63;
			} else if (base64bytes[i] == '+') {
				base64bytes[i] = 62;
			} else if (base64bytes[i] >= '0' && base64bytes[i] <= '9') {
				// The offsets move each range onto its alphabet position, for example '0' (48) + 4
				// = 52 and 'a' (97) - 71 = 26.
				base64bytes[i] += 4;
			} else if (base64bytes[i] >= 'a' && base64bytes[i] <= 'z') {
				base64bytes[i] -= 71;
			} else if (base64bytes[i] >= 'A' && base64bytes[i] <= 'Z') {
				base64bytes[i] -= 65;
			}
		}
		int srcPos = 0;
		int decodePos = 0;
		//解码，每4个字节还原成3个字节
		while (decodePos < decoderBytes.length - 2) {
			// Each output byte joins the low bits of one 6-bit value with the high bits of the
			// next; the & 0xFF drops bits shifted above a byte.
			decoderBytes[decodePos] = (byte) ((base64bytes[srcPos] << 2 & 0xFF) | (base64bytes[srcPos + 1] >>> 4 & 0x3));
			decoderBytes[decodePos + 1] = (byte) ((base64bytes[srcPos + 1] << 4 & 0xFF) | (base64bytes[srcPos + 2] >>> 2 & 0xF));
			decoderBytes[decodePos + 2] = (byte) ((base64bytes[srcPos + 2] << 6 & 0xFF) | (base64bytes[srcPos + 3] & 0x3F));
			decodePos += 3;
			srcPos += 4;
		}
		//处理解码后的字节数组中未处理的位
		if (decodePos < decoderBytes.length) {
			decoderBytes[decodePos] = (byte) ((base64bytes[srcPos] << 2 & 0xFF) | (base64bytes[srcPos + 1] >>> 4 & 0x3));
		}
		decodePos += 1;
		if (decodePos < decoderBytes.length) {
			decoderBytes[decodePos] = (byte) ((base64bytes[srcPos + 1] << 4 & 0xFF) | (base64bytes[srcPos + 2] >>> 2 & 0xF));
		}
		return decoderBytes;
	}

	/**
	 * 执行Base64编码
	 * @param str 待编码字符串
	 * @return String	编码后的字符串
	 */
	public final static String encode(String str) {
		return encode(str.getBytes());
	}
	
	public final static String encode(byte[] desBytes) {
		if (desBytes == null) {
			return null;
		}
		// Two extra zero bytes let the loop always read three source bytes, even when the input
		// length is not a multiple of 3.
		byte[] desThreeBits = new byte[desBytes.length + 2];
		System.arraycopy(desBytes, 0, desThreeBits, 0, desBytes.length);
		//计算编码后的字节数组长度
		byte[] encodeBytes = new byte[desThreeBits.length / 3 << 2];
		//3字节分割，每3个字节对应4个字符
		int charPos = 0;
		int desPos = 0;
		while (desPos < desBytes.length) {
			// The & masks remove the sign extension Java applies when a negative byte is shifted
			// right.
			encodeBytes[charPos] = (byte) (desThreeBits[desPos] >>> 2 & 0x3F);
			encodeBytes[charPos + 1] = (byte) ((desThreeBits[desPos] << 4 & 0x3F) | (desThreeBits[desPos + 1] >>> 4 & 0xF));
			encodeBytes[charPos + 2] = (byte) ((desThreeBits[desPos + 1] << 2 & 0x3F) | (desThreeBits[desPos + 2] >>> 6 & 0x3));
			encodeBytes[charPos + 3] = (byte) (desThreeBits[desPos + 2] & 0x3F);
			desPos += 3;
			charPos += 4;
		}
		//将字节转换为base64编码字符
		for (int i = 0; i < encodeBytes.length; i++) {
			if (encodeBytes[i] < 26) {
				encodeBytes[i] += 65;
			} else if (encodeBytes[i] < 52) {
				encodeBytes[i] += 97 - 26;
			} else if (encodeBytes[i] < 62) {
				encodeBytes[i] += 48 - 52;
			} else if (encodeBytes[i] < 63) {
				encodeBytes[i] = '+';
			} else {
				encodeBytes[i] = '/';
			}
		}
		//将原字节数组映射到目标字节数组时可能在目标字节数组的尾部多出现"="字符(base64编码)
		//如果原字节数组中的字节数不是3的整数倍，多余的两個字符会转换为两个"="做占位符
		for (int i = encodeBytes.length - 1; i > (desBytes.length << 2) / 3; i--) {
			encodeBytes[i] = '=';
		}
		return new String(encodeBytes);
	}

}
