package cn.zenravex.sdkall.frame.network;

/**
 * Callback for RetryingHttpTask, invoked on the UI thread from its post-execute and cancel hooks.
 */
public abstract interface HttpCallback
{
  public abstract void onCancel();
  
  public abstract void onSuccess(String paramString);
  
  public abstract void onFailure(String paramString);
}
