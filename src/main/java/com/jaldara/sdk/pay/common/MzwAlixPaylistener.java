/*
 * Runs the Alipay payment for one order from an activity. onClick builds a query URL from device
 * details and the order, and fetches it asynchronously while a loading dialog shows. Only a JSON
 * reply with code 1 leads to a broadcast receiver being registered and the order being handed to
 * PayController, with this object as the callback. The success and failure callbacks close the
 * dialog, report to analytics and unregister the receiver. Success then opens the success screen
 * and finishes the activity, and failure shows the failure dialog.
 */
package com.jaldara.sdk.pay.common;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.jaldara.sdk.analytics.v2.EventIDS;
import com.jaldara.sdk.analytics.v2.SDKAnalyticser;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jaldara.sdk.pay.bean.OrderBean;
import com.jaldara.sdk.pay.callback.ISafetyPayCallback;
import com.jaldara.sdk.pay.domain.AlixPayOrderInfo;
import com.jaldara.sdk.pay.domain.Order;
import com.jaldara.sdk.utils.GeneralUtils;
import com.jaldara.sdk.utils.PayController;
import com.jaldara.lib.utils.ResourceUtils;

import java.net.URLEncoder;

import org.json.JSONObject;

public class MzwAlixPaylistener implements ISafetyPayCallback{
	private Activity activity;
	private MzwPayLoadingDialog loadingDialog;
	private Order order;
	private OrderBean bean;
	private String session;
	public MzwAlixPaylistener(Activity activity,Order order,OrderBean bean,String session){
		this.activity = activity;
		this.order = order;
		this.bean = bean;
		this.session = session;
		// One loading dialog is created here and reused for the request, the broadcast and the pay
		// callbacks.
		loadingDialog = new MzwPayLoadingDialog(activity, ResourceUtils.getLayoutID(activity, "mzw_sdk_pay_loading_dialog"));
		loadingDialog.setCanceledOnTouchOutside(false);
	}
	public void onClick() {
		pay(bean,this);
	}
	/**
	 * Registered just before the Alipay hand-off. The first matching broadcast shows the loading
	 * dialog and unregisters this receiver, so both pay callbacks catch the error if they
	 * unregister it a second time.
	 */
	private BroadcastReceiver wapReceiver = new BroadcastReceiver() {				
		@Override
		public void onReceive(Context context, Intent intent) {
			loadingDialog.show();
			context.unregisterReceiver(this);
		}
	};
	
