/*
 * Plain bean of account fields with getters and setters. XMLWorker fills it from child elements
 * whose names match the fields, ignoring case, and TokenUser adds token fields on top.
 */
package com.jaldara.lib.datainterface.domain;

/**
 * An account of the Mzw server.
 */
public class User {
	/**
	 * Filled from an element such as <userid>123</userid> through Long.valueOf; an empty element
	 * leaves it null.
	 */
	private Long userid;
	private String username;
	private String pwd;
	private String mail;
	/**
	 * The boxed Integer fields stay null when their element is empty or absent, so null and 0 mean
	 * different things here.
	 */
	private Integer sex;
	private Integer bid;
	private Integer pid;
	private String icon;
	/**
	 * Because random is a primitive int, it reads 0 both when its element is empty and when it is
	 * absent.
	 */
	private int random;
	private String fromId;
	private String fromtype;
	private String openId;

	public Long getUserid() {
		return userid;
	}

	public void setUserid(Long userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getMail() {
		return mail;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	public Integer getSex() {
		return sex;
	}

	public void setSex(Integer sex) {
		this.sex = sex;
	}

	public Integer getBid() {
		return bid;
	}

	public void setBid(Integer bid) {
		this.bid = bid;
	}

	public Integer getPid() {
		return pid;
	}

	public void setPid(Integer pid) {
		this.pid = pid;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public int getRandom() {
		return random;
	}

	public void setRandom(int random) {
		this.random = random;
	}

	public String getFromId() {
		return fromId;
	}

	public void setFromId(String fromId) {
		this.fromId = fromId;
	}

	public String getFromtype() {
		return fromtype;
	}

	public void setFromtype(String fromtype) {
		this.fromtype = fromtype;
	}

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}
}
