/*
 * Only the constant values go into requests. The constant names are for the code, e.g.
 * PARAM_USER_USERID stands for "uid".
 */
package com.jaldara.lib.constants;

/**
 * Parameter names of the user requests.
 */
public class UserConstants {
	public static final String PARAM_APPKEY = "appkey";
	public static final String PARAM_USER_APPID = "appid";
	/**
	 * The value is spelled "avater", and that string, not the constant's name, is the key a
	 * request carries.
	 */
	public static final String PARAM_USER_AVATAR = "avater";
	public static final String PARAM_USER_BID = "bid";
	public static final String PARAM_USER_FROMID = "fromid";
	public static final String PARAM_USER_KEY = "key";
	public static final String PARAM_USER_MAIL = "mail";
	public static final String PARAM_USER_OPENID = "openid";
	public static final String PARAM_USER_PID = "pid";
	public static final String PARAM_USER_PWD = "pwd";
	public static final String PARAM_USER_SEX = "sex";
	public static final String PARAM_USER_USERID = "uid";
}
