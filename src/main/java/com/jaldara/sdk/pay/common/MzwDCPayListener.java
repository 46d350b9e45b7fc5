/*
 * Runs the Yeepay payment for one order from an activity. onClick hands the order to PayController
 * with this object as the callback, and the callbacks drive the loading dialog. Success reports to
 * analytics, opens the success screen, sets result code 30 and finishes the activity. Failure
 * reports error code -1 and shows a failure dialog with a single dismiss button.
 */
package com.jaldara.sdk.pay.common;

import android.app.Activity;
import android.view.View;

import com.jaldara.sdk.analytics.v2.EventIDS;
import com.jaldara.sdk.analytics.v2.SDKAnalyticser;
import com.jaldara.sdk.pay.bean.OrderBean;
import com.jaldara.sdk.pay.callback.ISafetyPayCallback;
import com.jaldara.sdk.pay.domain.Order;
import com.jaldara.sdk.pay.domain.YeePayOrderInfo;
import com.jaldara.sdk.utils.GeneralUtils;
import com.jaldara.sdk.utils.PayController;
import com.jaldara.lib.utils.ResourceUtils;

public class MzwDCPayListener implements ISafetyPayCallback{
	private Order order;
	private Activity activity;
	private OrderBean bean;
	private MzwPayLoadingDialog loadingDialog = null;
	private String session;
	public MzwDCPayListener(Order order,Activity activity,OrderBean bean,String session){
		this.order = order;
		this.activity = activity;
		this.bean = bean;
		this.session = session;
		loadingDialog = new MzwPayLoadingDialog(activity, ResourceUtils.getLayoutID(activity, "mzw_sdk_pay_loading_dialog"));
	}
	public void onClick() {
		PayController.pay(PayController.PAY_YEEPAY, activity, bean, order, this);
		
	}
	@Override
	public void onPayPrepare(OrderBean orderbean) {
		
		// The loading dialog appears only through this prepare callback, because no request runs
		// before PayController.pay here.
		loadingDialog.show();
		
	}
	@Override
	public void onPaySuccess(OrderBean orderbean) {
		loadingDialog.dismiss();
		paySuccess(orderbean);			
		GeneralUtils.gotoSuccess(order,activity);
		// The result is set before finish so that it is delivered when the activity closes.
		activity.setResult(30);
		activity.finish();		
	}
	
	private void paySuccess(OrderBean orderBean) {
		// Takes the name, description and amount from YeePayOrderInfo for the analytics event. A
		// wrong type or null info throws inside the try and is only printed, so the calling path
		// continues.
		try {
			YeePayOrderInfo orderInfo = (YeePayOrderInfo)orderBean.getPayOrderInfo();
			String productname = orderInfo.getProductname();
			String productdesc = orderInfo.getProductdesc();
			String productfee = orderInfo.getAmount();
			SDKAnalyticser.pay(activity, EventIDS.PAY_SUCCESS, session, productname, productdesc, productfee, orderBean.getOrderid(), orderBean.getPayType(), 0);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	private void payError(OrderBean orderBean,int errorcode) {
		try {		
			YeePayOrderInfo orderInfo = (YeePayOrderInfo)orderBean.getPayOrderInfo();
			String productname = orderInfo.getProductname();
			String productdesc = orderInfo.getProductdesc();
			String productfee = orderInfo.getAmount();
			SDKAnalyticser.pay(activity, EventIDS.PAY_ERROR, session, productname, productdesc, productfee, orderBean.getOrderid(), orderBean.getPayType(), errorcode);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onPayFailed(OrderBean orderbean) {
		loadingDialog.dismiss();
		payError(orderbean, -1);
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
