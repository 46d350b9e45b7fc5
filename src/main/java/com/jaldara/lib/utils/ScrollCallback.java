package com.jaldara.lib.utils;

/**
 * 滑动回调
 * 
 */
public interface ScrollCallback {

	/**
	 * 返回一个值，确定是否正在滑动
	 * 
	 * @return boolean 是否正在滑动 true 滑动中 false 滑动停止
	 */
	boolean isScrolling();
}
