/*
 * Callback interface whose single method, onFial, receives a message and an integer code.
 */
package cn.zenravex.sdkall.frame.listener;

public interface OnZenraVexAPiListener {
    void onFial(String msg, int code);
}
