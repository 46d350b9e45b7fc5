/*
 * Pays an order through Alipay. pay builds a parameter string from the order's Alipay info.
 * payType 1 hands it to the Alipay client and reports success or failure at once. Any other type
 * opens WapPayActivity on the gateway URL with the same string, then broadcasts so the waiting
 * state starts.
 */
package com.jaldara.sdk.pay.alix;

import android.app.Activity;
import android.content.Intent;

import com.alipay.android.app.AlipayClient;
import com.jaldara.sdk.pay.BaseSafetyPay;
import com.jaldara.sdk.pay.activity.WapPayActivity;
import com.jaldara.sdk.pay.bean.OrderBean;
import com.jaldara.sdk.pay.callback.ISafetyPayCallback;
import com.jaldara.sdk.pay.domain.AlixPayOrderInfo;
import com.jaldara.sdk.utils.GeneralUtils;

/**
 * 支付宝支付：已安装支付宝客户端(payType 1)时由客户端支付，否则(payType 2)在WapPayActivity中打开支付宝WAP页面，
 * 页面关闭后查询订单结果
 */
public class AlixSafetyPay extends BaseSafetyPay {

	private String wapUrl = "https://wappaygw.alipay.com/service/rest.htm";

	public AlixSafetyPay(Activity activity, ISafetyPayCallback callBack) {
		super(activity, callBack);
	}

	@Override
	public void pay(OrderBean bean) {
		super.pay(bean);
		// The bean's order info must be AlixPayOrderInfo, or the cast throws.
		String orderInfo = getOrderInfo((AlixPayOrderInfo) bean.getPayOrderInfo());
		if (bean.getPayType() == 1) {
			// The client's boolean result picks which of the two base-class reports is sent.
			if (AlipayClient.pay(orderInfo)) {
				onPaySuccess(bean);
			} else {
				onPayFailed(bean);
			}
		} else {
			// WapPayActivity gets the listener through a static setter before it starts, because
			// only the URL and the bean travel in the Intent.
			WapPayActivity.setCallback(listener);
			Intent intent = new Intent(activity, WapPayActivity.class);
			// The string goes after "?" on the gateway URL, passed through Route.url.
			intent.putExtra("webView_str_bundle_key", standin.Route.url(wapUrl + "?" + orderInfo));
			intent.putExtra("webView_bean_bundle_key", bean);
			activity.startActivity(intent);
			// MzwAlixPaylistener显示等待框，直到订单查询有结果
			activity.sendBroadcast(new Intent("com.jaldara.sdk.alixwap"));
		}
	}

	private String getOrderInfo(AlixPayOrderInfo info) {
		StringBuilder sb = new StringBuilder();
		GeneralUtils.appendParam(sb, "partner", info.getPartner());
		GeneralUtils.appendParam(sb, "seller", info.getSeller());
		GeneralUtils.appendParam(sb, "out_trade_no", info.getOut_trade_no());
		GeneralUtils.appendParam(sb, "subject", info.getSubject());
		GeneralUtils.appendParam(sb, "body", info.getBody());
		GeneralUtils.appendParam(sb, "total_fee", info.getTotal_fee());
		GeneralUtils.appendParam(sb, "notify_url", info.getNotify_url());
		// The first character of the built string, ahead of the partner pair, is cut off.
		return sb.substring(1);
	}
}
