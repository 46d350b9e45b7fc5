/*
 * Collects integer error codes for prepaid-card payments, most with a short note, in the 1000,
 * 2000 and 3000 ranges. getCardMessage takes one of these codes and returns a String.
 */
package com.jaldara.sdk.utils;

/**
 * Some constants share a note, such as 1010 and 2006; trailing underscores keep their names
 * distinct.
 */
public class PetCardErrorMessage {

	/**
	 * 还不懂这啥错误
	 */
	public static final int CARD_DONT_KNOW_ERROR = 10000;
	/**
	 * 卡密错误次数超限
	 */
	public static final int CARD_TIMES = 1002;
	
	/**
	 * 不支持的卡类型
	 */
	public static final int CARD_CANT_SUPPORT = 1003;
	/**
	 * 密码连续输错卡
	 */
	public static final int CARD_PWD_ERROR_CARD_ERROR = 1004;
	/**
	 * 卡号或密码错
	 */
	public static final int CARD_ERROR = 1006;
	/**
	 * 卡余额不足
	 */
	public static final int CARD_BLANCE_NOT_ENOUGH = 1007;
	
	/**
	 * This code has no note; its name is its only description.
	 */
	public static final int CARD_BLANCE_OUT_OF_TIME = 1008;
	/**
	 * 该卡处理中，请查询订单状态，不支持直接充值。
	 */
	public static final int CARD_PROCESSING_ = 1010;
	
	/**
	 * 交易中尚未有结果，请等待。
	 */
	public static final int CARD_PROCESSING = 3007;
	
	
	/**
	 * 卡号密码不合法
	 */
	public static final int CARD_PWD_ERROR = 3006;
	/**
	 * 卡入库,未激活
	 */
	public static final int CARD_ACTIVATE = 3005;
	/**
	 * 卡冻结
	 */
	public static final int CARD_FREEZE = 3004;
	/**
	 * 卡注销
	 */
	public static final int CARD_CANCELLATION = 3003;
	/**
	 * 卡被其他人使用
	 */
	public static final int CARD_USED = 3002;
	/**
	 * 卡号密码错误
	 */
	public static final int CARD_NO_FOUND = 3001;
	/**
	 * 系统错误(卡密)
	 */
	public static final int SYSTEM_ERROR = 3101;
	/**
	 * 卡已过期
	 */
	public static final int CARD_PAST_DUE = 3102;


	/**
	 * 卡已使用
	 */
	public static final int CARD_USED_ = 2005;
	/**
	 * 该卡处理中，请查询订单状态，不支持直接充值
	 */
	public static final int CARD_PROCESSING__ = 2006;
	/**
	 * 非淘宝信任卡.通卡
	 */
	public static final int CARD_IS_FAKE_ = 2007;
	/**
	 * 暂不支持此卡服务
	 */
	public static final int CARD_IS_NOT_SERVICE = 2008;
	/**
	 * 暂时不支持浙江移动
	 */
	public static final int ZHEJIANG_MOBLE_IS_NOT_SERVICE = 2009;
	

	/**
	 * 暂时不支持江苏移动
	 */
	public static final int JIANGSU_MOBLE_IS_NOT_SERVICE = 2010;
	/**
	 * 暂时不支持福建移动
	 */
	public static final int FUJIAN_MOBLE_IS_NOT_SERVICE = 2011;
	/**
	 * 暂时不支持辽宁移动
	 */
	public static final int LIAONING_MOBLE_IS_NOT_SERVICE = 2012;
	/**
	 * 卡已被锁定
	 */
	public static final int CARD_IS_LOCK = 2013;
	/**
	 * 系统繁忙，请稍后重试
	 */
	public static final int SYSTEM_BUSY = 2014;

	
	/**
	 * Reads no instance fields, so every instance returns the same value for a given code.
	 */
	public String getCardMessage(int error_code) {
		String message = "";
		switch (error_code) {
		default:
			break;
		}
		return message;
	}

}
