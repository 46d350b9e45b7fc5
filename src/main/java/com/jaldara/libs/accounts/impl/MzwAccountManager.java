/*
 * Process-wide singleton that runs account requests and keeps their results in one private
 * SharedPreferences file. login builds a TokenUser and a UserDao from an AccountParameter plus
 * device fields set earlier through the setters. It registers the dao under the request's session
 * so cancelOperation can reach it. On success it stores the user under "user" and moves the
 * account to the front of the "datas" list before the listener is told. Both stored values go
 * through LocalUtils.encode and decode. The datas list is cached in memory and rebuilt only when a
 * different store object is returned.
 */
package com.jaldara.libs.accounts.impl;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.jaldara.lib.datainterface.dao.UserDao;
import com.jaldara.lib.datainterface.dao.local.LocalUtils;
import com.jaldara.lib.datainterface.domain.TokenUser;
import com.jaldara.lib.datainterface.domain.User;
import com.jaldara.lib.utils.DataListener;
import com.jaldara.libs.accounts.AccountListener;
import com.jaldara.libs.accounts.AccountParameter;
import com.jaldara.libs.accounts.AccountType;
import com.jaldara.libs.accounts.UserData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import standin.SocialSignIn;

/**
 * The Mzw accounts on this device: sends the account requests through UserDao, keeps the
 * logged-in user and the accounts that logged in before (both stored through LocalUtils).
 */
public class MzwAccountManager {
	/**
	 * Name of the preferences file that holds both "user" and "datas".
	 */
	private static final String PREFS = "mzw_accounts";
	private static MzwAccountManager instance;

	/**
	 * These device fields are copied into every UserDao that login creates. Set them before login;
	 * a value never set is passed on as null.
	 */
	private String imei;
	private String mac;
	private String versioncode;
	private String softwareversion;
	private String packagename;
	/**
	 * Running requests by session. Every access holds this map's own lock, because callbacks and
	 * cancelOperation touch it.
	 */
	private final Map<String, UserDao> operations = new HashMap<String, UserDao>();
	/** The saved accounts, one list per store, so the screens that hold it see deletions. */
	private List<UserData> datas;
	/**
	 * The store that datas was read from; a different instance forces a fresh read.
	 */
	private SharedPreferences datasStore;

