/*
 * Starts a server-info request on a new HttpRetryTask with the default of up to three read passes,
 * cancelling the earlier task first.
 */
package cn.zenravex.sdkall.frame;

import android.content.Context;

import cn.zenravex.sdkall.frame.listener.OnRequestListener;
import cn.zenravex.sdkall.frame.util.Logger;

public class ServerInfoManager {

  private HttpRetryTask task;

  public static ServerInfoManager create() {
    return new ServerInfoManager();
  }

  public void requestServerInfo(Context context, String url, String data, OnRequestListener listener) {
    // A missing url or missing data is only logged, and the request is still started.
    if (url == null)
      Logger.error("url == null   无法完成访问");
    if (data == null || "".equals(data))
      Logger.error("提交的数据为空");

    if (task != null)
      task.cancel(true);

    task = new HttpRetryTask();
    task.startRequest(context, url, data, new ServerInfoCallback(this, listener));
  }

  /**
   * Returns false if nothing was started; otherwise returns what AsyncTask.cancel(true) reports,
   * which is false for a task that has already finished.
   */
  public boolean cancelRequest() {
    if (task != null)
      return task.cancel(true);

    return false;
  }

}
