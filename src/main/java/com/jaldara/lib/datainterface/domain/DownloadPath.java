/*
 * Extends Driveable with a default download path, a file type, a drive type and a URL-load flag.
 */
package com.jaldara.lib.datainterface.domain;

public interface DownloadPath extends Driveable {
	public String getDefaultDownloadPath();
	public String getFileType();
	public boolean needLoadUrl();
	public int getDriveType();
}
