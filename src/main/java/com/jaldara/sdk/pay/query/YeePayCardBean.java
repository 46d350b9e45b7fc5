/*
 * YeepayTokenUtils saves these three fields under keys of the same names and rebuilds a bean from
 * them, leaving a field null when its key is absent.
 */
package com.jaldara.sdk.pay.query;

/**
 * 易宝绑定的银行卡：支付令牌、卡号和发卡银行
 */
public class YeePayCardBean {
	private String token;
	private String cardno;
	private String card_name;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getCardno() {
		return cardno;
	}

	public void setCardno(String cardno) {
		this.cardno = cardno;
	}

	public String getCard_name() {
		return card_name;
	}

	public void setCard_name(String card_name) {
		this.card_name = card_name;
	}
}
