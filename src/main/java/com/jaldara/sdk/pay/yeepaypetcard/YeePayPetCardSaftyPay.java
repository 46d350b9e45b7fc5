/*
 * Starts a prepaid-card payment: pay hands the order to a new YeePayPetCardPayCore and passes this
 * object as its callback, so failures the core reports come back through onPayFailed here. The
 * three callback overrides only delegate to BaseSafetyPay.
 */
package com.jaldara.sdk.pay.yeepaypetcard;

import android.app.Activity;

import com.jaldara.sdk.pay.BaseSafetyPay;
import com.jaldara.sdk.pay.bean.OrderBean;
import com.jaldara.sdk.pay.callback.ISafetyPayCallback;
import com.jaldara.sdk.pay.yeepaypetcard.core.YeePayPetCardPayCore;

/**
 * 易宝点卡专用pay
 *
 */
public class YeePayPetCardSaftyPay extends BaseSafetyPay{

	private Activity activity;
	//易宝点卡支付接口
	private String reqUrl = "https://sdk.paysdk.example/pay/yeepay_card/req.php";

	public YeePayPetCardSaftyPay(Activity activity,
			ISafetyPayCallback callBack) {
		super(activity, callBack);
		this.activity = activity;
	} 
	  
	
	@Override
	public void pay(OrderBean orderBean) {
		super.pay(orderBean);
		// A fresh core is made per call because a core fills its parameter lists once and never
		// clears them.
		YeePayPetCardPayCore core = new YeePayPetCardPayCore(this, activity, orderBean, reqUrl);
		core.pay();
	}
 
	
	@Override
	public void onPaySuccess(OrderBean orderBean) {
		super.onPaySuccess(orderBean);
	};
	
	@Override
	public void onPayPrepare(OrderBean orderBean) {
		super.onPayPrepare(orderBean);
	}
	
	@Override
	public void onPayFailed(OrderBean orderBean) {
		super.onPayFailed(orderBean);
	} 
 
}
