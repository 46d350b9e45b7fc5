/*
 * Builds HTTP clients: initHttp ignores its url argument and returns a new DefaultHttpClient on
 * every call.
 */
package com.jaldara.sdk.login.http;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpUtils {

    /**
     * 创建http客户端
     */
    public static HttpClient initHttp(String url) {
        return new DefaultHttpClient();
    }

}
