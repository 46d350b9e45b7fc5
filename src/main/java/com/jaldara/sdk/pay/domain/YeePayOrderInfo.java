/*
 * Holds the values that YeePaySafetyPay.pay reads after casting OrderBean.getPayOrderInfo() to
 * this type: amount, productname, productdesc and username always become request parameters, while
 * token is sent only after setBindMode.
 */
package com.jaldara.sdk.pay.domain;

import java.io.Serializable;

/**
 * 易宝信用卡订单信息，token为已绑定银行卡的令牌
 */
public class YeePayOrderInfo implements Serializable {
	/**
	 * Kept as text and sent without parsing, so its format is up to the caller.
	 */
	private String amount;
	private String productname;
	private String productdesc;
	private String token;
	private String username;

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getProductname() {
		return productname;
	}

	public void setProductname(String productname) {
		this.productname = productname;
	}

	public String getProductdesc() {
		return productdesc;
	}

	public void setProductdesc(String productdesc) {
		this.productdesc = productdesc;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
