/*
 * Starts an order request on a fresh HttpRetryTask, cancelling any earlier task first, and stores
 * the exception flag that OrderCallback takes from the reply.
 */
package cn.zenravex.sdkall.frame;

import android.content.Context;

import cn.zenravex.sdkall.frame.listener.OnSdkDataListener;
import cn.zenravex.sdkall.frame.util.PrefsHelper;
import cn.zenravex.sdkall.frame.util.Logger;

/**
 * 支付订单号请求..
 */
public class OrderManager {

  private HttpRetryTask task;

  public static OrderManager create() {
    return new OrderManager();
  }

  /**
   * Saves the flag as text in the "exception" preferences under "exception_flag", so 3 is stored
   * as "3".
   */
  final void recordException(Context cxt, int exceptionFlag) {
    PrefsHelper.putString(cxt, "exception", "exception_flag", String.valueOf(exceptionFlag));
  }

  /**
   * A null url, or null or empty data, only logs and starts nothing, and any running task is left
   * as it is.
   */
  public void requestOrder(Context context, String url, String data, OnSdkDataListener listener) {
    if (url == null) {
      Logger.error("url == null   无法完成访问");
    } else if (data != null && !"".equals(data)) {
      if (task != null)
        task.cancel(true);

      task = new HttpRetryTask();
      // With a count of 2, the task's loop makes a single read pass.
      task.setRetryCount(2);
      task.startRequest(context, url, data, new OrderCallback(this, context, listener));
    } else {
      Logger.error("提交的数据为空");
    }
  }

  public boolean cancelRequest() {
    if (task != null)
      return task.cancel(true);

    return false;
  }
}
