/*
 * Runs one POST on an AsyncTask worker through the BaseHttpTask helpers and hands the decoded text
 * to an OnMessageListener on the main thread. startRequest stores url, context and listener before
 * it calls execute; doInBackground then runs requestInBackground, and onPostExecute runs
 * deliverResult.
 */
package cn.zenravex.sdkall.frame;

import android.content.Context;

import cn.zenravex.sdkall.frame.listener.OnMessageListener;
import cn.zenravex.sdkall.frame.util.Logger;

import java.io.InputStream;

public class HttpRetryTask extends BaseHttpTask {
  private OnMessageListener listener;

  private String url;
  private int retryCount;
  private Context context;

  /**
   * retryCount counts finished reads, and the loop runs while content is null and the count is
   * below 3. From 0 that allows three passes; after setRetryCount(2) it allows one. A null stream
   * ends the loop at once, since postRequest has already made its own two attempts.
   */
  protected String requestInBackground(String... params) {
    String content = null;
    while (content == null && retryCount < 3) {
      if (isCancelled())
        return content;
      Logger.info("请求地址=" + url);
      InputStream is = postRequest(context, url, params[0]);
      if (is == null) {
        return content;
      }
      content = readDecryptedString(is);
      retryCount++;
    }
    return content;
  }

  public void setRetryCount(int count) {
    retryCount = count;
  }

  public void startRequest(Context context, String url, String data, OnMessageListener listener) {
    this.listener = listener;
    this.url = url;
    this.context = context;
    execute(new String[] {data});
  }

  @Override
  protected Object doInBackground(Object[] params) {
    return requestInBackground((String[]) params);
  }

  /**
   * The listener is cleared after it is called, so the finished task no longer holds it.
   */
  protected void deliverResult(String result) {
    super.onPostExecute(result);
    if (listener != null && !isCancelled()) {
      Logger.debug(toString() + "||onResponse" + result);
      listener.onMessage(result);
      listener = null;
    } else {
      listener.onMessage(null);
      listener = null;
    }
  }

  @Override
  protected void onPostExecute(Object result) {
    deliverResult((String) result);
  }

  @Override
  protected void onPreExecute() {
    super.onPreExecute();
  }
}
