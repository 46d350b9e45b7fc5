package com.jaldara.lib.datainterface.domain;

/**
 * A user as the token server answers: the access token, its uid string and the app key.
 */
public class TokenUser extends User {
	private String access_token;
	/**
	 * A string, apart from the inherited Long userid.
	 */
	private String uid;
	private String appKey;
	/**
	 * A plain int, so it reads 0 when not set.
	 */
	private int opt;

	public String getAccess_token() {
		return access_token;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public int getOpt() {
		return opt;
	}

	public void setOpt(int opt) {
		this.opt = opt;
	}
}
