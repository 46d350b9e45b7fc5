/*
 * Sends a payment request to one of several channel handlers chosen by type, and passes their
 * results back through one shared callback. pay() marks the bean as the current order, stores the
 * caller's callback and the Order under that bean, copies product id and extern onto the bean, and
 * then starts the handler. CONTROLLERCALLBACK forwards events to the caller only for the current
 * bean, clears the map entries on success or failure, and reports the Order to the registered
 * MzwApiCallback. All state is static, so a new pay() call replaces the current order for the
 * whole process.
 */
package com.jaldara.sdk.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.jaldara.sdk.login.MzwApiCallback;
import com.jaldara.sdk.pay.ISafetyPay;
import com.jaldara.sdk.pay.alix.AlixSafetyPay;
import com.jaldara.sdk.pay.bean.OrderBean;
import com.jaldara.sdk.pay.callback.ISafetyPayCallback;
import com.jaldara.sdk.pay.domain.AlixPayOrderInfo;
import com.jaldara.sdk.pay.domain.Order;
import com.jaldara.sdk.pay.domain.YeePayOrderInfo;
import com.jaldara.sdk.pay.domain.YeePayPetCardOrderInfo;
import com.jaldara.sdk.pay.query.YeePayCardBean;
import com.jaldara.sdk.pay.unipay.UnipaySaftyPay;
import com.jaldara.sdk.pay.unipay.bean.UnipayOrderInfo;
import com.jaldara.sdk.pay.yeepay.YeePaySafetyPay;
import com.jaldara.sdk.pay.yeepay.token.YeepayTokenUtils;
import com.jaldara.sdk.pay.yeepaypetcard.YeePayPetCardSaftyPay;

import java.util.HashMap;

public class PayController {

	public static final int PAY_ALIPAY = 1;
	public static final int PAY_YEEPAY = 2;
	public static final int PAY_UNION = 3;
	public static final int PAY_CHARGECARD = 4;//充值卡充值

	private static OrderBean CURRENT_ORDER = null;
	/**
	 * Both maps are keyed by the OrderBean passed to pay(), so lookups depend on OrderBean's
	 * equals and hashCode.
	 */
	private static HashMap<OrderBean, ISafetyPayCallback> CALLBACKS = new HashMap<OrderBean, ISafetyPayCallback>();
	private static HashMap<OrderBean, Order> ORDERS = new HashMap<OrderBean, Order>();
	
	private static MzwApiCallback APICALLBACK;
	
	public static void registerApiCallback(MzwApiCallback callback) {
		APICALLBACK = callback;
	}

	/**
	 * Handed to the payment handlers in place of the caller's callback, so that bookkeeping runs
	 * before the caller hears of the result.
	 */
	private static ISafetyPayCallback CONTROLLERCALLBACK = new ISafetyPayCallback() {

		@Override
		public void onPaySuccess(OrderBean bean) {
			// The entry is removed before anything else, so a second success event for the same
			// bean finds no Order and passes null on.
			Order order = ORDERS.remove(bean);
			if (null != order) {
				order.setOrderid(bean.getOrderid());
				Object temp = bean.getPayOrderInfo();
				// The amount is read from whichever order-info type the bean carries; if none of
				// these four types match, the money field is left as it was.
				if (temp instanceof AlixPayOrderInfo) {
					AlixPayOrderInfo o = (AlixPayOrderInfo) temp;
					order.setMoney(Integer.valueOf(o.getTotal_fee()));
				}else if (temp instanceof YeePayOrderInfo) {
					YeePayOrderInfo o = (YeePayOrderInfo) temp;
					order.setMoney(Integer.valueOf(o.getAmount()));
				}else if (temp instanceof UnipayOrderInfo) {
					UnipayOrderInfo o = (UnipayOrderInfo) temp;
					order.setMoney(Integer.valueOf(o.getOrderAmount()));
				}else if (temp instanceof YeePayPetCardOrderInfo) {
					YeePayPetCardOrderInfo o = (YeePayPetCardOrderInfo) temp;
					order.setMoney(Integer.valueOf(o.getAmount()));
				}
			}
			// Events for a bean that is no longer current still clear the maps and reach
			// APICALLBACK, but the caller's own callback is skipped.
			if (bean.equals(CURRENT_ORDER)) {
				ISafetyPayCallback callback = CALLBACKS.get(bean);
				if (null != callback) {
					callback.onPaySuccess(bean);
				}
			}
			CALLBACKS.remove(bean);
			if (null != APICALLBACK) {
				
				APICALLBACK.onResult(1, order);
			}
		}

		@Override
		public void onPayPrepare(OrderBean bean) {
			if (bean.equals(CURRENT_ORDER)) {
				ISafetyPayCallback callback = CALLBACKS.get(bean);
				if (null != callback) {
					callback.onPayPrepare(bean);
				}
			}
		}

		@Override
		public void onPayFailed(OrderBean bean) {
			if (bean.equals(CURRENT_ORDER)) {
				ISafetyPayCallback callback = CALLBACKS.get(bean);
				if (null != callback) {
					callback.onPayFailed(bean);
				}
			}
			CALLBACKS.remove(bean);
			if (null != APICALLBACK) {
				// Here the Order entry is removed only when an API callback has been registered.
				Order order = ORDERS.remove(bean);
				if (null != order) {
					order.setOrderid(bean.getOrderid());
				}
				// A bean status of 1999 selects result code 3; any other status selects 0.
				if (bean.getOrderStatus() == 1999) {
					APICALLBACK.onResult(3, order);
				}else {
					APICALLBACK.onResult(0, order);
				}
			}
		}
	};
	
	public static void pay(int payType, Activity context,
			OrderBean bean, Order order, ISafetyPayCallback callback) {
		// This is set before the handler starts, so that events raised during pay() already match
		// the current order.
		CURRENT_ORDER = bean;
		CALLBACKS.put(bean, callback);
		ORDERS.put(bean, order);
		bean.setProductid(order.getProductid());
		bean.setExtern(order.getExtern());
		ISafetyPay pay = null;
		switch (payType) {
		case PAY_ALIPAY:
			pay = new AlixSafetyPay(context, CONTROLLERCALLBACK);
			break;
		case PAY_YEEPAY:
			pay = new YeePaySafetyPay(context, CONTROLLERCALLBACK);
			// Bind mode is switched on only when stored tokens exist and the token is non-empty.
			YeePayCardBean yeepayCardBean = YeepayTokenUtils.loadTokens(context);
			if(yeepayCardBean != null && !TextUtils.isEmpty(yeepayCardBean.getToken())) {
				// 已保存绑卡令牌时使用绑卡模式
				((YeePaySafetyPay)pay).setBindMode();
			}
			break;
		case PAY_UNION:
			// This handler is given the bean rather than CONTROLLERCALLBACK and returns early, so
			// the shared pay() call below is skipped.
			UnipaySaftyPay unionPay = new UnipaySaftyPay(context, bean);
			unionPay.pay();
			return;
		case PAY_CHARGECARD://充值卡充值这里
			YeePayPetCardSaftyPay card = new YeePayPetCardSaftyPay(context, CONTROLLERCALLBACK);
			// The card handler starts its own payment and leaves pay null, so the check below does
			// nothing in this case.
			card.pay(bean);
			break;
		default:
			break;
		}
		if(null != pay) {
			pay.pay(bean);
		}
	}
}
