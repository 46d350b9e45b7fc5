/*
 * Reports common API failures to callers: each fail method passes a message and fixed code to the
 * listener's onFial, -4001 for an unimplemented call and -2 for a user not logged in, and only
 * logs when the listener is null.
 */
package cn.zenravex.sdkall.frame.util;

import cn.zenravex.sdkall.frame.listener.OnZenraVexAPiListener;

/**
 * 记录还没有实现的接口的log等基本用法
 */
public class ZenraVexApiErrors {

    public static void logNotLoggedIn() {
        Logger.info("该用户尚未登录");
    }


    public static void failNotImplemented(OnZenraVexAPiListener listener) {
        if (listener == null) {
            Logger.info("OnZenraVexAPiListener is null");
        } else {
            listener.onFial("该接口没有实现", -4001);
        }
    }

    public static void failNotLoggedIn(OnZenraVexAPiListener listener) {
        if (listener == null) {
            Logger.info("OnZenraVexAPiListener is null");
        } else {
            listener.onFial("该用户尚未登录", -2);
        }
    }
}
