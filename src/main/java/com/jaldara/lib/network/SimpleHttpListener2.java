/*
 * Callback contract for a task that reports only integers: onPrepare, onError with a result code,
 * and onComplete with a network code. The nested default class leaves all three empty, so callers
 * can override just one.
 */
package com.jaldara.lib.network;

/**
 * 网络请求回调接口，即HTTP通讯接口
 *  
 *
 */
public interface SimpleHttpListener2 {

	/**
	 * 任务准备阶段执行
	 */
	public void onPrepare();
	/**
	 * 任务出错的时候执行
	 * @param resultCode
	 * 	操作结果
	 */
	public void onError(int resultCode);
	
	/**
	 * 任务执行完成之后执行
	 * @param code
	 * 	网络返回码
	 */
	public void onComplete(int code);
	
	
	/**
	 * SimpleHttpListener2的空实现
	 * 
	 *
	 */
	public static class DefaultSimpleHttpListenr2 implements SimpleHttpListener2{

		@Override
		public void onPrepare() {
		}

		@Override
		public void onError(int resultCode) {
		}
		@Override
		public void onComplete(int code) {
		}
		
	}
}
