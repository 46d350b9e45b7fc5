/*
 * Shared string keys, endpoint addresses and integer codes for the SDK, with no logic of its own.
 */
package com.jaldara.sdk.utils;

public class SDKConstants {

	public static final String META_APPKEY = "MZWAPPKEY";
	public static final String META_DEBUG = "DEBUG";
	public static final String EXTRA_OPERATION = "OPERATION";
	public static final String EXTRA_ORDER = "ORDER";
	public static final String EXTRA_LOGIN_URL = "loginUrl";
	public static final String EXTRA_CALLBACK = "callback";
	
	/**
	 * Login, registration and user-edit pages share one base path over plain HTTP.
	 */
	public static final String PATH_LOGIN = "http://sdk.example/oauth2/auth_login.php";
	public static final String PATH_LOGIN_NORMAL = "http://sdk.example/oauth2/authorize.php";
	public static final String PATH_LOGIN_THIRDPARTY = "http://sdk.example/oauth2/auth_open.php";
	public static final String PATH_REG = "http://sdk.example/oauth2/auth_reg.php";
	public static final String PATH_USER_EDIT = "http://sdk.example/oauth2/edituser.php";
	
	/**
	 * Orientation constants use 0 for vertical and 1 for horizontal.
	 */
	public static final int OPERATION_PAY_SUCCESS = 1;
	public static final int ORIENTATION_VERTICAL = 0;
	public static final int ORIENTATION_HORIZONTAL = 1;
	public static final int VERSION = 107;
}
