/*
 * Converts strings to and from an encrypted text form. encode takes the string's GBK bytes,
 * encrypts them and passes the result through Base.encode, and decode runs those same steps in
 * reverse.
 */
package com.jaldara.lib.datainterface.dao.local;

import com.jaldara.lib.utils.core.security.Base;
import com.jaldara.lib.utils.core.security.SecurityUtils;

import java.io.UnsupportedEncodingException;

public class LocalUtils {

	public static String decode(String value) throws UnsupportedEncodingException {
		byte[] buff = SecurityUtils.decrypt(Base.decode(value));
		return new String(buff, "gbk");
	}

	public static String encode(String value) throws UnsupportedEncodingException {
		return Base.encode(SecurityUtils.encrypt(value.getBytes("gbk")));
	}
	
	
}