	private void pay(final OrderBean bean,final ISafetyPayCallback callback) {
		try {
			String reqUrl=getURL(bean);
			AsyncHttpClient client =new AsyncHttpClient();
			// onStart shows the loading dialog, and both onSuccess and onFailure dismiss it first,
			// so it stays up only while the request runs.
			client.get(standin.Route.url(reqUrl), null, new AsyncHttpResponseHandler(){
				@Override
				public void onSuccess(int statusCode, String content) {
				    super.onSuccess(statusCode, content);
				    loadingDialog.dismiss();
				    JSONObject object;
				    try {
				    	object = new JSONObject(content);
				    }catch(Exception ex) {		
				    	showDialogError();		    					    	
				    	return;
				    }
					// optInt returns 0 when code is missing or not numeric, so only an explicit 1
					// goes on to payment.
					int code = object.optInt("code");							
					if(code == 1){
						try {
							IntentFilter iFilter = new IntentFilter();
							iFilter.addAction("com.jaldara.sdk.alixwap");
							// The receiver is registered before PayController.pay so that
							// broadcasts sent while the payment runs reach it. If either step
							// throws, onPayFailed reports the failure and unregisters the
							// receiver.
							activity.registerReceiver(wapReceiver, iFilter);
							PayController.pay(PayController.PAY_ALIPAY, activity, bean, order, callback);				    				    					
						} catch (Exception e) {
							e.printStackTrace();
							onPayFailed(bean);
						}
					}else {
						activity.runOnUiThread(new Runnable() {						
							@Override
							public void run() {
								showDialogError();
							}
						});
					}
				}
				@Override
				public void onFailure(Throwable error, String content) {
				    super.onFailure(error, content);
				    loadingDialog.dismiss();
				    activity.runOnUiThread(new Runnable() {						
						@Override
						public void run() {
							showDialogError();
						}
					});
				}
				@Override
				public void onStart() {
				    super.onStart();
				    loadingDialog.show();
				}			
			});
		    			
		}
		catch (Exception e) {
			// Only synchronous errors land here, such as a payOrderInfo of the wrong type in
			// getURL. No request is sent and no dialog appears.
			e.printStackTrace();
		}
	}	
	@Override
	public void onPayPrepare(OrderBean orderbean) {
		
		
	}
	private void paySuccess(OrderBean orderBean) {
		// The analytics event is sent with error code 0. Any Throwable, including a wrong or null
		// order info, is only printed, so reporting never blocks the success path.
		try {
			AlixPayOrderInfo orderInfo = (AlixPayOrderInfo)orderBean.getPayOrderInfo();
			String productname = orderInfo.getSubject();
			String productdesc = orderInfo.getBody();
			String productfee = orderInfo.getTotal_fee();
			SDKAnalyticser.pay(activity, EventIDS.PAY_SUCCESS, session, productname, productdesc, productfee, orderBean.getOrderid(), orderBean.getPayType(), 0);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	private void payError(OrderBean orderBean,int errorcode) {
		// Builds the same report as paySuccess, but as PAY_ERROR with errorcode. onPayFailed
		// passes -1.
		try {
			AlixPayOrderInfo orderInfo = (AlixPayOrderInfo)orderBean.getPayOrderInfo();
			String productname = orderInfo.getSubject();
			String productdesc = orderInfo.getBody();
			String productfee = orderInfo.getTotal_fee();
			SDKAnalyticser.pay(activity, EventIDS.PAY_ERROR, session, productname, productdesc, productfee, orderBean.getOrderid(), orderBean.getPayType(), errorcode);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onPaySuccess(OrderBean orderbean) {
		loadingDialog.dismiss();
		paySuccess(orderbean);
		try{
			// unregisterReceiver throws IllegalArgumentException when the receiver was never
			// registered or has already removed itself. The error is caught so the success screen
			// still opens.
			activity.unregisterReceiver(wapReceiver);
		}catch(Exception e){
			e.printStackTrace();
		}
		
		GeneralUtils.gotoSuccess(order, activity);
		activity.finish();
	}
	@Override
	public void onPayFailed(OrderBean orderbean) {
		loadingDialog.dismiss();
		payError(orderbean, -1);
		try{
			activity.unregisterReceiver(wapReceiver);
		}catch(Exception e){
			// already released by the WAP page's broadcast
		}
		// Posted with runOnUiThread so the dialog is built on the main thread, whichever thread
		// calls onPayFailed.
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() { 
				showDialogError();
			}
		});
	}
	
	private String encode(String src) throws Exception{
		// A null value becomes empty, so a missing device field still appears as "key=". The value
		// is encoded as UTF-8, so "a b&c" becomes "a+b%26c".
		if(src == null){
			src = "";
		}
		return URLEncoder.encode(src,"UTF-8");
	}
	/**
	    * 生成支付宝URL
	    * @param orderBean
	    * @return
	    * @throws Exception
	    */
	private String getURL(OrderBean orderBean) throws Exception{
		String baseUrl = "https://sdk.jaldara.com/pay/ali_client/trade.php";
		
		AlixPayOrderInfo aliOrderInfo = (AlixPayOrderInfo) orderBean.getPayOrderInfo();
		String args="";
		// Device fields are always added. Order fields and the channel are added only when they
		// are not null, and username only when it is also not empty. Each pair ends in "&".
		GeneralUtils.DeviceTag deviceTag = GeneralUtils.getDeviceTag(activity);
		args+="model="+encode(deviceTag.model)+"&";
		args+="brand="+encode(deviceTag.brand)+"&";
		args+="fingerprint="+encode(deviceTag.fingerprint)+"&";
		args+="uniqueid="+encode(deviceTag.uniqueid)+"&";
		args+="packagename="+encode(deviceTag.packagename)+"&";
		args+="versioncode="+encode(deviceTag.versioncode)+"&";
		args+="sdkversion="+encode(deviceTag.sdkversion)+"&";//sdk版本
		args+="imei="+encode(deviceTag.imei)+"&";
		args+="mac="+encode(deviceTag.mac)+"&";
		args+="systemversion="+encode(deviceTag.systemversion)+"&";//系统版本
		if(aliOrderInfo.getOut_trade_no() != null){
			args+="out_trade_no="+encode(aliOrderInfo.getOut_trade_no())+"&";
		}
		if(aliOrderInfo.getSubject()!=null){
			args+="subject="+encode(aliOrderInfo.getSubject())+"&";
		}
		if(aliOrderInfo.getBody()!=null){
			args+="productdesc="+encode(aliOrderInfo.getBody())+"&";
		}
		String channel = GeneralUtils.extractZipComment(activity);
		if(channel != null){
			args+="channel="+encode(channel)+"&";
		}
		if(aliOrderInfo.getTotal_fee()!=null){
			args+="total_fee="+encode(aliOrderInfo.getTotal_fee())+"&";
		}
		if(orderBean.getUid()!=null){
			args+="uid="+encode(orderBean.getUid())+"&";
		}
		if(orderBean.getAppKey()!=null){
			args+="appkey="+encode(orderBean.getAppKey())+"&";
		}
		if(orderBean.getProductid()!=null){
			args+="productid="+encode(orderBean.getProductid())+"&";
		}
		if(orderBean.getExtern()!=null){
			args+="extern="+encode(orderBean.getExtern())+"&";
		}
		if(aliOrderInfo.getUsername() != null && !aliOrderInfo.getUsername().equals("")){
			args+="username="+encode(aliOrderInfo.getUsername())+"&";
		}
		// Because the device pairs are always present, args ends in "&" here. For example
		// "...&uid=7&" becomes "...&uid=7" before it is passed with baseUrl to generateURL.
		if(args.lastIndexOf("&") == args.length()-1){
			args = args.substring(0, args.length()-1);
		}
		return GeneralUtils.generateURL(baseUrl, args);
	}
	private void showDialogError(){
		final MzwPayDialog dialog = new MzwPayDialog(activity, ResourceUtils.getLayoutID(activity, "mzw_sdk_pay_dialog2"));
		dialog.showMessage(activity.getResources().getString(ResourceUtils.getStringID(activity, "mzw_pay_fail")), "18");
		dialog.showNativeBtn(activity.getResources().getString(ResourceUtils.getStringID(activity, "mzw_pay_know")), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();	
			}
		});
		dialog.show();
	}
	
	

}
