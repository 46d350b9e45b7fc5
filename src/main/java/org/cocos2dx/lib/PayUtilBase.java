/*
 * Declares what a login and payment integration must provide to a Cocos2dxActivity. It receives
 * the activity at creation and then follows its lifecycle and activity results. It holds account,
 * nickname and session state through paired getters and setters, and handles purchases, the user
 * center panel and role reporting.
 */
package org.cocos2dx.lib;

import android.content.Intent;

public interface PayUtilBase {

	void onCreate(Cocos2dxActivity cocos2dxActivity);

	void exit();

	String getTag();

	void onLoginButtonClicked();

	void showCenter(int ctpos);

	void hideCenter();

	void logout(int showLoginWindow);

	void switchAccount();

	boolean isLogined();

	String getAccount();

	String getSessionID();
	String getNickName();

	void setAccount(String name);
	
	void setNickName(String name);

	void setSessionID(String sessionId);

	void onDestroy();

	void onBuyGoldButtonClicked(String appInfo);

	void onResume();

	void onPause();

	boolean activityResult(int requestCode, int resultCode, Intent data);

	void submitRoleInfo(int infoType, int roleCTime, String roleName, int roleLevel, int zoneId,
			String zoneName);
}
