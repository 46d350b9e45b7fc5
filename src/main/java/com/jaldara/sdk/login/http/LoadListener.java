/*
 * Callback contract for a data load, told when it starts, when it succeeds with the loaded object,
 * and when it fails with a LoginError.
 */
package com.jaldara.sdk.login.http;

import com.jaldara.sdk.login.LoginError;

public interface LoadListener {

    /**
     * 开始下载数据
     */
    public void onLoadStart(Object obj);

    /**
     * 下载数据结束
     */
    public void onLoadSuccess(Object obj);

    /**
     * 加载异常
     * @param error 下载的异常信息
     */
    public void onLoadError(LoginError error);
}
