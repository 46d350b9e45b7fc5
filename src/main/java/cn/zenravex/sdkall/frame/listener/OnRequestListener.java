/*
 * Callback interface whose single method receives a Session model.
 */
package cn.zenravex.sdkall.frame.listener;

import cn.zenravex.sdkall.frame.eneity.Session;

public interface OnRequestListener {
    void onRequest(Session session);
}
