package com.jaldara.sdk.pay.unipay.bean;

import java.io.Serializable;

/**
 * 银联订单信息
 */
public class UnipayOrderInfo implements Serializable {
	private String orderNumber;
	/**
	 * The amount is kept as a string and passed through unchanged.
	 */
	private String orderAmount;
	private String productName;
	private String productId;
	private String orderDescription;
	private String username;

	public String getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

	public String getOrderAmount() {
		return orderAmount;
	}

	public void setOrderAmount(String orderAmount) {
		this.orderAmount = orderAmount;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getOrderDescription() {
		return orderDescription;
	}

	public void setOrderDescription(String orderDescription) {
		this.orderDescription = orderDescription;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
