/*
 * pay builds a query from the OrderBean and its UnipayOrderInfo, sends it with an asynchronous
 * HTTP GET, and reads tn from the JSON answer before starting UPPayPlugin on the held activity.
 * Both response handlers end in one startPay call, so the outcome reaches the activity's
 * onActivityResult rather than a callback here.
 */
package com.jaldara.sdk.pay.unipay;

import android.app.Activity;

import com.jaldara.sdk.pay.bean.OrderBean;
import com.jaldara.sdk.pay.unipay.bean.UnipayOrderInfo;
import com.jaldara.sdk.utils.GeneralUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.unionpay.UPPayPlugin;

import org.json.JSONObject;

/**
 * 银联支付：向服务器下单取得交易流水号(tn)，再打开银联支付插件；
 * 插件的结果以"pay_result"返回到activity的onActivityResult
 */
public class UnipaySaftyPay {
	/**
	 * The host activity tells the plugin's result apart in onActivityResult by this code.
	 */
	public static final int REQUEST_CODE = 10;

	private String reqUrl = "https://sdk.gamestore.example/pay/uppay/purchase.php";
	private Activity activity;
	private OrderBean bean;

	public UnipaySaftyPay(Activity activity, OrderBean bean) {
		this.activity = activity;
		this.bean = bean;
	}

	public void pay() {
		// A payment info of any other type throws ClassCastException here, before any request is
		// sent.
		UnipayOrderInfo info = (UnipayOrderInfo) bean.getPayOrderInfo();
		StringBuilder sb = new StringBuilder();
		GeneralUtils.appendParam(sb, "orderid", info.getOrderNumber());
		GeneralUtils.appendParam(sb, "amount", info.getOrderAmount());
		GeneralUtils.appendParam(sb, "productname", info.getProductName());
		GeneralUtils.appendParam(sb, "productid", info.getProductId());
		GeneralUtils.appendParam(sb, "productdesc", info.getOrderDescription());
		GeneralUtils.appendParam(sb, "uid", bean.getUid());
		GeneralUtils.appendParam(sb, "appkey", bean.getAppKey());
		GeneralUtils.appendParam(sb, "extern", bean.getExtern());
		GeneralUtils.appendParam(sb, "username", info.getUsername());
		GeneralUtils.appendParam(sb, "paytype", String.valueOf(bean.getPayType()));
		String url = GeneralUtils.generateURL(reqUrl, sb.substring(1));
		new AsyncHttpClient().get(standin.Route.url(url), new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				String tn = null;
				try {
					JSONObject object = new JSONObject(content);
					// A code other than 1, a missing code (optInt returns 0) or content that is
					// not JSON all leave tn null.
					if (object.optInt("code") == 1) {
						tn = object.optString("tn");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// 没有流水号时插件返回失败
				UPPayPlugin.startPay(activity, tn, REQUEST_CODE);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				// A failed request still starts the plugin, with no tn.
				UPPayPlugin.startPay(activity, null, REQUEST_CODE);
			}
		});
	}
}
