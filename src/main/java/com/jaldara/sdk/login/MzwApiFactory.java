/*
 * Public facade held as a lazily created singleton that sets up the SDK, opens the login and
 * payment screens and keeps the callbacks those screens report to. init does one-time setup while
 * config is null, then on every call starts a new session and triggers the online payment-channel
 * load. destroy reports the session length and clears config. Screen settings are kept in the
 * mzw_sdk preferences so getConfig can rebuild them, and callbacks sit under fixed negative keys
 * for getCallback.
 */
package com.jaldara.sdk.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.SparseArray;

import com.jaldara.lib.config.MzwConfig;
import com.jaldara.lib.datainterface.domain.User;
import com.jaldara.lib.utils.GeneralUtils;
import com.jaldara.lib.utils.UniqueUtils;
import com.jaldara.libs.accounts.impl.MzwAccountManager;
import com.jaldara.sdk.analytics.v2.EventIDS;
import com.jaldara.sdk.analytics.v2.SDKAnalyticser;
import com.jaldara.sdk.config.MzwOnlineConfig;
import com.jaldara.sdk.login.activity.LoginActivity;
import com.jaldara.sdk.pay.activity.MzwPayActivity;
import com.jaldara.sdk.pay.domain.Order;
import com.jaldara.sdk.pay.yeepay.token.YeepayTokenUtils;
import com.jaldara.sdk.utils.MzwLogger;
import com.jaldara.sdk.utils.MzwPaySaveSession;
import com.jaldara.sdk.utils.PayController;
import com.jaldara.sdk.utils.SDKConfig;
import com.jaldara.sdk.utils.SDKConstants;
import com.nostra13.universalimageloader.utils.ImageUtil;

import java.util.UUID;

