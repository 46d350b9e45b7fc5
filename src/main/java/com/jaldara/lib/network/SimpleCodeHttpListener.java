/*
 * Callback contract for a request that reports a preparation step, an error with a type and extra
 * argument, and completion with a type, an int code and a result list. The nested default class
 * leaves every method empty, so callers can override only the ones they need.
 */
package com.jaldara.lib.network;

import java.util.List;

/**
 * SimpleHttpListener的网络监听回调接口，比SimpleHttpListener多一个 返回码的回调参数
 * 
 * @ClassName SimpleCodeHttpListener
 * 
 */
public interface SimpleCodeHttpListener<T> { public
	
	class DefaultSimpleCodeHttpListener<T> implements SimpleCodeHttpListener<T>{

		@Override
		public void onPrepare() {
			
		}
		@Override
		public void onError(int type, Throwable error, Object arg) {
			
		}
		@Override
		public void onComplete(int type, int code, List<T> result) {
			
		}
	} 

	public void onPrepare();

	public void onError(int type, Throwable t, Object arg);

	public void onComplete(int type, int code, List<T> result);
}
