/*
 * Holds four user counters as ints: comments, gifts, downloads and stored items. The setters store
 * whatever value they receive, so zero or negative counts pass through unchanged.
 */
package com.jaldara.lib.datainterface.domain;

public class MyInfoCount {

	private int commentCount;
	private int giftsCount;
	private int downloadCount;
	private int storeCount;
	public int getCommentCount() {
		return commentCount;
	}
	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}
	public int getGiftsCount() {
		return giftsCount;
	}
	public void setGiftsCount(int giftsCount) {
		this.giftsCount = giftsCount;
	}
	public int getDownloadCount() {
		return downloadCount;
	}
	public void setDownloadCount(int downloadCount) {
		this.downloadCount = downloadCount;
	}
	public int getStoreCount() {
		return storeCount;
	}
	public void setStoreCount(int storeCount) {
		this.storeCount = storeCount;
	}
	
}