public class MzwApiFactory {
	public final static int TYPE_LOGIN = -1;
	public final static int TYPE_PAY = -2;
	/**
	 * Holds at most one callback per key; a new doLogin or doPay replaces the earlier one.
	 */
	private SparseArray<MzwApiCallback> CALLBACKS = new SparseArray<MzwApiCallback>();
	public final static int ORIENTATION_VERTICAL = 0;
	public final static int ORIENTATION_HORIZONTAL = 1;
	private SDKConfig config;
	public static MzwApiFactory APIFACTORY;
	static {
		// Class.forName loads and initializes HttpManager so its static setup runs before this
		// class is used; if the class is absent, only a stack trace is printed.
		try {
			Class.forName("com.jaldara.lib.network.HttpManager");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	private MzwApiFactory() {
	}

	public static MzwApiFactory getInstance() {
		if (APIFACTORY == null) {
			APIFACTORY = new MzwApiFactory();
		}
		return APIFACTORY;
	}

	/**
	 * 设置debug模式，打印输出调试日志
	 */
	public void setDebugMode() {
		// Sets a static flag, so debug logging turns on for every MzwLogger caller.
		MzwLogger.DEBUG = true;
	}

	/**
	 * 初始化
	 * 
	 * @param callback
	 */
	public void init(final Context context, int orientation, int loginBackground, MzwApiCallback callback) {
		
		// Skips the one-time setup once config exists; after destroy clears it, the next init runs
		// the setup again. A failure in the account setup is printed and the rest continues.
		if (config == null) {
			try {
				MzwConfig.getInstance().init(context, "onlinesdk");
				MzwAccountManager.getInstance().setImei(
						GeneralUtils.getImei(context));
				MzwAccountManager.getInstance().setMac(
						UniqueUtils.getMacAddress(context));
				MzwAccountManager.getInstance().setVersioncode(
						String.valueOf(GeneralUtils.getPackageVersion(context)));
				MzwAccountManager.getInstance().setSoftwareversion(
						String.valueOf(SDKConstants.VERSION));
				MzwAccountManager.getInstance().setPackagename(
						context.getPackageManager().getPackageInfo(
								context.getPackageName(), 0).packageName);
			} catch (Throwable e) {
				e.printStackTrace();
			}
			config = new SDKConfig();
			config.setOrientation(orientation);
			config.setLoginBackground(loginBackground);
			ImageUtil.setImageLoad(context, null);
			// Persisted so getConfig can rebuild the same settings when config is null, for
			// example after destroy.
			SharedPreferences sp = context.getSharedPreferences("mzw_sdk", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putInt("orientation", orientation);
			editor.putInt("loginBackground", loginBackground);
			editor.commit();
			
		}
		try {
			// A fresh session id and start time are stored on every init; destroy reads both to
			// report how long the session lasted.
			String session = UUID.randomUUID().toString();
			MzwPaySaveSession.getInstance(context);
			MzwPaySaveSession.saveSession(session);
			MzwPaySaveSession.saveTimer(System.currentTimeMillis());
			int isInstall = 0;
			if(GeneralUtils.isInstalled(context, "com.jaldara.market")){
				isInstall =1;
			}
			SDKAnalyticser.operation(context, EventIDS.BASE_OPEN_GAME,session,0L, isInstall);
		} catch (Exception e) {
			e.printStackTrace();
		}
		MzwOnlineConfig config = new MzwOnlineConfig();
		// The caller's callback receives the online config result, 1 or 0, not the outcome of the
		// setup above.
		config.loadConfig(context, callback);
		
	}
	
	/**
	 * 注销函数
	 * @param context
	 */
	public void destroy(Context context){
		config = null;
		try {
			
			MzwPaySaveSession.getInstance(context);
			String session = MzwPaySaveSession.getSession();
			long nowTime = System.currentTimeMillis();
			long startTime = MzwPaySaveSession.getTimer();
			// Duration in milliseconds: a start stored at 1000 and a close at 61000 give 60000.
			long time = nowTime-startTime;
			int isInstall = 0;
			if(GeneralUtils.isInstalled(context, "com.jaldara.market")){
				isInstall = 1;
			}
			SDKAnalyticser.operation(context, EventIDS.BASE_CLOSE_GAME, session, time, isInstall);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public SDKConfig getConfig(Context context) {
		if (config == null) {
			config = new SDKConfig();
			SharedPreferences sp = context.getSharedPreferences("mzw_sdk", Context.MODE_PRIVATE);
			// Falls back to horizontal orientation (1) and background 0 when nothing was
			// persisted.
			int orientation = sp.getInt("orientation",ORIENTATION_HORIZONTAL);
			int loginBackground = sp.getInt("loginBackground", 0);
			config.setLoginBackground(loginBackground);
			config.setOrientation(orientation);
		}
		return config;
	}

	public MzwApiCallback getCallback(int key) {
		return CALLBACKS.get(key);
	}

	public void doLogout(Activity context) {
		try {
			
			// Both steps share one try, so if logout throws, the stored token is not deleted.
			MzwAccountManager.getInstance().logout(context);
			YeepayTokenUtils.deleteToken(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 打开登录界面
	 * 
	 * @param context
	 */
	public void doLogin(Activity context, MzwApiCallback callback) {
		CALLBACKS.put(TYPE_LOGIN, callback);
		Intent intent = new Intent(context, LoginActivity.class);
		context.startActivity(intent);
	}

	public User getUser(Context context) {
		return MzwAccountManager.getInstance().loadUser(context);
	}

	/**
	 * 打开支付界面
	 * 
	 * @param context
	 * @param order
	 *            支付需要的参数，见Order类
	 * @param callback
	 *            支付结果回调
	 */
	public void doPay(Activity context, Order order, MzwApiCallback callback) {
		// Payment requires a stored user; without one this throws before opening the screen.
		User user = MzwAccountManager.getInstance().loadUser(context);
		// 如果用户不是先登录就支付，提示需要登录
		if (user == null) {
			throw new RuntimeException("must have mzw account");
		}

		// The callback is registered both with PayController and under TYPE_PAY, so either path
		// can find it.
		PayController.registerApiCallback(callback);
		CALLBACKS.put(TYPE_PAY, callback);
		Intent intent = new Intent(context,MzwPayActivity.class);
		intent.putExtra("ORDER",order);
		context.startActivity(intent);
	}
}
