/*
 * Carries the details of one card charge as plain strings: product name, account name, amount,
 * rate, description, order id and a date string. No field is checked or parsed, so amounts, rates
 * and dates stay in whatever text form the caller set.
 */
package com.jaldara.sdk.pay.yeepaypetcard.bean;

public class ChargeWaittingBean {

	/**
	 * The fields are package-private, so classes in this package can read or write them without
	 * the accessors.
	 */
	String lastProductName ;
	String lastAccountname ;
	String lastAmount;
	String lastRate ;
	String lastDesc;
	String orderId;
	String dateString ;

	public String getLastProductName() {
		return lastProductName;
	}

	public void setLastProductName(String lastProductName) {
		this.lastProductName = lastProductName;
	}

	public String getLastAmount() {
		return lastAmount;
	}

	public void setLastAmount(String lastAmount) {
		this.lastAmount = lastAmount;
	}

	public String getDateString() {
		return dateString;
	}

	public void setDateString(String dateString) {
		this.dateString = dateString;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getLastDesc() {
		return lastDesc;
	}

	public void setLastDesc(String lastDesc) {
		this.lastDesc = lastDesc;
	}

	public String getLastRate() {
		return lastRate;
	}

	public void setLastRate(String lastRate) {
		this.lastRate = lastRate;
	}

	public String getLastAccountname() {
		return lastAccountname;
	}

	public void setLastAccountname(String lastAccountname) {
		this.lastAccountname = lastAccountname;
	}

}
