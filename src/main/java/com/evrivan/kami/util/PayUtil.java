/*
 * Implements PayUtilBase for the plain Android build. It reports the tag "Android" and sends exit
 * on to the activity. During onCreate it registers a MyBroadcastReceiver for minute ticks on the
 * activity, and onDestroy removes it. The remaining account and login methods do nothing or return
 * false or an empty string.
 */
package com.evrivan.kami.util;

import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.PayUtilBase;

public class PayUtil implements PayUtilBase {
	static final String TAG = "Android";

	/**
	 * Set in onCreate; onDestroy and exit dereference it, so onCreate must run first.
	 */
	private Cocos2dxActivity activity;
	/**
	 * The same instance must be passed to unregisterReceiver, which throws
	 * IllegalArgumentException for a receiver that is not registered, so onDestroy should follow
	 * exactly one onCreate.
	 */
	private MyBroadcastReceiver myReceiver;

	@Override
	public String getTag() {
		return "Android";
	};

	@Override
	public void onCreate(Cocos2dxActivity _activity) {
		
		Log.d(TAG, "Creating IAB helper.");
		activity = _activity;
		
		//////////////////////////////////测试广播实现后台推送///////////////////////////////////
		IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
		myReceiver = new MyBroadcastReceiver();
		// The receiver is registered here and unregistered in onDestroy.
		activity.registerReceiver(myReceiver, filter);
		//////////////////////////////////测试广播实现后台推送///////////////////////////////////
	}

	@Override
	public boolean activityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);

	    // Returning true tells the calling activity to pass the result on to its superclass.
	    return true;
	}

	void complain(String message) {

	}

	@Override
	public void onLoginButtonClicked() {

	}
	
	@Override
	public void onBuyGoldButtonClicked(String sessionID)
	{

	}
	
	@Override
	public boolean isLogined() {
		return false;
	}

	@Override
	public String getSessionID() {
		return "";
	}

	@Override
	public String getNickName() {
		return "";
	}

	@Override
	public String getAccount() {
		return "";
	}

	@Override
	public void setSessionID(String sessionID)
	{
	}

	@Override
	public void setNickName(String nickName)
	{
	}

	@Override
	public void setAccount(String account)
	{
	}

	@Override
	public void showCenter(int orientation) {		
	}

	@Override
	public void hideCenter() {
	}

	@Override
	public void submitRoleInfo(int event, int userRoleID, String userRoleName,
			int userRoleGrade, int userServerID, String userServerName) {
	}

	@Override
	public void logout(int showLoginWindow) {
	}

	@Override
	public void switchAccount() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onDestroy() {
		activity.unregisterReceiver(myReceiver);
	}

	@Override
	public void exit() {
		activity.exit();
	}
}
