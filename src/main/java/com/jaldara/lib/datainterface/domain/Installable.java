/*
 * Links an installable entry to its Downloadable item and accepts the entry's size.
 */
package com.jaldara.lib.datainterface.domain;

public interface Installable {
	public Downloadable getItem();

	public void setSize(long size);
}
