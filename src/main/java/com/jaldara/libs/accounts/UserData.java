package com.jaldara.libs.accounts;

/**
 * An account saved on the device: name and password, or for a QQ/Weibo account its openid and
 * from id ("1" QQ, "2" Weibo).
 */
public class UserData {
	private String userName;
	private String pwd;
	private String openid;
	private String fromId;

	/**
	 * saveUser always sets userName; pwd only for Mzw accounts, openid and fromId only for the
	 * others.
	 */
	public UserData(String userName, String pwd, String openid, String fromId) {
		this.userName = userName;
		this.pwd = pwd;
		this.openid = openid;
		this.fromId = fromId;
	}

	public String getUserName() {
		return userName;
	}

	public String getPwd() {
		return pwd;
	}

	public String getOpenid() {
		return openid;
	}

	public String getFromId() {
		return fromId;
	}
}
