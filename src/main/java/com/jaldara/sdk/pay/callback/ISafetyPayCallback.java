/*
 * A payment flow calls these on prepare, success and failure, passing the order bean each time.
 */
package com.jaldara.sdk.pay.callback;

import com.jaldara.sdk.pay.bean.OrderBean;

public interface ISafetyPayCallback {
	public void onPayPrepare(OrderBean orderbean);
	public void onPaySuccess(OrderBean orderbean);
	public void onPayFailed(OrderBean orderbean);
}
