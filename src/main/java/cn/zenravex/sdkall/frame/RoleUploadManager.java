/*
 * Starts a role upload on a new HttpRetryTask, cancelling any upload this manager still has
 * running; the reply goes to RoleUploadCallback.
 */
package cn.zenravex.sdkall.frame;

import android.content.Context;

import cn.zenravex.sdkall.frame.listener.OnSdkEventListener;
import cn.zenravex.sdkall.frame.util.Logger;

public class RoleUploadManager {

  private HttpRetryTask task;

  public static RoleUploadManager create() {
    return new RoleUploadManager();
  }

  /**
   * 上传角色信息
   */
  public void uploadRoleInfo(Context context, String url, String data, OnSdkEventListener listener) {
    Logger.info("url=" + url);
    // These checks only log, and the upload starts even with a null url or empty data.
    if (url == null)
      Logger.error("url == null   无法完成访问");
    if (data == null || "".equals(data))
      Logger.error("提交的数据为空");

    if (task != null)
      task.cancel(true);

    task = new HttpRetryTask();
    task.startRequest(context, url, data, new RoleUploadCallback(this, listener));
  }


}
