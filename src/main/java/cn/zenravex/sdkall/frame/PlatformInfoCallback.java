/*
 * Parses a platform-info reply as an OrderInfo and passes it to the OnOrderInfoListener, or logs
 * when no listener was given.
 */
package cn.zenravex.sdkall.frame;

import cn.zenravex.sdkall.frame.eneity.OrderInfo;
import cn.zenravex.sdkall.frame.listener.OnMessageListener;
import cn.zenravex.sdkall.frame.listener.OnOrderInfoListener;
import cn.zenravex.sdkall.frame.util.JsonModelParser;
import cn.zenravex.sdkall.frame.util.Logger;

class PlatformInfoCallback implements OnMessageListener {
  final PlatformInfoManager manager;
  final OnOrderInfoListener listener;

  PlatformInfoCallback(PlatformInfoManager manager, OnOrderInfoListener listener) {
    this.manager = manager;
    this.listener = listener;
  }

  @Override
  public void onMessage(String msg) {
    // A null msg, which arrives after a failed or empty request, reaches the listener as a null
    // OrderInfo.
    OrderInfo orderInfo = null;
    if (msg != null) {
      orderInfo = (OrderInfo) JsonModelParser.parseModel(OrderInfo.class, msg);
    }
    if (listener != null)
      listener.onOrderInfo(orderInfo);
    else
      Logger.debug("GetPlatformInfoTask . GetPlatFormInfoListener 监听器==null");
  }
}
