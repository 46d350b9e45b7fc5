/*
 * Starts a platform-info request and keeps only the most recent HttpRetryTask, cancelling the one
 * before it.
 */
package cn.zenravex.sdkall.frame;

import android.content.Context;

import cn.zenravex.sdkall.frame.listener.OnOrderInfoListener;
import cn.zenravex.sdkall.frame.util.Logger;

public class PlatformInfoManager {

  private HttpRetryTask task;

  public static PlatformInfoManager create() {
    return new PlatformInfoManager();
  }

  public void getPlatformInfo(Context context, String url, String data,
      OnOrderInfoListener listener) {
    // A null url, or null or empty data, only logs. retryCount stays at 0, so the task can make up
    // to three read passes.
    if (url == null) {
      Logger.error("url == null   无法完成访问");
    } else if (data != null && !"".equals(data)) {
      if (task != null)
        task.cancel(true);

      task = new HttpRetryTask();
      task.startRequest(context, url, data, new PlatformInfoCallback(this, listener));
    } else {
      Logger.error("提交的数据为空");
    }
  }

  /**
   * Returns false when no request was started; otherwise returns what AsyncTask.cancel(true)
   * reports.
   */
  public boolean cancelRequest() {
    if (task != null)
      return task.cancel(true);

    return false;
  }
}
