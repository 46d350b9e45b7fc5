/*
 * Callback interface whose single method receives a message string.
 */
package cn.zenravex.sdkall.frame.listener;

public interface OnMessageListener {
    void onMessage(String msg);
}
