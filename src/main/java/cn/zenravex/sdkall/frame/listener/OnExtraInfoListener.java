/*
 * Callback interface whose single method receives a ResultInfo model.
 */
package cn.zenravex.sdkall.frame.listener;

import cn.zenravex.sdkall.frame.eneity.ResultInfo;

public interface OnExtraInfoListener {
    void onExtraInfo(ResultInfo resultInfo);
}
