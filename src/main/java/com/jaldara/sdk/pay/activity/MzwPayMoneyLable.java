/*
 * Holds one public static int, label, that starts at zero and is shared process-wide.
 */
package com.jaldara.sdk.pay.activity;

public class MzwPayMoneyLable {
	
	public static int label = 0;
	
}
