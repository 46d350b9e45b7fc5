/*
 * Posts a report string to a given URL through a RetryingHttpTask, keeping one task per reporter
 * and cancelling the previous one before each new send; ReportCallback logs the outcome.
 */
package cn.zenravex.sdkall.frame.network;

import android.content.Context;

import cn.zenravex.sdkall.frame.listener.OnExtraInfoListener;
import cn.zenravex.sdkall.frame.util.Logger;

public class ExceptionReporter
{
  RetryingHttpTask task;
  
  public static ExceptionReporter create()
  {
    return new ExceptionReporter();
  }
  
  public void send(Context context, String url, String commitdata, OnExtraInfoListener listener)
  {
    if (url == null) {
      Logger.error("url == null   无法完成访问");
    } else if ((commitdata == null) || ("".equals(commitdata))) {
      Logger.error("提交的数据为空");
    } else {
      // An AsyncTask can execute only once, so each send cancels any task still held and builds a
      // new one.
      if (this.task != null) {
        this.task.cancel(true);
      }
      this.task = new RetryingHttpTask(context);
      this.task.startPost(url, commitdata, new ReportCallback(this));
    }
  }
}
