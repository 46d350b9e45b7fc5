/*
 * Groups the values of a prepaid-card order with the list of cards to spend on it; it only stores
 * what its setters are given, with no checks or conversion, so amount stays text and every field
 * is null until set.
 */
package com.jaldara.sdk.pay.domain;

import com.jaldara.sdk.pay.query.PetCardInfoBean;

import java.util.List;

/**
 * 易宝充值卡/点卡订单信息，cardBean为本次支付使用的卡
 */
public class YeePayPetCardOrderInfo {
	private String amount;
	private String productname;
	private String productdesc;
	private String productid;
	private String frpid;
	/**
	 * The list is kept by reference, not copied, so later changes by the caller show through
	 * getCardBean.
	 */
	private List<PetCardInfoBean> cardBean;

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

	public String getProductid() {
		return productid;
	}

	public void setProductid(String productid) {
		this.productid = productid;
	}

	public String getFrpid() {
		return frpid;
	}

	public void setFrpid(String frpid) {
		this.frpid = frpid;
	}

	public List<PetCardInfoBean> getCardBean() {
		return cardBean;
	}

	public void setCardBean(List<PetCardInfoBean> cardBean) {
		this.cardBean = cardBean;
	}
}
