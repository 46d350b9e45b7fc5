/*
 * Stand-in for the Alipay client app (package com.alipay.android.app) that takes the payment when it
 * is installed; these machines don't have it. It is a billing provider, so it answers unpaid: only a
 * test's own call to answerPaid(true) makes it answer paid.
 */
package com.alipay.android.app;

public class AlipayClient {
	private static boolean paid;

	public static void answerPaid(boolean paid) {
		AlipayClient.paid = paid;
	}

	/** Pays the order given as "key=value&..." text; true when it is paid. */
	public static boolean pay(String orderInfo) {
		return paid && orderInfo.contains("out_trade_no=") && orderInfo.contains("total_fee=");
	}
}
