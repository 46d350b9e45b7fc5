/*
 * Carries one order between the game and the payment code as a plain bean of private fields, each
 * with one getter and setter and no checks, so any text field stays null and any number stays 0
 * until its setter runs. Implementing Serializable lets a whole Order be written out with Java
 * serialization, which works because every field is a String or an int.
 */
package com.jaldara.sdk.pay.domain;

import java.io.Serializable;

/**
 * 游戏下单时传入的订单信息，支付结果回调时带回订单号和实际支付金额
 */
public class Order implements Serializable {
	private String accountname;
	private String extern;
	/** 支付金额(元)，0表示由玩家选择金额 */
	private int money;
	private String productdesc;
	private String productid;
	private String productname;
	/** 1元可兑换的商品数量 */
	private int rate;
	/**
	 * Only setOrderid fills this; no other member sets or derives it.
	 */
	private String orderid;

	public String getAccountname() {
		return accountname;
	}

	public void setAccountname(String accountname) {
		this.accountname = accountname;
	}

	public String getExtern() {
		return extern;
	}

	public void setExtern(String extern) {
		this.extern = extern;
	}

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	public String getProductdesc() {
		return productdesc;
	}

	public void setProductdesc(String productdesc) {
		this.productdesc = productdesc;
	}

	public String getProductid() {
		return productid;
	}

	public void setProductid(String productid) {
		this.productid = productid;
	}

	public String getProductname() {
		return productname;
	}

	public void setProductname(String productname) {
		this.productname = productname;
	}

	public int getRate() {
		return rate;
	}

	public void setRate(int rate) {
		this.rate = rate;
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}
}
