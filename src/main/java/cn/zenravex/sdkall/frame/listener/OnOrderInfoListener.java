/*
 * Callback interface whose single method receives an OrderInfo model.
 */
package cn.zenravex.sdkall.frame.listener;

import cn.zenravex.sdkall.frame.eneity.OrderInfo;

public interface OnOrderInfoListener {
    void onOrderInfo(OrderInfo orderInfo);
}
