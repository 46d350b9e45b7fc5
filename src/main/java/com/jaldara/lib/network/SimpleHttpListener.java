package com.jaldara.lib.network;

import java.util.List;

/**
 * 网络请求回调接口
 */
public interface SimpleHttpListener<T> { public
	
	class DefaultSimpleHttpListener<T> implements SimpleHttpListener<T>{

		/**
		 * Every callback is empty, so a subclass overrides only the stages it needs.
		 */
		@Override
		public void onPrepare() {
			
		}
		@Override
		public void onError(int type, Throwable t, Object arg) {
			
		}
		@Override
		public void onComplete(int type, List<T> result) {
			
		}
		/**
		 * Called while results are still arriving; onComplete follows for the final result.
		 */
		@Override
		public void onCompleting(int type, List<T> result) {
			
		}
		/**
		 * Empty body; cancellation is ignored unless a subclass overrides it.
		 */
		@Override
		public void onCancel() {
		}
	} 

	/**
	 * 网络请求准备阶段 执行
	 */
	public void onPrepare();

	/**
	 * 网络请求异常时调用
	 * @param type 请求的数据类型
	 * @param t 错误内容
	 */
	public void onError(int type, Throwable t, Object arg);

	/**
	 * 网络请求成功加载完成后调用 执行
	 * @param type 请求的数据类型
	 * @param result 请求内容
	 */
	public void onComplete(int type, List<T> result);

	/**
	 * 网络请求加载中 执行
	 * @param type 请求的数据类型
	 * @param result 请求内容
	 */
	public void onCompleting(int type, List<T> result);

	/**
	 * 网络请求取消执行
	 */
	public void onCancel();
}
