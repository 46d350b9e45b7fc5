/*
 * Serializable holder of one Alipay order's fields, so it can go into an Intent inside the
 * OrderBean. AlixSafetyPay reads seven of them into the parameter string, using the field names as
 * the parameter names.
 */
package com.jaldara.sdk.pay.domain;

import java.io.Serializable;

/**
 * 支付宝订单信息
 */
public class AlixPayOrderInfo implements Serializable {
	private String partner;
	private String seller;
	private String out_trade_no;
	private String subject;
	private String body;
	/**
	 * Kept as text and sent as it is, with no number parsing.
	 */
	private String total_fee;
	private String notify_url;
	/**
	 * Not included in the parameter string that AlixSafetyPay builds.
	 */
	private String username;

	public String getPartner() {
		return partner;
	}

	public void setPartner(String partner) {
		this.partner = partner;
	}

	public String getSeller() {
		return seller;
	}

	public void setSeller(String seller) {
		this.seller = seller;
	}

	public String getOut_trade_no() {
		return out_trade_no;
	}

	public void setOut_trade_no(String out_trade_no) {
		this.out_trade_no = out_trade_no;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getTotal_fee() {
		return total_fee;
	}

	public void setTotal_fee(String total_fee) {
		this.total_fee = total_fee;
	}

	public String getNotify_url() {
		return notify_url;
	}

	public void setNotify_url(String notify_url) {
		this.notify_url = notify_url;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
