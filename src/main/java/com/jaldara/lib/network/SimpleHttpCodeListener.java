/*
 * Adds to SimpleHttpListener a second onComplete form that also carries a response code.
 */
package com.jaldara.lib.network;

import java.util.List;

/**
 * SimpleHttpListener的接口，多了网络返回码的返回类型参数
 */
public interface SimpleHttpCodeListener<T> extends SimpleHttpListener<T> {
	public void onComplete(int type, int code, List<T> result);
}
