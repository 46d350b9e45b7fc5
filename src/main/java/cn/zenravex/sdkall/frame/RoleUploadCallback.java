/*
 * Receives the reply to a role upload, logs the raw text and the outcome, and forwards the parsed
 * ResultInfo to the OnSdkEventListener.
 */
package cn.zenravex.sdkall.frame;

import cn.zenravex.sdkall.frame.eneity.ResultInfo;
import cn.zenravex.sdkall.frame.listener.OnMessageListener;
import cn.zenravex.sdkall.frame.listener.OnSdkEventListener;
import cn.zenravex.sdkall.frame.util.JsonModelParser;
import cn.zenravex.sdkall.frame.util.Logger;

/**
 * Logs the outcome of a role upload and hands it to the listener. Only resultCode 0 produces a
 * success message.
 */
class RoleUploadCallback implements OnMessageListener {
  final RoleUploadManager manager;
  final OnSdkEventListener listener;

  RoleUploadCallback(RoleUploadManager manager, OnSdkEventListener listener) {
    this.manager = manager;
    this.listener = listener;
  }

  public void onFailure() {
    Logger.info("上传角色信息失败");
  }

  @Override
  public void onMessage(String msg) {
    ResultInfo model = null;

    // The raw reply is logged before parsing, including when it is null.
    Logger.info(msg);
    if (msg != null) {
      model = (ResultInfo) JsonModelParser.parseModel(ResultInfo.class, msg);
      if (model != null) {
        // Other result codes log nothing more but still reach the listener.
        switch (model.resultCode) {
          case 0:
            Logger.info("上传角色信息成功");
            break;
        }
      }
    } else {
      onFailure();
    }
    // The listener is called in every case, and gets null when msg is null.
    if (listener != null)
      listener.onSdkEvent(model);
  }

}
