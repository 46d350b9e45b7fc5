/*
 * Only stores values; nothing here parses extra into extraBean, so the two agree only if the
 * caller sets both.
 */
package com.jaldara.sdk.pay.query;

import java.util.List;

/**
 * 订单查询结果：payment_type为附加信息的类型(3 绑定的银行卡，5 多张充值卡)，extra为其JSON，
 * extraBean为解析后的对象列表
 */
public class ResponseBean {
	private int payment_type;
	private String extra;
	/**
	 * Raw list whose element type depends on payment_type; YeePaySafetyPay.onPaySuccess checks the
	 * first element with instanceof before casting.
	 */
	@SuppressWarnings("rawtypes")
	private List extraBean;

	public int getPayment_type() {
		return payment_type;
	}

	public void setPayment_type(int payment_type) {
		this.payment_type = payment_type;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	@SuppressWarnings("rawtypes")
	public List getExtraBean() {
		return extraBean;
	}

	@SuppressWarnings("rawtypes")
	public void setExtraBean(List extraBean) {
		this.extraBean = extraBean;
	}
}
