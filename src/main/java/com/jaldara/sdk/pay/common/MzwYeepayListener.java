/*
 * Keeps what a charge-card payment needs. onClick hands it all to PayController as PAY_CHARGECARD,
 * together with the given callback, which receives the result.
 */
package com.jaldara.sdk.pay.common;

import android.app.Activity;

import com.jaldara.sdk.pay.bean.OrderBean;
import com.jaldara.sdk.pay.callback.ISafetyPayCallback;
import com.jaldara.sdk.pay.domain.Order;
import com.jaldara.sdk.utils.PayController;

/**
 * 易宝充值卡/点卡支付，结果交给callback
 */
public class MzwYeepayListener {
	private Order order;
	private Activity activity;
	private OrderBean bean;
	private ISafetyPayCallback callback;

	public MzwYeepayListener(Order order, Activity activity, OrderBean bean, ISafetyPayCallback callback) {
		this.order = order;
		this.activity = activity;
		this.bean = bean;
		this.callback = callback;
	}

	public void onClick() {
		PayController.pay(PayController.PAY_CHARGECARD, activity, bean, order, callback);
	}
}
