/*
 * Callback for objects of one type being added or removed.
 */
package com.jaldara.jsonserialize;

public interface JsonDataObserver<T> {
	void dataAdded(T data);

	void dataRemoved(T data);

	/**
	 * tagName如果是null或是“”，则监听改版本所有数据
	 * 
	 * @return
	 */
	String getTagName();
}
