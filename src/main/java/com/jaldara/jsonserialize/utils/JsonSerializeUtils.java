/*
 * Wraps Base's encode and decode for strings; both byte conversions use the platform default
 * charset.
 */
package com.jaldara.jsonserialize.utils;

import com.jaldara.lib.utils.core.security.Base;

public class JsonSerializeUtils {

	public static String str2Base64(String str) {
		return Base.encode(str.getBytes());
	}

	public static String base642Str(String str) {
		return new String(Base.decode(str));
	}
}
