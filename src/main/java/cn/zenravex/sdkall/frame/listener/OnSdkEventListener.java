package cn.zenravex.sdkall.frame.listener;

/**
 * Listener that callers hand to RoleUploadManager.uploadRoleInfo; the upload reports its outcome
 * only to the log.
 */
public interface OnSdkEventListener {
}
