/*
 * Plain holder of one account request's values. MzwAccountManager.login copies them into a
 * UserDao, and saveUser reads username, pwd, uid and fromId to decide which account entry to
 * remember.
 */
package com.jaldara.libs.accounts;

/**
 * One account request: the server path and what is sent to it. uid is the QQ/Weibo openid;
 * old_uname and old_pwd name the account that edituser.php renames.
 */
public class AccountParameter {
	private String path;
	private String username;
	private String pwd;
	private String uid;
	/**
	 * In saveUser, an empty fromId saves a name-and-password entry; any other value saves uid and
	 * fromId and leaves the password out.
	 */
	private String fromId;
	private String appKey;
	/**
	 * Passed unchanged to the UserDao through setRandom.
	 */
	private boolean random;
	/**
	 * ModifyUserActivity fills this from GeneralUtils.extractZipComment.
	 */
	private String channel;
	/**
	 * The key login registers the request under, so cancelOperation with the same value can stop
	 * it. When it is null, the request is not registered and cannot be cancelled by session.
	 */
	private String session;
	/**
	 * Both old values are sent with the new name and password; ModifyUserActivity takes them from
	 * the saved account entry.
	 */
	private String old_uname;
	private String old_pwd;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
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

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getFromId() {
		return fromId;
	}

	public void setFromId(String fromId) {
		this.fromId = fromId;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public boolean isRandom() {
		return random;
	}

	public void setRandom(boolean random) {
		this.random = random;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getSession() {
		return session;
	}

	public void setSession(String session) {
		this.session = session;
	}

	public String getOld_uname() {
		return old_uname;
	}

	public void setOld_uname(String old_uname) {
		this.old_uname = old_uname;
	}

	public String getOld_pwd() {
		return old_pwd;
	}

	public void setOld_pwd(String old_pwd) {
		this.old_pwd = old_pwd;
	}
}
