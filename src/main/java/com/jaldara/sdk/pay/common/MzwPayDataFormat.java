/*
 * Formats an amount together with its count, the amount times exchangeRatio, using the caller's
 * format. For ratio 10, format "%s:%d" and input "6", it returns "6:60".
 */
package com.jaldara.sdk.pay.common;

import java.math.BigInteger;

public class MzwPayDataFormat {
	
	public static String stringFormat(int exchangeRatio,String format,Object object){
		int count = 0;
		if(object instanceof Integer){
			count = ((Integer)object).intValue()*exchangeRatio;
		}else if(object instanceof String){
			count = Integer.parseInt((String)object)*exchangeRatio;
		}else if(object instanceof BigInteger){
			BigInteger money = new BigInteger(object+"");
			BigInteger ratio = new BigInteger(exchangeRatio+"");
			BigInteger	bigCount = money.multiply(ratio);		
			return String.format(format, object,bigCount);
		}
		
		// For any other type the count stays 0. The int products overflow silently, but the
		// BigInteger branch does not.
		return String.format(format, object,count);
	}
}
