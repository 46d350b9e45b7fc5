/*
 * Hashes strings to hex MD5, and encrypts or decrypts bytes with AES/ECB/PKCS5Padding under the
 * key fixed in the class. encrypt and decrypt share one helper that differs only in the cipher
 * mode.
 */
package com.jaldara.lib.utils.core.security;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SecurityUtils {
	private static final byte[] KEY = "jaldara-mzw-2013".getBytes();

	public static String getMd5(String str) {
		return getMd5(str, "UTF-8");
	}

	/**
	 * The MD5 of the string's bytes in the charset, as 32 lower-case hex digits; null on failure.
	 */
	public static String getMd5(String str, String charset) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(charset));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking turns byte -1 into 255, printed "ff"; %02x pads 10 to "0a", so 16 bytes
				// give 32 digits.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}

	public static byte[] encrypt(byte[] data) {
		return crypt(Cipher.ENCRYPT_MODE, data);
	}

	public static byte[] decrypt(byte[] data) {
		return crypt(Cipher.DECRYPT_MODE, data);
	}

	private static byte[] crypt(int mode, byte[] data) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(mode, new SecretKeySpec(KEY, "AES"));
			return cipher.doFinal(data);
		} catch (Exception e) {
			// Any cipher failure, such as bad padding on decrypt, reaches the caller wrapped in an
			// unchecked exception.
			throw new IllegalArgumentException(e);
		}
	}
}
