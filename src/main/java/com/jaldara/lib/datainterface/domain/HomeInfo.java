/*
 * Carries home-screen data: three icon strings for the new, hot and big-game sections, and a count
 * for today. Each is exposed through a getter and setter with no checks.
 */
package com.jaldara.lib.datainterface.domain;

public class HomeInfo {

	private String newIcon;
	private String hotIcon;
	private String bigGameIcon;
	private int todayNum;
	public String getNewIcon() {
		return newIcon;
	}
	public void setNewIcon(String newIcon) {
		this.newIcon = newIcon;
	}
	public String getHotIcon() {
		return hotIcon;
	}
	public void setHotIcon(String hotIcon) {
		this.hotIcon = hotIcon;
	}
	public String getBigGameIcon() {
		return bigGameIcon;
	}
	public void setBigGameIcon(String bigGameIcon) {
		this.bigGameIcon = bigGameIcon;
	}
	public int getTodayNum() {
		return todayNum;
	}
	public void setTodayNum(int todayNum) {
		this.todayNum = todayNum;
	}
	
	
	
}
