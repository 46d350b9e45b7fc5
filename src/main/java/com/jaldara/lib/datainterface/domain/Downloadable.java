/*
 * Describes an item that the downloader tracks. On top of DownloadPath it exposes a session, a
 * save path, a source URL, a package name, an operation time, the real content length, the
 * downloader version, a type, a key and the time spent downloading. Most of these come as getter
 * and setter pairs that an implementation keeps as state.
 */
package com.jaldara.lib.datainterface.domain;

public interface Downloadable extends DownloadPath {
	public String getSession();
	
	public String getSavePath();
	
	public void setSavePath(String path);
	
	public void setSession(String session);

	/**
	 * 获得应用包名
	 * 
	 * @return
	 */
	public String getPackagename();

	/**
	 * 获得下载文件的源url地址
	 * 
	 * @return
	 */
	public String getDownloadPath();

	/**
	 * 获得本次操作的时间
	 * 
	 * @return
	 */
	public long getOperateTime();

	public void setOperateTime(long time);

	/**
	 * 获得文件的真实大小
	 * 
	 * @return
	 */
	public long getContentlength();

	public void setContentlength(long contentlength);

	/**
	 * 获得下载器的版本号
	 * 
	 * @return
	 */
	public long getDownloaderVersion();

	public void setDownloaderVersion(long version);

	public int getType();

	public void setType(int type);

	public Object getKey();

	public long getDownloadUseTime();

	public void setDownloadUseTime(long time);
}
