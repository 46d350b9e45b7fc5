package cn.zenravex.sdkall.frame.listener;

import cn.zenravex.sdkall.frame.eneity.ResultInfo;

/**
 * Listener that callers hand to RoleUploadManager.uploadRoleInfo; it gets the upload's parsed
 * ResultInfo, or null when the upload failed or its answer can't be read.
 */
public interface OnSdkEventListener {
    /**
     * resultInfo may be null, so check it before reading resultCode.
     */
    void onSdkEvent(ResultInfo resultInfo);
}
