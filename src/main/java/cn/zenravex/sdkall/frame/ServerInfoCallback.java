/*
 * Parses a server-info reply into a Session and passes it to the OnRequestListener.
 */
package cn.zenravex.sdkall.frame;

import cn.zenravex.sdkall.frame.eneity.Session;
import cn.zenravex.sdkall.frame.listener.OnMessageListener;
import cn.zenravex.sdkall.frame.listener.OnRequestListener;
import cn.zenravex.sdkall.frame.util.JsonModelParser;

class ServerInfoCallback implements OnMessageListener {
  final ServerInfoManager manager;
  final OnRequestListener listener;

  ServerInfoCallback(ServerInfoManager manager, OnRequestListener listener) {
    this.manager = manager;
    this.listener = listener;
  }

  public void onFailure() {}

  @Override
  public void onMessage(String msg) {
    // The listener is called only when msg parses to a Session. For a null msg, onFailure runs and
    // does nothing, so the caller is not told.
    if (msg != null) {
      Session model = (Session) JsonModelParser.parseModel(Session.class, msg);
      if (model != null) {
        listener.onRequest(model);
      }
    } else {
      onFailure();
    }
  }
}
