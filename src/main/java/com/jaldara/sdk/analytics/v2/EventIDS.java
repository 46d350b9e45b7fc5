/*
 * Event codes grouped by hundreds: 1xx opening and closing the game and SDK, 2xx clicks, 3xx user
 * actions, 4xx payment steps. Each code is field 0 of its log record.
 */
package com.jaldara.sdk.analytics.v2;

/**
 * The ids of the events that SDKAnalyticser records.
 */
public class EventIDS {
	public static final int BASE_OPEN_GAME = 101;
	public static final int BASE_CLOSE_GAME = 102;
	public static final int BASE_OPEN_SDK = 103;
	public static final int BASE_CLOSE_SDK = 104;
	public static final int CLICK_LOGIN = 201;
	public static final int CLICK_ONKEY = 202;
	public static final int USERACTION_LOGIN = 301;
	public static final int PAY_ENTER = 401;
	public static final int PAY_CLICK = 402;
	public static final int PAY_SUCCESS = 403;
	public static final int PAY_ERROR = 404;
}
