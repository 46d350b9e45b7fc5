package com.jaldara.lib.utils.core.security;

import android.util.Base64;

/**
 * Base64 without line breaks, in the URL and file name safe alphabet, so that an encoded value
 * can name a folder and travel in a form parameter.
 */
public class Base {

	/**
	 * Uses '-' and '_' in place of '+' and '/', keeps '=' padding and adds no newline.
	 */
	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP | Base64.URL_SAFE);
	}

	public static byte[] decode(String str) {
		return Base64.decode(str, Base64.NO_WRAP | Base64.URL_SAFE);
	}
}
