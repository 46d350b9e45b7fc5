/*
 * Callbacks marking the start and outcome of a data load.
 */
package com.jaldara.jsonserialize;

/**
 * 序列化数据加载监听
 * 
 */
public interface LoadListener<T> {

	void onLoadStart();

	void onLoadEnd();

	void onLoadEmpty();

	void onLoadError();

}
