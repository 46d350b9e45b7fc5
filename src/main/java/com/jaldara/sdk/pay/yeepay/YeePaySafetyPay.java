/*
 * pay sends the order through WapPayActivity: it builds the query from the OrderBean and its
 * YeePayOrderInfo, registers the inherited listener on WapPayActivity and starts that activity
 * with the URL and the bean as extras. On success, onPaySuccess saves the first bound card from
 * the query result through YeepayTokenUtils, then hands on to the base class. setBindMode must
 * come before pay for the token to be sent.
 */
package com.jaldara.sdk.pay.yeepay;

import android.app.Activity;
import android.content.Intent;

import com.jaldara.sdk.pay.BaseSafetyPay;
import com.jaldara.sdk.pay.activity.WapPayActivity;
import com.jaldara.sdk.pay.bean.OrderBean;
import com.jaldara.sdk.pay.callback.ISafetyPayCallback;
import com.jaldara.sdk.pay.domain.YeePayOrderInfo;
import com.jaldara.sdk.pay.query.ResponseBean;
import com.jaldara.sdk.pay.query.YeePayCardBean;
import com.jaldara.sdk.pay.yeepay.token.YeepayTokenUtils;
import com.jaldara.sdk.utils.GeneralUtils;

import java.util.List;

/**
 * 易宝信用卡支付：在WapPayActivity中打开易宝的银行卡页面，页面关闭后查询订单结果；
 * 结果带回的绑卡令牌保存下来，绑卡模式下用令牌支付
 */
public class YeePaySafetyPay extends BaseSafetyPay {

	private String reqUrl = "https://sdk.vendor.example/pay/yeepay/req.php";
	/**
	 * Nothing resets this, so once set, every later pay on this instance sends the token.
	 */
	private boolean bindMode;

	public YeePaySafetyPay(Activity activity, ISafetyPayCallback callBack) {
		super(activity, callBack);
	}

	public void setBindMode() {
		bindMode = true;
	}

	@Override
	public void pay(OrderBean bean) {
		super.pay(bean);
		YeePayOrderInfo info = (YeePayOrderInfo) bean.getPayOrderInfo();
		StringBuilder sb = new StringBuilder();
		// Order id and product id come from the OrderBean; the other product values come from the
		// payment info.
		GeneralUtils.appendParam(sb, "orderid", bean.getOrderid());
		GeneralUtils.appendParam(sb, "amount", info.getAmount());
		GeneralUtils.appendParam(sb, "productname", info.getProductname());
		GeneralUtils.appendParam(sb, "productdesc", info.getProductdesc());
		GeneralUtils.appendParam(sb, "productid", bean.getProductid());
		GeneralUtils.appendParam(sb, "extern", bean.getExtern());
		GeneralUtils.appendParam(sb, "uid", bean.getUid());
		GeneralUtils.appendParam(sb, "appkey", bean.getAppKey());
		GeneralUtils.appendParam(sb, "paytype", String.valueOf(bean.getPayType()));
		GeneralUtils.appendParam(sb, "username", info.getUsername());
		if (bindMode) {
			GeneralUtils.appendParam(sb, "token", info.getToken());
		}
		// Registered before startActivity, so it is in place before the page can report.
		WapPayActivity.setCallback(listener);
		Intent intent = new Intent(activity, WapPayActivity.class);
		intent.putExtra("webView_str_bundle_key", standin.Route.url(GeneralUtils.generateURL(reqUrl, sb.substring(1))));
		intent.putExtra("webView_bean_bundle_key", bean);
		activity.startActivity(intent);
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void onPaySuccess(OrderBean bean) {
		// A null or other tag, a null or empty list, or a first element of another type saves
		// nothing; super.onPaySuccess runs in every case, after any save.
		if (bean.getTag() instanceof ResponseBean) {
			List cards = ((ResponseBean) bean.getTag()).getExtraBean();
			if (cards != null && !cards.isEmpty() && cards.get(0) instanceof YeePayCardBean) {
				YeepayTokenUtils.saveToken(activity, (YeePayCardBean) cards.get(0));
			}
		}
		super.onPaySuccess(bean);
	}
}
