package com.jaldara.sdk.pay.common;

/**
 * 数据加载接口
 *
 */
public interface LoadListener {
	/**
	 * 加载开始
	 */
	public void onLoadStart();
	
	/**
	 * 加载成功结束
	 * @param data 加载的数据
	 */
	public void onLoadEnd(Object data);
	/**
	 * 加载失败
	 */
	public void onLoadError();
}
