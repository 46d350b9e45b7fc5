/*
 * Holds the fields of a prepaid-card order or query result as a plain data object: order id,
 * amount, frpId, card numbers and statuses, confirmed and real amounts, merchant values, a
 * direct-charge value, two balance values and an int code. Every field is private and is reached
 * only through its getter and setter, and nothing is validated or derived.
 */
package com.jaldara.sdk.pay.yeepaypetcard.bean;

/**
 * Marked deprecated, so the compiler warns at each use outside this class.
 */
@Deprecated
public class YeePayPetCardOrderBean {
	private String orderId;
	private String amount;
	private String frpId;
	/**
	 * The values named as arrays, such as cardNoArray, are each one String here, and splitting
	 * them into items is left to whoever reads them.
	 */
	private String cardStatusArray;
	private String confirmAmountArray;
	private String realAmountArray;
	private String merchantPro;
	private String merchantAccount;
	private String chargeCardDirect;
	private String  cardNoArray;
	private String balanceAmt;
	private String balanceAct;
	/**
	 * code is the only field that is not a String, and it reads 0 until setCode is called.
	 */
	private int code;
	public String getChargeCardDirect() {
		return chargeCardDirect;
	}
	public void setChargeCardDirect(String chargeCardDirect) {
		this.chargeCardDirect = chargeCardDirect;
	}
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public String getMerchantAccount() {
		return merchantAccount;
	}
	public void setMerchantAccount(String merchantAccount) {
		this.merchantAccount = merchantAccount;
	}
	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getFrpId() {
		return frpId;
	}
	public void setFrpId(String frpId) {
		this.frpId = frpId;
	}
	public String getCardNoArray() {
		return cardNoArray;
	}
	public void setCardNoArray(String cardNoArray) {
		this.cardNoArray = cardNoArray;
	}
	public String getConfirmAmountArray() {
		return confirmAmountArray;
	}
	public void setConfirmAmountArray(String confirmAmountArray) {
		this.confirmAmountArray = confirmAmountArray;
	}
	public String getRealAmountArray() {
		return realAmountArray;
	}
	public void setRealAmountArray(String realAmountArray) {
		this.realAmountArray = realAmountArray;
	}
	public String getCardStatusArray() {
		return cardStatusArray;
	}
	public void setCardStatusArray(String cardStatusArray) {
		this.cardStatusArray = cardStatusArray;
	}
	public String getMerchantPro() {
		return merchantPro;
	}
	public void setMerchantPro(String merchantPro) {
		this.merchantPro = merchantPro;
	}
	public String getBalanceAmt() {
		return balanceAmt;
	}
	public void setBalanceAmt(String balanceAmt) {
		this.balanceAmt = balanceAmt;
	}
	public String getBalanceAct() {
		return balanceAct;
	}
	public void setBalanceAct(String balanceAct) {
		this.balanceAct = balanceAct;
	}

	
	
}
