package com.jaldara.sdk.pay.common;

import java.math.BigInteger;

public class MzwPayDataFormat {
	
	public static String stringFormat(int exchangeRatio,String format,Object object){
		int amout_fee = 0;
		if(object instanceof Integer){
			amout_fee = ((Integer)object).intValue()*exchangeRatio;
		}else if(object instanceof String){
			amout_fee = Integer.parseInt((String)object)*exchangeRatio;
		}else if(object instanceof BigInteger){
			BigInteger integer1 = new BigInteger(object+"");
			BigInteger integer2 = new BigInteger(exchangeRatio+"");
			BigInteger	integer2_price = integer1.multiply(integer2);		
			return String.format(format, object,integer2_price);
		}
		
		return String.format(format, object,Integer.valueOf(amout_fee));
	}
}
