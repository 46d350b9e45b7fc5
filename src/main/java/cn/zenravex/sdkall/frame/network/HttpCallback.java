/*
 * Receives the outcome of a RetryingHttpTask: a cancel, a success body or a failure body.
 */
package cn.zenravex.sdkall.frame.network;

public interface HttpCallback
{
  void onCancel();
  
  void onSuccess(String result);
  
  void onFailure(String result);
}
