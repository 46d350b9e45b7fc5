package com.jaldara.lib.utils;

/**
 * Result codes are 1 to 4; 0 is not used.
 */
public interface DataListener {
	public final int RESULT_SUCCESS = 1;// 成功
	public final int RESULT_CANCEL = 2;// 取消
	public final int RESULT_ERROR = 3;// 错误
	public final int RESULT_NONE = 4;// 无

	/**
	 * 开始前方法
	 */
	public void onPrepare();

	/**
	 * Separate nested interface for int-based progress, which lets an implementer report progress
	 * without implementing the whole DataListener.
	 */
	public static interface ProgressDataListener {
		/**
		 * 加载进度回调
		 * 
		 * @param numerator
		 * @param denominator
		 * @param arg
		 */
		public void onProgress(int numerator, int denominator, Object arg);
	}

	/**
	 * 发生错误回调
	 * 
	 * @param type
	 *            保留或验证用标志
	 * @param t
	 *            Throwable 错误详细信息
	 * @param arg
	 *            预留值或验证用标志
	 */
	public void onError(int type, Throwable t, Object arg);

	/**
	 * 进度加载时回调
	 * 
	 * @param obj
	 */
	public void onCompleting(Object obj);

	/**
	 * 完成后回调
	 * 
	 * @param result
	 */
	public void onComplete(Object result);

	/**
	 * 已取消时回调
	 * 
	 */
	public void onCancel();

	/**
	 * 进度回调
	 * 
	 * @param got
	 * @param total
	 */
	public void onProgress(long got, long total);

	/**
	 * Empty adapter; override only the callbacks you need.
	 */
	public static class GeneralDataListener implements DataListener {

		@Override
		public void onPrepare() {

		}

		@Override
		public void onError(int type, Throwable t, Object arg) {

		}

		@Override
		public void onCompleting(Object obj) {

		}

		@Override
		public void onComplete(Object result) {

		}

		@Override
		public void onCancel() {

		}

		public void onProgress(long got, long total) {

		}
	}
}
