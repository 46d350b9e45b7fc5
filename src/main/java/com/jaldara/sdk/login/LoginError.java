package com.jaldara.sdk.login;

/**
 * NULL means "no error", not a missing value.
 */
public enum LoginError {
	/**
	 * 无错误
	 */
	NULL,
	/**
	 * 用户名或密码错误
	 */
	MZW_PASSWORD_ERROR,
	/**
	 * appkey错误
	 */
	MZW_APPKEY_ERROR,
	/**
	 * 跳转商户失败
	 */
	MERCHANT_URL_ERROR,
	/**
	 * 跳转商户超时
	 */
	MERCHANT_TIMEOUT_ERROR,
	/**
	 * 其他错误
	 */
	OTHER_ERROR;
}
