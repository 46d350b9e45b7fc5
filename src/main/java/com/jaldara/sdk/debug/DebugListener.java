/*
 * Receiver for debug notifications, given either an integer code or a text message.
 */
package com.jaldara.sdk.debug;

public interface DebugListener {
	void onDebugCallBack(int info);
	void onDebugCallBack(String info);
}
