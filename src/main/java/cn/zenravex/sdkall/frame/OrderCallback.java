/*
 * Turns an order reply into two models: a ResultInfo whose resultExtra is saved through
 * OrderManager.recordException, and a PlatformInfo passed to the OnSdkDataListener.
 */
package cn.zenravex.sdkall.frame;

import android.content.Context;

import cn.zenravex.sdkall.frame.eneity.PlatformInfo;
import cn.zenravex.sdkall.frame.eneity.ResultInfo;
import cn.zenravex.sdkall.frame.listener.OnMessageListener;
import cn.zenravex.sdkall.frame.listener.OnSdkDataListener;
import cn.zenravex.sdkall.frame.util.JsonModelParser;
import cn.zenravex.sdkall.frame.util.Logger;

class OrderCallback implements OnMessageListener {
  final OrderManager manager;
  final Context context;
  final OnSdkDataListener listener;

  OrderCallback(OrderManager manager, Context context, OnSdkDataListener listener) {
    this.manager = manager;
    this.context = context;
    this.listener = listener;
  }

  /**
   * The same msg is parsed twice. When msg is null nothing is recorded and the listener receives
   * null. The exception flag is stored before the listener is called.
   */
  @Override
  public void onMessage(String msg) {
    ResultInfo model = null;
    if (msg != null) {
      model = (ResultInfo) JsonModelParser.parseModel(ResultInfo.class, msg);
    }
    if (model != null) {
      Logger.info("Exception Flat =" + model.resultExtra);
      manager.recordException(context, model.resultExtra);
    }

    PlatformInfo platformInfo = null;
    if (msg != null) {
      platformInfo = (PlatformInfo) JsonModelParser.parseModel(PlatformInfo.class, msg);
    }
    if (listener != null)
      listener.onSdkData(platformInfo);
    else
      Logger.debug("GetPlatformInfoTask . 支付订单号的 监听器==null");
  }
}
