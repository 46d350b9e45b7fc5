package com.jaldara.sdk.pay;

import com.jaldara.sdk.pay.bean.OrderBean;

/**
 * 安全的支付，支付的结果将通过回调获取
 * @see ISafetyPayCallback 
 *
 */
public interface ISafetyPay {

	/**
	 * 安全的支付
	 * @param bean
	 */
	public void pay(OrderBean bean);
	
}
