/*
 * Base payment flow that records each order as a marker file under the app's files directory
 * before paying and removes the file on success. pay stores the order in a static field, tells the
 * wrapped callback that payment is being prepared, and then creates the file. If the file already
 * exists, the order gets status 6009 and is reported as failed. The class is also its own callback
 * through listener, so results routed to it pass through onPaySuccess, which deletes the marker
 * before forwarding, or through onPayFailed, which only forwards.
 */
package com.jaldara.sdk.pay;

import android.app.Activity;

import com.jaldara.sdk.pay.bean.OrderBean;
import com.jaldara.sdk.pay.callback.ISafetyPayCallback;

import java.io.File;
import java.io.IOException;

/**
 * 安全的支付操作类，保存订单至本地之后执行一些支付平台的逻辑，支付结果将会得到返回
 * @see ISafetyPayCallback
 *
 */
public class BaseSafetyPay implements ISafetyPay,ISafetyPayCallback{

	protected Activity     activity;
	private ISafetyPayCallback callback;
	/**
	 * Defaults to this instance, so results sent to listener pass through this class's own
	 * handlers before reaching callback.
	 */
	protected ISafetyPayCallback listener = this;
	/**
	 * Static, so it is shared by every instance and each pay call overwrites it; saveOrderId
	 * reports this shared bean, not a parameter.
	 */
	protected static OrderBean bean;
	
	public BaseSafetyPay(Activity activity ,ISafetyPayCallback callBack) {
		this.callback = callBack;
		this.activity = activity;
	}
	
	/**
	 * 先触发callback的onPayPrepare事件，然后在本地保存订单id；
	 * 如果订单文件已存在，则触发callback的onPayFailed事件
	 * <p>
	 * {@link ISafetyPayCallback#onPayPrepare(OrderBean)}
	 */
	@Override
	public void pay(OrderBean bean) {
		// Assigning through this still writes the static field.
		this.bean = bean;
		callback.onPayPrepare(bean);
		
		try {
			saveOrderId(bean.getOrderid());
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
	}

	private void saveOrderId(String orderId) throws Exception {
		File orderFile = new File(getOrderFileName(orderId));
		try {
			boolean newFile = orderFile.createNewFile();
			if (!newFile) {
				// The file already existing means this order id was recorded before, so the order
				// is marked with status 6009 and reported as failed.
				bean.setOrderStatus(6009);
				callback.onPayFailed(bean);
			}
		} catch (IOException e) {
			throw e;
		}
	}
	
	/**
	 * 删除订单id的文件
	 * @param orderId
	 */
	private void removeOrderId(String orderId) {
		File orderFile = new File(getOrderFileName(orderId));
		if (orderFile.exists()) {
			orderFile.delete();
		}
	}
	
	private String getOrderFileName(String orderId) {
		// Only the single "mzw" level is created, because the app's files directory above it is
		// provided by the platform.
		File dir = new File(activity.getFilesDir().getAbsolutePath()+"/mzw");
		if (!dir.exists()) {
			dir.mkdir();
		}
		// For example, order id "A1" maps to <files dir>/mzw/A1, so each order id owns exactly one
		// marker file.
		return dir.getAbsolutePath()+"/"+orderId;
	}
	

	@Override
	public void onPayPrepare(OrderBean bean) {
		
	}

	/**
	 * 支付成功，删除之前保存的订单id，调用{@link ISafetyPayCallback#onPaySuccess(OrderBean)}
	 * 建议商户在支付成功之后，把道具发往用户
	 * @param bean
	 */
	@Override
	public void onPaySuccess(final OrderBean bean) {
		// The marker is removed before the callback runs, so the same order id can be recorded
		// again later.
		removeOrderId(bean.getOrderid());
		callback.onPaySuccess(bean);
	}

	/**
	 * 支付失败，调用{@link ISafetyPayCallback#onPayFailed(OrderBean)}
	 * 
	 * @param bean
	 */
	@Override
	public void onPayFailed(OrderBean bean) {
		callback.onPayFailed(bean);
	}
	

}
