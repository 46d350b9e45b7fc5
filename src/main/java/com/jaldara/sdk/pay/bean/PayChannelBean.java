/*
 * Describes one payment choice for display: its pay type code, a display name and an icon resource
 * id. The three-argument constructor takes name, icon and then type, which is not the field order.
 */
package com.jaldara.sdk.pay.bean;

public class PayChannelBean {
	private int payType;
	private String payChannelName;
	private int iconRes;
	public int getPayType() {
		return payType;
	}
	public void setPayType(int payType) {
		this.payType = payType;
	}
	public String getPayChannelName() {
		return payChannelName;
	}
	public void setPayChannelName(String payChannelName) {
		this.payChannelName = payChannelName;
	}
	public int getIconRes() {
		return iconRes;
	}
	public void setIconRes(int iconRes) {
		this.iconRes = iconRes;
	}
	public PayChannelBean(String payChannelName, int iconRes, int payType) {
		super();
		this.payChannelName = payChannelName;
		this.iconRes = iconRes;
		this.payType = payType;
	}
	public PayChannelBean()
	{
		super();
	}
	
}
