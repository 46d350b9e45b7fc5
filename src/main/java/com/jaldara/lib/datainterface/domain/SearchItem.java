/*
 * A search-result entry that holds a keyword, title, app id, icon path and online flag, and can be
 * serialized and sorted. compareTo sorts by title in descending order, because it compares the
 * argument's title against this item's title. equals compares title, app id and icon path.
 */
package com.jaldara.lib.datainterface.domain;

import java.io.Serializable;

public class SearchItem implements Comparable<SearchItem>,Serializable{
	private static final long serialVersionUID = 1L;
	String searchKeyWord;

	String title;

	int appid;

	String iconpath;
	
	private boolean online;
	
	public String getSearchKeyWord() {
		return searchKeyWord;
	}

	public void setSearchKeyWord(String searchKeyWord) {
		this.searchKeyWord = searchKeyWord;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getAppid() {
		return appid;
	}

	public void setAppid(int appid) {
		this.appid = appid;
	}

	public String getIconpath() {
		return iconpath;
	}

	public void setIconpath(String iconpath) {
		this.iconpath = iconpath;
	}

	@Override
	public int compareTo(SearchItem another) {
		
		// Example: for titles "A" and "B", A.compareTo(B) evaluates "B".compareTo("A"), which is
		// greater than 0, so B sorts before A. A null title on the argument throws
		// NullPointerException.
		return another.getTitle().compareTo(this.title);
	}
	public boolean isOnline() {
		return online;
	}

	public void setOnline(boolean online) {
		this.online = online;
	}
	
	/**
	 * Throws ClassCastException for other types and NullPointerException for null titles or icon
	 * paths; hashCode matches it through the title and appid.
	 */
	@Override
	public boolean equals(Object o) {
		boolean sameTitle = ((SearchItem) o).getTitle().equals(this.title);
		boolean sameAppid = ((SearchItem) o).getAppid() == this.appid;
		boolean sameIcon = ((SearchItem) o).getIconpath().equals(this.iconpath);
		return (sameTitle && sameAppid && sameIcon);
	}

	@Override
	public int hashCode() {
		// Example: app id 2 with a null title gives 31*2+0 = 62. Any non-null title adds its own
		// String hash.
		return 31 * appid + (title == null ? 0 : title.hashCode());
	}

	
}
