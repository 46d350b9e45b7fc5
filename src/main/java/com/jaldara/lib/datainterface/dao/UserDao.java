/*
 * Builds a user-account request through the AbstractItemDao base class and passes each stage of
 * that request on to two optional callbacks, a DataListener and a SimpleHttpListener. Callers fill
 * in the user object, device details and flags through the setters before the request runs.
 * prepare then turns that shared state into request parameters, using either a user-based set or
 * an id-only set. The response callbacks read the "code", "datas" and "xml" extras from the
 * ExecuteRequest. They hand over either the first parsed item or the whole list, depending on
 * multi, and build an Error when the code is nonzero or no data came back. The clazz field is read
 * by prepare, getItemClass and onComplete, so choosing TokenUser changes both the parameters sent
 * and the error detail reported.
 */
package com.jaldara.lib.datainterface.dao;

import android.text.TextUtils;
import android.util.Log;

import com.jaldara.lib.constants.UserConstants;
import com.jaldara.lib.datainterface.domain.Error;
import com.jaldara.lib.datainterface.domain.TokenUser;
import com.jaldara.lib.datainterface.domain.User;
import com.jaldara.lib.datainterface.parser.xml.XMLWorker;
import com.jaldara.lib.network.ExecuteRequest;
import com.jaldara.lib.network.SimpleHttpListener;
import com.jaldara.lib.utils.DataListener;
import com.jaldara.lib.utils.GeneralUtils;
import com.jaldara.lib.utils.UniqueUtils;
import com.jaldara.lib.view.common.DataView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserDao extends AbstractItemDao<User> {
	/**
	 * Type the response items are read as. It is also checked against TokenUser in prepare and
	 * onComplete, which then cast the user and the first result to TokenUser, so any other value
	 * should be User or a subclass of it.
	 */
	private Class clazz = User.class;
	private String imei;
	private String mac;
	private String packagename;
	private String versionCode;
	private String softwareversion;
	private SimpleHttpListener<User> mHttpListener;
	private String old_uname;
	private String old_pwd;
	/**
	 * Sent as the user id parameter: once in the no-user branch of prepare and again, whenever
	 * non-null, in the device-parameter block.
	 */
	private Long uid;
	private Long appid;
	/**
	 * When true, listeners receive the whole parsed list; when false, they receive only its first
	 * element.
	 */
	private boolean multi;
	private String avatar;
	private DataListener listener;
	private User user;
	private String openId;
	private String fromId;
	private int type;
	private boolean random;
	private String channel;

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public boolean isRandom() {
		return random;
	}

	public void setRandom(boolean random) {
		this.random = random;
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

	public Class getClazz() {
		return clazz;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setPackagename(String packagename) {
		this.packagename = packagename;
	}

	public void setVersion(String versionCode) {
		this.versionCode = versionCode;
	}

	public void setSoftwareversion(String softwareversion) {
		this.softwareversion = softwareversion;
	}

	public void setClazz(Class clazz) {
		this.clazz = clazz;
	}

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

	public UserDao(DataView dataView, String url) {
		super(dataView, url);
		// Assigned after super(...), so it replaces whatever value the base constructor left in
		// the inherited generalParam field.
		generalParam = false;
	}

	@Override
	protected boolean needEncrypt() {
		return true;
	}

	@Override
	public void onError(int code, Throwable ex, Object obj) {
		super.onError(code, ex, obj);
		Error error = null;
		ExecuteRequest req = (ExecuteRequest) obj;
		// Fallback code for listeners when the request has no usable "code" extra; for example, a
		// null extra makes the unboxing cast throw, and the caught exception leaves this value in
		// place.
		int ecode = -8897;
		try {
			ecode = (Integer) req.getOutExtends("code");
		} catch (Throwable e1) {
			e1.printStackTrace();
		}
		// The XML error body is parsed only when some listener will receive it. If parsing fails,
		// or yields an empty list so that get(0) throws, error stays null but the listeners are
		// still called.
		if (listener != null || mHttpListener != null) {
			try {
				String xml = (String) req.getOutExtends("xml");
				error = XMLWorker.readBeanList(
						xml, Error.class).get(0);
			} catch (Throwable e) {
				e.printStackTrace();
			}
			// Both listeners get the same code and Error. They share one try block, so an
			// exception from the DataListener means the SimpleHttpListener is never told.
			try {
				if (listener != null) {
					listener.onError(ecode, ex, error);
				}
				if (mHttpListener != null) {
					mHttpListener.onError(ecode, ex, error);
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void onPrepare() {
		super.onPrepare();
		// The DataListener is notified before the SimpleHttpListener; an exception in the first
		// skips the second because both calls sit in one try.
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
			// For intermediate results, only a zero "code" with a nonempty "datas" list reaches
			// the DataListener; the SimpleHttpListener gets nothing here. A missing code makes the
			// cast throw, and the whole step is skipped.
			ExecuteRequest req = (ExecuteRequest) resultData;
			int code = (Integer) req.getOutExtends("code");
			if (code == 0) {
				List<User> users = (List<User>) req.getOutExtends("datas");
				Log.i("mzw_testclass","class:"+users);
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
				// When a SimpleHttpListener is set, it takes the base class's total count and
				// accumulated itemDatas, and the DataListener path below does not run at all.
				// itemDatas is cleared straight after the call.
				mHttpListener.onComplete(getTotalCount(), itemDatas);
				itemDatas.clear();
			} else {
				ExecuteRequest req = (ExecuteRequest) resultData;
				List<User> users = (List<User>) req.getOutExtends("datas");
				int code = (Integer) req.getOutExtends("code");
				if (code == 0) {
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
						// Code 0 but an empty or missing list: the first Error parsed from the XML
						// body supplies the reported code; if none parses, -8897 is reported with
						// a null Error.
						try {
							String xml = (String) req.getOutExtends("xml");
							ArrayList<com.jaldara.lib.datainterface.domain.Error> errors = XMLWorker.readBeanList(
									xml, com.jaldara.lib.datainterface.domain.Error.class);
							if (errors != null && errors.size() > 0) {
								listener.onError(errors.get(0).getErrorcode(),
										null, errors.get(0));
							} else {
								listener.onError(-8897, null,
										null);
							}
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
				} else {
					// A nonzero code is wrapped in a new Error. For a TokenUser response that
					// still carries data, its opt value is copied in, so the listener gets that
					// detail alongside the code.
					com.jaldara.lib.datainterface.domain.Error error = new com.jaldara.lib.datainterface.domain.Error();
					error.setErrorcode(code);
					if (users!=null&&users.size()>0&&clazz.equals(TokenUser.class)) {
						TokenUser tokenUser = (TokenUser) users.get(0);
						error.setOpt(tokenUser.getOpt());
					}
					listener.onError(code, null, error);
				}

			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void prepare(ExecuteRequest request) {
		// Stores clazz on the request under "class", the same type that getItemClass returns.
		request.putInExtends("class", clazz);

			// With a user object set, its credentials and profile fields are sent, along with this
			// dao's avatar, openId and fromId. Without one, only the ids set on the dao itself are
			// sent.
			if (user != null) {
				if (!GeneralUtils.isEmpty(user.getUsername())) {
					try {
						// Username and password are URL-encoded as UTF-8 before being added; mail
						// and the other user fields are added as they are.
						putParam("username", URLEncoder.encode(user.getUsername(),"UTF-8"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				if (!GeneralUtils.isEmpty(user.getPwd())) {
					try {
						putParam(UserConstants.PARAM_USER_PWD, URLEncoder.encode(user.getPwd(),"UTF-8"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				if (!GeneralUtils.isEmpty(user.getMail())) {
					putParam(UserConstants.PARAM_USER_MAIL, user.getMail());
				}
				if (user.getSex() != null) {
					putParam(UserConstants.PARAM_USER_SEX, user.getSex());
				}
				if (user.getBid()!=null) {
					putParam(UserConstants.PARAM_USER_BID, user.getBid());
				}
				if (user.getPid()!=null) {
					putParam(UserConstants.PARAM_USER_PID, user.getPid());
				}
				// The cast is decided by clazz, not by the user's own runtime type. After
				// setClazz(TokenUser.class), setUser must be given a TokenUser, or a
				// ClassCastException leaves prepare.
				if (clazz.equals(TokenUser.class)) {
					TokenUser tokenUser = (TokenUser) user;
					if (tokenUser.getAppKey()!=null) {
						putParam(UserConstants.PARAM_APPKEY, tokenUser.getAppKey());
					}
					if (tokenUser.getFromId()!=null) {
						putParam(UserConstants.PARAM_USER_FROMID, tokenUser.getFromId());
					}
					if (tokenUser.getOpenId()!=null) {
						putParam(UserConstants.PARAM_USER_OPENID, tokenUser.getOpenId());
					}
				}
				if (!GeneralUtils.isEmpty(avatar)) {
					putParam(UserConstants.PARAM_USER_AVATAR, avatar);
				}
				// These dao-level openId and fromId values use the same keys as the TokenUser
				// values above and are put after them.
				if (!GeneralUtils.isEmpty(openId)) {
					putParam(UserConstants.PARAM_USER_OPENID, openId);
				}
				if (!GeneralUtils.isEmpty(fromId)) {
					putParam(UserConstants.PARAM_USER_FROMID, fromId);
				}
			} else {
				// With no user, each id goes in only when it is non-null.
				if (appid != null) {
					putParam(UserConstants.PARAM_USER_APPID, appid);
				}
				if (fromId!=null) {
					putParam(UserConstants.PARAM_USER_FROMID,fromId);
				}
				if (openId!=null) {
					putParam(UserConstants.PARAM_USER_OPENID,openId);
				}
				if (uid!=null) {
					putParam(UserConstants.PARAM_USER_USERID, uid);
				}
			}
			// The device and app details below are added whichever branch ran above. One try
			// covers them all, so if any step throws, for example URLEncoder.encode on a null
			// unique id, the remaining parameters are not added.
			try {
				if (!TextUtils.isEmpty(old_uname)) {
					putParam("old_uname", URLEncoder.encode(old_uname,"UTF-8"));
				}
				if (!TextUtils.isEmpty(old_pwd)) {
					putParam("old_pwd", URLEncoder.encode(old_pwd,"UTF-8"));
				}
				if (uid!=null) {
					putParam(UserConstants.PARAM_USER_USERID, uid);
				}
				// The boolean is sent as 1 or 0.
				putParam("random",random?1:0);
				putParam("brand", URLEncoder.encode(android.os.Build.MANUFACTURER,"UTF-8"));
				putParam("model", URLEncoder.encode(android.os.Build.MODEL,"UTF-8"));
				putParam("uniqueid", URLEncoder.encode(UniqueUtils.getUniqueID(),"UTF-8"));
				// String.valueOf turns an unset mac, imei or packagename into the text "null",
				// which is then sent rather than skipped.
				putParam("mac", URLEncoder.encode(String.valueOf(mac),"UTF-8"));
				putParam("imei", URLEncoder.encode(String.valueOf(imei),"UTF-8"));
				putParam("systemversion",String.valueOf(android.os.Build.VERSION.SDK_INT));
				putParam("sdkversion", String.valueOf(softwareversion));
				putParam("packagename",URLEncoder.encode(String.valueOf(packagename),"UTF-8"));
				putParam("versioncode", String.valueOf(versionCode));
				if (!TextUtils.isEmpty(channel)) {
					putParam("channel",channel);
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
	}

	@Override
	protected String getIconPath(int pos) {
		return null;
	}

	@Override
	protected String initGeneralKey(HashMap<String, Object> params) {
		return super.initGeneralKey(params);
	}

	@Override
	protected Class getItemClass() {
		return clazz;
	}

	@Override
	protected String getCountTag() {
		return null;
	}

	/**
	 * Always returns false, so this request never asks the base class for cached data.
	 */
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
