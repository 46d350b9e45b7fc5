package com.jaldara.sdk.utils;

/**
 * 回调码
 * 
 */
public interface CallbackCode {

	/**
	 * 错误，一般支付失败
	 */
	int ERROR = 0;
	/**
	 * 支付完成
	 */
	int SUCCESS = 1;
	/**
	 * 未知状态，  一般为服务端有相关信息，但是需要做进一步判断
	 */
	int NULL = 2;
	
	/**
	 * 处理中
	 */
	int PROCESSING = 3;
}
