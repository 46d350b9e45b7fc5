/*
 * Logs the result of an ExceptionReporter send and, on cancel, clears the reporter's task field so
 * the next send has no task to cancel.
 */
package cn.zenravex.sdkall.frame.network;

import cn.zenravex.sdkall.frame.util.Logger;

class ReportCallback
  implements HttpCallback
{
  final ExceptionReporter reporter;
  
  ReportCallback(ExceptionReporter reporter)
  {
    this.reporter = reporter;
  }
  
  @Override
  public void onCancel()
  {
    Logger.info("send  exception to server Success");
    this.reporter.task = null;
  }
  
  @Override
  public void onSuccess(String result)
  {
    Logger.info("send  exception to server Success");
  }
  
  /**
   * Failure bodies are ignored here.
   */
  @Override
  public void onFailure(String result) {}
}
