/*
 * Loading callback with a start hook, a loaded hook that takes a result and an int completion
 * flag, and an error hook that takes an int code.
 */
package com.jaldara.lib.utils;

/**
 * 数据加载监听
 */
public interface OnLoadListener {

	public abstract void onStart();

	public abstract void onLoaded(Object result, int isCompleted);

	public abstract void onError(int what);

}
