/*
 * Holds one payment order as a serializable bean: order and user ids, product and extra data,
 * status, pay type, app key and a channel-specific order object, all read and written through
 * plain accessors. Equality and hashing use only the order id, so beans for the same order match
 * in hash-based collections whatever their other fields hold.
 */
package com.jaldara.sdk.pay.bean;

import java.io.Serializable;

public class OrderBean implements Serializable {
	/**
	 * 构造补单订单号错误
	 */
	public static final int ERROR_CREATE_RESUPPLY_ORDERID = 6009;
	private String orderid;
	private String uid;
	/**
	 * 支付方式具体实例
	 */
	private Object payOrderInfo;
	
	private String extern;
	private String productid;
	private Object tag;
	
	private int orderStatus;
	private int payType;
	private String appKey;
	/**
	 * 保留字段
	 */
	private String retentionInfo;
	
	
	/**
	 * @return the extern
	 */
	public String getExtern() {
		return extern;
	}
	/**
	 * @param extern the extern to set
	 */
	public void setExtern(String extern) {
		this.extern = extern;
	}
	/**
	 * @return the productid
	 */
	public String getProductid() {
		return productid;
	}
	/**
	 * @param productid the productid to set
	 */
	public void setProductid(String productid) {
		this.productid = productid;
	}
	/**
	 * @return the tag
	 */
	public Object getTag() {
		return tag;
	}
	/**
	 * @param tag the tag to set
	 */
	public void setTag(Object tag) {
		this.tag = tag;
	}
	/**
	 * @return the orderid
	 */
	public String getOrderid() {
		return orderid;
	}
	/**
	 * @param orderid the orderid to set
	 */
	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}
	/**
	 * @return the info
	 */
	public Object getPayOrderInfo() {
		return payOrderInfo;
	}
	/**
	 * @param payOrderInfo the info to set
	 */
	public void setPayOrderInfo(Object payOrderInfo) {
		// The value is typed as Object, and the listeners cast it to AlixPayOrderInfo or
		// YeePayOrderInfo for their channel, so a bean must carry the matching type.
		this.payOrderInfo = payOrderInfo;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	
	public int getOrderStatus() {
		return orderStatus;
	}
	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}
	public int getPayType() {
		return payType;
	}
	public void setPayType(int payType) {
		this.payType = payType;
	}
	public String getAppKey() {
		return appKey;
	}
	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}
	
	public String getRetentionInfo() {
		return retentionInfo;
	}
	public void setRetentionInfo(String retentionInfo) {
		this.retentionInfo = retentionInfo;
	}
	@Override
	public int hashCode() {
		// The hash is based only on the order id, to match equals: 31 * 1 + orderid.hashCode(), or
		// 31 when the id is null.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((orderid == null) ? 0 : orderid.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		// Beans are equal when they are of the exact same class and their order ids are equal or
		// both null.
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		OrderBean other = (OrderBean) obj;
		if (orderid == null) {
			if (other.orderid != null)
				return false;
		} else if (!orderid.equals(other.orderid))
			return false;
		return true;
	}
	
	
}
