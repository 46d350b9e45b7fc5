/*
 * Sends one prepaid-card payment request and passes the result on. pay builds a query string from
 * the order, its card list, device details, the install channel and the signed-in user name. It
 * then has GeneralUtils.generateURL sign the string and issues an asynchronous GET. A reply
 * containing the text "code":1 starts an OrderQueryLooper that looks up untreated orders, while
 * any other reply or a transport failure calls onPayFailed on the callback. paramsMap and keyList
 * are shared by every putParams call and keep the keys in the order they were added, which is the
 * order the query string and its signature use.
 */
package com.jaldara.sdk.pay.yeepaypetcard.core;

import android.app.Activity;

import com.jaldara.lib.datainterface.domain.User;
import com.jaldara.libs.accounts.impl.MzwAccountManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.jaldara.sdk.pay.bean.OrderBean;
import com.jaldara.sdk.pay.callback.ISafetyPayCallback;
import com.jaldara.sdk.pay.domain.YeePayPetCardOrderInfo;
import com.jaldara.sdk.pay.query.OrderQueryLooper;
import com.jaldara.sdk.pay.query.PetCardInfoBean;
import com.jaldara.sdk.utils.GeneralUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class YeePayPetCardPayCore {

	private Activity activity;
	private OrderBean bean;
	/**
	 * Maps each key to its URL-encoded value; keyList holds the same keys in insertion order,
	 * since a HashMap keeps no order.
	 */
	private HashMap<String, String> paramsMap;
	private List<String> keyList;
	private ISafetyPayCallback callBack;
	private String reqUrl;

	public YeePayPetCardPayCore(ISafetyPayCallback callBack, Activity activity, OrderBean bean, String reqUrl) {
		this.callBack = callBack;
		this.activity = activity;
		this.bean = bean;
		this.reqUrl = reqUrl;
		paramsMap = new HashMap<String, String>();
		keyList = new ArrayList<String>();
	}
	
	public void pay(){
		payRequestExe(getParams(bean));
	}

	/**
	 * Precondition: bean.getPayOrderInfo() must be a YeePayPetCardOrderInfo, or the cast throws.
	 * Card fields go first, so a two-card order starts as
	 * cardamt=10%2C30&cardno=...&cardpwd=...&orderid=..., with each comma encoded as %2C.
	 */
	private String getParams(OrderBean bean) {
		
		RequestParams rp = new RequestParams();
		YeePayPetCardOrderInfo petCardBean = (YeePayPetCardOrderInfo) bean.getPayOrderInfo();
		putCardParams(rp, petCardBean);
		putParams("orderid", bean.getOrderid());
		putParams("amount", petCardBean.getAmount());
		putParams("productname", petCardBean.getProductname());
		putParams("productdesc", petCardBean.getProductdesc());
		putParams("productid", petCardBean.getProductid());
		putParams("frpid", petCardBean.getFrpid());
		putParams("uid", bean.getUid());
		putParams("appkey", bean.getAppKey());
		putParams("extern", bean.getExtern());
		putParams("paytype", bean.getPayType()+"");
		GeneralUtils.DeviceTag tag = GeneralUtils.getDeviceTag(activity);
		putParams("model", tag.model);
		putParams("brand", tag.brand);
		putParams("fingerprint", tag.fingerprint);
		putParams("uniqueid", tag.uniqueid);
		putParams("packagename", tag.packagename);
		putParams("versioncode", tag.versioncode);
		putParams("sdkversion", tag.sdkversion);
		putParams("imei", tag.imei);
		putParams("mac", tag.mac);
		putParams("systemversion", tag.systemversion);
		putParams("channel", GeneralUtils.extractZipComment(activity));
		// username is added only when a user is signed in, so it is the one key that may be
		// absent.
		User user = MzwAccountManager.getInstance().loadUser(activity);
		if (user != null) {
			putParams("username", user.getUsername());
		}
		StringBuilder sb = new StringBuilder();
		for(String key : keyList){
			sb.append(key).append("=").append(paramsMap.get(key)).append("&");
		}
		// drop the trailing '&'
		return sb.toString().substring(0,sb.toString().length() - 1);
	}

	private void payRequestExe(String params) {
		AsyncHttpClient client = new AsyncHttpClient();
		String url = GeneralUtils.generateURL(reqUrl, params);
		client.get(standin.Route.url(url), new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				// Success is judged by a plain text search of the body, not by parsing JSON.
				if(content.contains("\"code\":1")){//请求支付接口成功
					OrderQueryLooper queryLooper = new OrderQueryLooper(activity, bean, callBack);
					queryLooper.queryUntreatedOrder();
				} else {
					callBack.onPayFailed(bean);
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				callBack.onPayFailed(bean);
			}
			
		});
	}
 
	
	/**
	 * Joins each card's number, amount and password into three comma-separated lists that keep the
	 * same card order. The list needs at least one card: with none, deleteCharAt(-1) throws before
	 * any parameter is added.
	 */
	private void putCardParams(RequestParams rp, YeePayPetCardOrderInfo petCardBean){
		StringBuilder cardnos = new StringBuilder();
		StringBuilder cardamts = new StringBuilder();
		StringBuilder cardpwd = new StringBuilder();
		List<PetCardInfoBean> list = petCardBean.getCardBean();
		for(PetCardInfoBean bean : list){
			cardnos.append(bean.getCardno()).append(",");
			cardamts.append(bean.getCardamt()).append(",");
			cardpwd.append(bean.getCardpwd()).append(",");
		}
		cardnos.deleteCharAt(cardnos.length() - 1);
		cardamts.deleteCharAt(cardamts.length() - 1);
		cardpwd.deleteCharAt(cardpwd.length() - 1);
		putParams("cardamt", cardamts.toString());
		putParams("cardno", cardnos.toString());
		putParams("cardpwd", cardpwd.toString());
	}
	
	private void putParams(String key, String value){
		try {
			// A null value becomes an empty string, so a missing field is still sent as key=
			// instead of failing.
			paramsMap.put(key, URLEncoder.encode(value == null ? "" : value, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		keyList.add(key);
	}
	
}
