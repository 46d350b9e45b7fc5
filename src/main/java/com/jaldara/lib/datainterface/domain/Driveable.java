/*
 * Declares a drive time, a list of drives, a drive URL and a settable real URL for the types that
 * implement it.
 */
package com.jaldara.lib.datainterface.domain;

public interface Driveable {
	public long getDriveTime();

	public void setDriveTime(long driveTime);

	public String[] getDrives();

	public String getDriveUrl();

	public String getRealurl();

	public void setRealurl(String url);
}
