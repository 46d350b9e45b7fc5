/*
 * Holds comment statistics for one app: an app id string plus comment, good and worse counts
 * stored as longs. They are set and read through plain accessors with no validation and no derived
 * values.
 */
package com.jaldara.lib.datainterface.domain;

public class GameNumRt {

	public GameNumRt(){
		
	}
	
	private String appid;

	private long commentcount;

	private long good;

	private long worse;

	public String getAppid() {
		return appid;
	}

	public long getCommentcount() {
		return commentcount;
	}

	public long getGood() {
		return good;
	}

	public long getWorse() {
		return worse;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public void setCommentcount(long commentcount) {
		this.commentcount = commentcount;
	}

	public void setGood(long good) {
		this.good = good;
	}

	public void setWorse(long worse) {
		this.worse = worse;
	}
	
	
}
