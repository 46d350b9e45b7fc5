/*
 * Starts a result request on a new HttpRetryTask and cancels the previous one, so a cancelled
 * task's callback does not run.
 */
package cn.zenravex.sdkall.frame;

import android.content.Context;

import cn.zenravex.sdkall.frame.listener.OnExtraInfoListener;
import cn.zenravex.sdkall.frame.util.Logger;

public class ResultRequestManager {

  private HttpRetryTask task;

  public static ResultRequestManager create() {
    return new ResultRequestManager();
  }

  public void requestResult(Context context, String url, String data, OnExtraInfoListener listener) {
    // These checks only log, and the task is started anyway, with the default of up to three read
    // passes.
    if (url == null)
      Logger.error("url == null   无法完成访问");
    if (data == null || "".equals(data))
      Logger.error("提交的数据为空");

    if (task != null)
      task.cancel(true);

    task = new HttpRetryTask();
    task.startRequest(context, url, data, new ResultRequestCallback(this, listener));
  }

  public boolean cancelRequest() {
    if (task != null)
      return task.cancel(true);

    return false;
  }
}
