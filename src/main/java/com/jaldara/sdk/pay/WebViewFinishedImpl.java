/*
 * Reacts to the end of a web payment page by starting an order query loop with the context, the
 * order and the registered callback. registerListener has to run before onWebViewFinished, or the
 * looper is built with a null callback.
 */
package com.jaldara.sdk.pay;

import android.content.Context;

import com.jaldara.sdk.pay.bean.OrderBean;
import com.jaldara.sdk.pay.callback.ISafetyPayCallback;
import com.jaldara.sdk.pay.query.OrderQueryLooper;

public class WebViewFinishedImpl implements WebViewFinishedCallback {

	private ISafetyPayCallback callback;
	private Context context;
	public WebViewFinishedImpl(Context context) {
		this.context = context;
	}
	
	public void registerListener(ISafetyPayCallback callback) {
		this.callback = callback;
	}
	@Override
	public void onWebViewFinished(OrderBean bean) {
		// A new looper is created on each call, so every finished page starts its own query.
		OrderQueryLooper orderQueryLooper = new OrderQueryLooper(context, bean, callback);
		orderQueryLooper.queryUntreatedOrder();
	}

}
