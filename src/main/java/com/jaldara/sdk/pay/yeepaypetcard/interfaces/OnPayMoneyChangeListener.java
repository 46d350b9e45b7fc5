/*
 * Single callback that receives a price as an int.
 */
package com.jaldara.sdk.pay.yeepaypetcard.interfaces;

public interface OnPayMoneyChangeListener {

	public void onPriceChange(int price);
}
