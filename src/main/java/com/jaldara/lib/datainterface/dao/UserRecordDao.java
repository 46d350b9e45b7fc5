/*
 * Sends a user-record request through AbstractItemDao and passes each stage of it on to an
 * optional DataListener and SimpleHttpListener. Before the request runs, callers set either a user
 * object or the separate ids. prepare then sends the user's fields plus an MD5 "key" parameter,
 * or, with no user, whichever ids are non-null. Completion delivers the first parsed User or the
 * whole list, depending on multi, and treats any nonempty list as success without reading a "code"
 * extra. When no data arrives, it falls back to the first Error in the XML body.
 */
package com.jaldara.lib.datainterface.dao;

import com.jaldara.lib.constants.UserConstants;
import com.jaldara.lib.datainterface.domain.Error;
import com.jaldara.lib.datainterface.domain.User;
import com.jaldara.lib.datainterface.parser.xml.XMLWorker;
import com.jaldara.lib.network.ExecuteRequest;
import com.jaldara.lib.network.SimpleHttpListener;
import com.jaldara.lib.utils.DataListener;
import com.jaldara.lib.utils.GeneralUtils;
import com.jaldara.lib.utils.core.security.SecurityUtils;
import com.jaldara.lib.view.common.DataView;

import java.util.ArrayList;
import java.util.List;

public class UserRecordDao extends AbstractItemDao<User> {
	private SimpleHttpListener<User> mHttpListener;
	private Long uid;
	private Long appid;
	private boolean multi;
	private String avatar;
	private DataListener listener;
	private User user;
	private String openId;
	private String fromId;
	/**
	 * Chooses the signature input in prepare: 1 adds the user's sex value to the hashed text, and
	 * any other value hashes the username alone.
	 */
	private int type;

	public SimpleHttpListener<User> getHttpListener() {
		return mHttpListener;
	}

	public void setHttpListener(SimpleHttpListener<User> httpListener) {
		this.mHttpListener = httpListener;
	}

	private boolean checkUpdate;

	public boolean isCheckUpdate() {
		return checkUpdate;
	}

	public void setCheckUpdate(boolean checkUpdate) {
		this.checkUpdate = checkUpdate;
	}

	public Long getUserId() {
		return uid;
	}

	public void setUserId(Long userId) {
		this.uid = userId;
	}

	public Long getAppid() {
		return appid;
	}

	public void setAppid(Long appid) {
		this.appid = appid;
	}

	public boolean isMulti() {
		return multi;
	}

