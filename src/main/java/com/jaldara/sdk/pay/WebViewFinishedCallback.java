/*
 * Callback invoked with the order once a web payment page has finished.
 */
package com.jaldara.sdk.pay;

import com.jaldara.sdk.pay.bean.OrderBean;

public interface WebViewFinishedCallback {
	public void onWebViewFinished(OrderBean bean);
}
