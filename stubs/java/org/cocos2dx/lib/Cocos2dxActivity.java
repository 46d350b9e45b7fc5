/*
 * Stand-in for the Cocos2d-x engine's Cocos2dxActivity, which these machines do not have: only the
 * members that the project's files use. It shows the stand-in GL view, and hands its account, pay
 * and role calls on to payUtil under PayUtilBase's names.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {
	/** The running game activity, for the static methods that the native game calls. */
	public static Cocos2dxActivity defaultActivity = null;

	public PayUtilBase payUtil;
	public String channel;
	public Cocos2dxGLSurfaceView mGLSurfaceView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The engine's onCreate also calls Cocos2dxHelper.init and gives the view a renderer; this
		// one only creates and shows the view.
		super.onCreate(savedInstanceState);
		defaultActivity = this;
		mGLSurfaceView = new Cocos2dxGLSurfaceView(this);
		setContentView(mGLSurfaceView);
	}

	/** Closes the game. */
	public void exit() {
		finish();
	}

	public String getChannel() {
		return channel;
	}

	/** The push (GeTui) client id; this build has no push client. */
	public String onGetGeTuiClient() {
		return "";
	}

	public void CopyToClipboard(final String text) {
		runOnUiThread(new Runnable() {
			public void run() {
				ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
			}
		});
	}

	public void openUrl(String url) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/** Web sign-in and sharing: this build has none, so each call reports 0. */
	public int loginWeb(String param) {
		return 0;
	}

	public int shareToWeb(String param) {
		return 0;
	}

	public int logoutWeb() {
		return 0;
	}

	public void onLoginButtonClicked() {
		payUtil.onLoginButtonClicked();
	}

	public void onBuyGoldButtonClicked(String appInfo) {
		payUtil.onBuyGoldButtonClicked(appInfo);
	}

	public void showCenter(int ctpos) {
		payUtil.showCenter(ctpos);
	}

	public void hideCenter() {
		payUtil.hideCenter();
	}

	public void logout(int showLoginWindow) {
		payUtil.logout(showLoginWindow);
	}

	public void switchAccount() {
		payUtil.switchAccount();
	}

	public boolean isLogined() {
		return payUtil.isLogined();
	}

	public String getAccount() {
		return payUtil.getAccount();
	}

	public String getNickName() {
		return payUtil.getNickName();
	}

	public String getSessionID() {
		return payUtil.getSessionID();
	}

	public void setAccount(String account) {
		payUtil.setAccount(account);
	}

	public void setNickName(String nickName) {
		payUtil.setNickName(nickName);
	}

	public void setSessionID(String sessionID) {
		payUtil.setSessionID(sessionID);
	}

	public void commitUserInfo(int infoType, int roleCTime, String roleName, int roleLevel, int zoneId,
			String zoneName) {
		payUtil.submitRoleInfo(infoType, roleCTime, roleName, roleLevel, zoneId, zoneName);
	}
}
