/*
 * Parses a reply as a ResultInfo and passes it to the OnExtraInfoListener. With a null msg the
 * listener receives null, and with no listener the reply is dropped.
 */
package cn.zenravex.sdkall.frame;

import cn.zenravex.sdkall.frame.eneity.ResultInfo;
import cn.zenravex.sdkall.frame.listener.OnExtraInfoListener;
import cn.zenravex.sdkall.frame.listener.OnMessageListener;
import cn.zenravex.sdkall.frame.util.JsonModelParser;

class ResultRequestCallback implements OnMessageListener {
  final ResultRequestManager manager;
  final OnExtraInfoListener listener;

  ResultRequestCallback(ResultRequestManager manager, OnExtraInfoListener listener) {
    this.manager = manager;
    this.listener = listener;
  }

  @Override
  public void onMessage(String msg) {
    ResultInfo model = null;
    if (msg != null) {
      model = (ResultInfo) JsonModelParser.parseModel(ResultInfo.class, msg);
    }
    if (listener != null)
      listener.onExtraInfo(model);
  }
}