	public void setMulti(boolean multi) {
		this.multi = multi;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public DataListener getListener() {
		return listener;
	}

	public void setListener(DataListener listener) {
		this.listener = listener;
	}

	public User getUser() {
		return user;
	}

	public String getFromId() {
		return fromId;
	}

	public void setFromId(String fromId) {
		this.fromId = fromId;
	}

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public UserRecordDao(DataView dataView, String url) {
		super(dataView, url);
		// Assigned after super(...), so it overrides the base constructor's value of the inherited
		// generalParam field.
		generalParam = false;
	}

	@Override
	protected boolean needEncrypt() {
		return true;
	}

	@Override
	public void onError(int code, Throwable ex, Object obj) {
		// The code from the base callback is passed on unchanged. The Error comes from the XML
		// body and stays null if parsing fails or finds no element.
		super.onError(code, ex, obj);
		Error error = null;
		if (listener != null || mHttpListener != null) {
			try {
				ExecuteRequest req = (ExecuteRequest) obj;
				String xml = (String) req.getOutExtends("xml");
				error = XMLWorker.readBeanList(xml, Error.class).get(0);
			} catch (Throwable e) {
				e.printStackTrace();
			}
			// One try covers both calls, so an exception from the DataListener keeps the
			// SimpleHttpListener from being told.
			try {
				if (listener != null) {
					listener.onError(code, ex, error);
				}
				if (mHttpListener != null) {
					mHttpListener.onError(code, ex, error);
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void onPrepare() {
		super.onPrepare();
		if (listener != null || mHttpListener != null)
			try {
				if (listener != null) {
					listener.onPrepare();
				}
				if (mHttpListener != null)
					mHttpListener.onPrepare();
			} catch (Throwable e) {
				e.printStackTrace();
			}
	}

	@Override
	public void onCancel() {
		super.onCancel();
		if (listener != null || mHttpListener != null)
			try {
				if (listener != null) {
					listener.onCancel();
				}
				if (mHttpListener != null)
					mHttpListener.onCancel();
			} catch (Throwable e) {
				e.printStackTrace();
			}
	}

	@Override
	public void onCompleting(Object resultData) {
		super.onCompleting(resultData);
		try {
			// Any nonempty "datas" list is forwarded to the DataListener; no status code is
			// checked first.
			ExecuteRequest req = (ExecuteRequest) resultData;
			List<User> users = (List<User>) req.getOutExtends("datas");
			if (users != null && users.size() > 0) {
				if (multi) {
					if (listener != null) {
						listener.onCompleting(users);
					}
				} else {
					User user = users.get(0);
					if (listener != null) {
						listener.onCompleting(user);
					}
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onComplete(Object resultData) {
		super.onComplete(resultData);
		try {
			if (mHttpListener != null) {
				// With a SimpleHttpListener set, it alone gets the base class's total count and
				// itemDatas, and itemDatas is cleared right afterwards.
				mHttpListener.onComplete(getTotalCount(), itemDatas);
				itemDatas.clear();
			} else {
				ExecuteRequest req = (ExecuteRequest) resultData;
				List<User> users = (List<User>) req.getOutExtends("datas");
				if (users != null && users.size() > 0) {
					if (multi) {
						if (listener != null)
							listener.onComplete(users);
					} else {
						User user = users.get(0);
						if (listener != null)
							listener.onComplete(user);
					}
				} else {
					// No users: the first Error parsed from the XML body supplies the code;
					// otherwise -1 is reported with a null Error.
					try {
						String xml = (String) req.getOutExtends("xml");
						ArrayList<com.jaldara.lib.datainterface.domain.Error> errors = XMLWorker.readBeanList(xml,
								com.jaldara.lib.datainterface.domain.Error.class);
						if (errors != null && errors.size() > 0) {
							listener.onError(errors.get(0).getErrorcode(), null,
									errors.get(0));
						} else {
							listener.onError(-1, null, null);
						}
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void prepare(ExecuteRequest request) {
		// The request is always tagged with User, matching getItemClass.
		request.putInExtends("class", User.class);
		if (user != null) {
			if (!GeneralUtils.isEmpty(user.getUsername())) {
				// Here, username and password are added without URL encoding.
				putParam("username", user.getUsername());
			}
			if (!GeneralUtils.isEmpty(user.getPwd())) {
				putParam(UserConstants.PARAM_USER_PWD, user.getPwd());
			}
			if (!GeneralUtils.isEmpty(user.getMail())) {
				putParam(UserConstants.PARAM_USER_MAIL, user.getMail());
			}
			if (user.getSex() != null) {
				putParam(UserConstants.PARAM_USER_SEX, user.getSex());
			}
			if (user.getBid() != null) {
				putParam(UserConstants.PARAM_USER_BID, user.getBid());
			}
			if (user.getPid() != null) {
				putParam(UserConstants.PARAM_USER_PID, user.getPid());
			}
			if (!GeneralUtils.isEmpty(avatar)) {
				putParam(UserConstants.PARAM_USER_AVATAR, avatar);
			}
			if (!GeneralUtils.isEmpty(openId)) {
				putParam(UserConstants.PARAM_USER_OPENID, openId);
			}
			if (!GeneralUtils.isEmpty(fromId)) {
				putParam(UserConstants.PARAM_USER_FROMID, fromId);
			}
			// Signature key: MD5 of the user data plus a shared salt
			if (type == 1) {
				// String concatenation turns a null username or sex into "null" inside the hashed
				// text. For example, username "ann" with sex 1 hashes "ann1@YOUR_SIGN_SALT" using
				// the gbk charset.
				putParam(UserConstants.PARAM_USER_KEY, SecurityUtils.getMd5(
						user.getUsername() + user.getSex() + "@YOUR_SIGN_SALT",
						"gbk"));
			} else {
				// For any type other than 1, the username alone precedes the suffix; username
				// "ann" hashes "ann@YOUR_SIGN_SALT".
				putParam(UserConstants.PARAM_USER_KEY, SecurityUtils.getMd5(
						user.getUsername() + "@YOUR_SIGN_SALT", "gbk"));
			}
		} else {
			// With no user set, no "key" parameter is sent; each id goes in only when it is
			// non-null.
			if (appid != null) {
				putParam(UserConstants.PARAM_USER_APPID, appid);
			}
			if (fromId != null) {
				putParam(UserConstants.PARAM_USER_FROMID, fromId);
			}
			if (openId != null) {
				putParam(UserConstants.PARAM_USER_OPENID, openId);
			}
			if (uid != null) {
				putParam(UserConstants.PARAM_USER_USERID, uid);
			}
		}
	}

	@Override
	protected String getIconPath(int pos) {
		return null;
	}

	@Override
	protected Class getItemClass() {
		return User.class;
	}

	@Override
	protected String getCountTag() {
		return null;
	}

	@Override
	public boolean needLoadCache() {
		return false;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

}
