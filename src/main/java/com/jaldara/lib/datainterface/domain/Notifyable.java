/*
 * Exposes the start time, id, package name and title that a notification entry provides.
 */
package com.jaldara.lib.datainterface.domain;

public interface Notifyable {
	public long getStartTime();
	public long getId();
	public String getPackagename();
	public String getTitle();
}