	/**
	 * Created on first use; synchronized so concurrent first calls still get one instance.
	 */
	public static synchronized MzwAccountManager getInstance() {
		if (instance == null) {
			instance = new MzwAccountManager();
		}
		return instance;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public void setVersioncode(String versioncode) {
		this.versioncode = versioncode;
	}

	public void setSoftwareversion(String softwareversion) {
		this.softwareversion = softwareversion;
	}

	public void setPackagename(String packagename) {
		this.packagename = packagename;
	}

	/**
	 * Sends the request to the parameter's path. A QQ or Weibo login without an openid signs in
	 * there first. On success the user and the account are kept before the listener hears of it.
	 */
	public void login(final Activity activity, final AccountParameter parameter, AccountType type,
			final AccountListener listener) {
		// Example: WEIBO with an empty uid calls SocialSignIn.signIn with the fromId and sends the
		// returned openid. MZW requests, or requests that already have a uid, skip this.
		if (type != AccountType.MZW && TextUtils.isEmpty(parameter.getUid())) {
			parameter.setUid(SocialSignIn.signIn(activity, parameter.getFromId()));
		}
		TokenUser request = new TokenUser();
		request.setUsername(parameter.getUsername());
		request.setPwd(parameter.getPwd());
		request.setAppKey(parameter.getAppKey());
		request.setFromId(parameter.getFromId());
		request.setOpenId(parameter.getUid());
		// No DataView is given; the server path comes from the parameter.
		final UserDao dao = new UserDao(null, parameter.getPath());
		dao.setClazz(TokenUser.class);
		dao.setUser(request);
		dao.setRandom(parameter.isRandom());
		dao.setChannel(parameter.getChannel());
		dao.setOld_uname(parameter.getOld_uname());
		dao.setOld_pwd(parameter.getOld_pwd());
		dao.setImei(imei);
		dao.setMac(mac);
		dao.setVersion(versioncode);
		dao.setSoftwareversion(softwareversion);
		dao.setPackagename(packagename);
		// Read once, so every callback unregisters under the same key that was used to register.
		final String session = parameter.getSession();
		dao.setListener(new DataListener.GeneralDataListener() {
			@Override
			public void onPrepare() {
				listener.onPrepare();
			}

			@Override
			public void onError(int type, Throwable t, Object arg) {
				finished(session, dao);
				listener.onError(type, parameter, arg);
			}

			@Override
			public void onComplete(Object result) {
				finished(session, dao);
				User user = (User) result;
				// Saved before onLoaded, so a listener that calls loadUser or getUserData already
				// sees the new account.
				saveUser(activity, user, parameter);
				listener.onLoaded(user);
			}

			@Override
			public void onCancel() {
				finished(session, dao);
				listener.onCancel();
			}
		});
		// Registered before startLoad, so a cancelOperation made while the request loads can find
		// it.
		if (session != null) {
			synchronized (operations) {
				operations.put(session, dao);
			}
		}
		dao.startLoad();
	}

	private void finished(String session, UserDao dao) {
		synchronized (operations) {
			// Removes the entry only if it still holds this dao. If a second login reused the
			// session, the first request's finish leaves the newer entry in place.
			if (session != null && operations.get(session) == dao) {
				operations.remove(session);
			}
		}
	}

	public void cancelOperation(String session) {
		UserDao dao;
		synchronized (operations) {
			// Taken out under the lock and cancelled after it is released. An unknown session
			// finds nothing, and nothing happens.
			dao = operations.remove(session);
		}
		if (dao != null) {
			dao.cancelLoad();
		}
	}

	public User loadUser(Context context) {
		try {
			String json = store(context).getString("user", null);
			if (json != null) {
				// A value that fails to decode or parse is printed and gives null, the same as
				// having no saved user.
				return JSON.parseObject(LocalUtils.decode(json), TokenUser.class);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}

	public void logout(Context context) {
		// Only the current user is removed; the saved account list stays.
		store(context).edit().remove("user").commit();
	}

	/** The saved account of the user, or null. */
	public UserData getUserData(Context context, User user) {
		if (user != null) {
			for (UserData data : loadUserDatas(context)) {
				// Matched by name only; the list is newest first, so the most recent entry with
				// that name wins.
				if (TextUtils.equals(data.getUserName(), user.getUsername())) {
					return data;
				}
			}
		}
		return null;
	}

	public synchronized List<UserData> loadUserDatas(Context context) {
		SharedPreferences store = store(context);
		// While the store instance stays the same, every caller gets the same list object, so
		// removals through it are seen everywhere.
		if (datas == null || datasStore != store) {
			datas = new ArrayList<UserData>();
			datasStore = store;
			try {
				String saved = store.getString("datas", null);
				// A missing value reads as an empty array. A parse failure keeps the entries added
				// before it.
				JSONArray array = new JSONArray(saved == null ? "[]" : LocalUtils.decode(saved));
				for (int i = 0; i < array.length(); i++) {
					JSONObject o = array.getJSONObject(i);
					// The null fallback restores fields that saveUserDatas left out because they
					// were null.
					datas.add(new UserData(o.optString("name", null), o.optString("pwd", null),
							o.optString("openid", null), o.optString("fromId", null)));
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return datas;
	}

	/** Removes the saved account: a QQ/Weibo one by from id and openid, another by name. */
	public synchronized void deleteUserData(Context context, String userName, String openid, String fromId) {
		List<UserData> list = loadUserDatas(context);
		for (int i = list.size() - 1; i >= 0; i--) {
			UserData data = list.get(i);
			// Example: fromId "1" with openid "abc" removes entries with fromId "1" and that
			// openid. An empty fromId removes entries that have no fromId and the same name.
			boolean same = TextUtils.isEmpty(fromId) ? TextUtils.isEmpty(data.getFromId())
					&& TextUtils.equals(userName, data.getUserName()) : TextUtils.equals(fromId, data.getFromId())
					&& TextUtils.equals(openid, data.getOpenid());
			if (same) {
				list.remove(i);
			}
		}
		// Writes the list back even when nothing was removed.
		saveUserDatas(context);
	}

	private synchronized void saveUser(Context context, User user, AccountParameter parameter) {
		try {
			store(context).edit().putString("user", LocalUtils.encode(JSON.toJSONString(user))).commit();
			// Falls back to the name the request sent when the server's user has none.
			String name = TextUtils.isEmpty(user.getUsername()) ? parameter.getUsername() : user.getUsername();
			UserData data = TextUtils.isEmpty(parameter.getFromId()) ? new UserData(name, parameter.getPwd(), null, null)
					: new UserData(name, null, parameter.getUid(), parameter.getFromId());
			// Removing the old entry and then inserting at index 0 keeps one entry per account,
			// newest first.
			deleteUserData(context, data.getUserName(), data.getOpenid(), data.getFromId());
			loadUserDatas(context).add(0, data);
			saveUserDatas(context);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	private void saveUserDatas(Context context) {
		try {
			JSONArray array = new JSONArray();
			for (UserData data : loadUserDatas(context)) {
				// JSONObject.put with a null value leaves the key out, so a name-only entry is
				// stored without pwd, openid and fromId.
				array.put(new JSONObject().put("name", data.getUserName()).put("pwd", data.getPwd())
						.put("openid", data.getOpenid()).put("fromId", data.getFromId()));
			}
			store(context).edit().putString("datas", LocalUtils.encode(array.toString())).commit();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	private SharedPreferences store(Context context) {
		// Uses the application context, so the same file is opened whichever activity passes its
		// context.
		return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
