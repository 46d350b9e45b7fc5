/*
 * Callback interface whose single method receives a PlatformInfo model.
 */
package cn.zenravex.sdkall.frame.listener;

import cn.zenravex.sdkall.frame.eneity.PlatformInfo;

public interface OnSdkDataListener {
    void onSdkData(PlatformInfo platformInfo);
}
