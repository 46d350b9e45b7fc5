/*
 * Starts a UnionPay payment through PayController with no callback, then turns the outcome passed
 * in later into the game's pay callback. On success the order's money becomes the UnionPay order
 * amount. In both cases the bean's order id is copied into the order and the order is sent with
 * code 1 or 0.
 */
package com.jaldara.sdk.pay.common;

import android.app.Activity;

import com.jaldara.sdk.login.MzwApiCallback;
import com.jaldara.sdk.login.MzwApiFactory;
import com.jaldara.sdk.pay.bean.OrderBean;
import com.jaldara.sdk.pay.domain.Order;
import com.jaldara.sdk.pay.unipay.bean.UnipayOrderInfo;
import com.jaldara.sdk.utils.PayController;

/**
 * 银联支付：插件的结果由MzwPayActivity.onActivityResult转来，这里把结果交给游戏
 */
public class MzwUnipayListener {
	private Activity activity;
	private OrderBean bean;
	private Order order;

	public MzwUnipayListener(Activity activity, OrderBean bean, Order order) {
		this.activity = activity;
		this.bean = bean;
		this.order = order;
	}

	public void onClick() {
		PayController.pay(PayController.PAY_UNION, activity, bean, order, null);
	}

	public void onPaySuccess() {
		// The amount string is parsed with Integer.valueOf; text that isn't an int throws before
		// any result is sent.
		order.setMoney(Integer.valueOf(((UnipayOrderInfo) bean.getPayOrderInfo()).getOrderAmount()));
		onResult(1);
	}

	public void onPayError() {
		onResult(0);
	}

	private void onResult(int code) {
		order.setOrderid(bean.getOrderid());
		MzwApiCallback callback = MzwApiFactory.getInstance().getCallback(MzwApiFactory.TYPE_PAY);
		// With no pay callback registered, the result is dropped.
		if (callback != null) {
			callback.onResult(code, order);
		}
	}
}
