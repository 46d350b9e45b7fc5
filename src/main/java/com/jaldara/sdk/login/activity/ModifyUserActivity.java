/*
 * Screen where a one-key account chooses its own name and password. onCreate fixes the orientation
 * from the SDK config, finds the saved entry of the logged-in user, and makes one session id for
 * the screen. Each submit sends the new and old credentials to edituser.php through
 * MzwAccountManager.login under that session, and the callback gets the result. onDestroy cancels
 * any request still running under the session and then destroys the callback.
 */
package com.jaldara.sdk.login.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.jaldara.lib.datainterface.domain.User;
import com.jaldara.lib.utils.ResourceUtils;
import com.jaldara.libs.accounts.AccountParameter;
import com.jaldara.libs.accounts.AccountType;
import com.jaldara.libs.accounts.UserData;
import com.jaldara.libs.accounts.impl.MzwAccountManager;
import com.jaldara.sdk.login.MzwApiFactory;
import com.jaldara.sdk.login.impl.ModifyUserGotTokenCallBack;
import com.jaldara.sdk.utils.GeneralUtils;
import com.jaldara.sdk.utils.MzwSDKUtils;

import java.util.UUID;

/**
 * Lets a one-key account choose its own name and password: sends them with the old ones to
 * edituser.php; ModifyUserGotTokenCallBack ends the screen with RESULT_OK once it is done.
 */
public class ModifyUserActivity extends Activity implements OnClickListener {
	private EditText userNameEdit;
	private EditText passWordEdit;
	private UserData oldUserData;
	private ModifyUserGotTokenCallBack callBack;
	private String session;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A horizontal config locks landscape; any other value locks portrait.
		if (MzwApiFactory.getInstance().getConfig(this).getOrientation() == MzwApiFactory.ORIENTATION_HORIZONTAL) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		this.setContentView(ResourceUtils.getLayoutID(this, "mzw_sdk_modify_user"));
		// One random session per screen, so the cancel in onDestroy reaches only this screen's
		// request.
		this.session = UUID.randomUUID().toString();
		User user = MzwAccountManager.getInstance().loadUser(this);
		// The saved entry whose name matches the logged-in user; its name and password are sent as
		// the old values.
		this.oldUserData = MzwAccountManager.getInstance().getUserData(this, user);
		this.callBack = new ModifyUserGotTokenCallBack(this, oldUserData);
		this.userNameEdit = (EditText) findViewById(ResourceUtils.getID(this, "mzw_sdk_modify_username"));
		this.passWordEdit = (EditText) findViewById(ResourceUtils.getID(this, "mzw_sdk_modify_pwd"));
		findViewById(ResourceUtils.getID(this, "mzw_sdk_modify_submit")).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		AccountParameter parameter = new AccountParameter();
		parameter.setUsername(userNameEdit.getText().toString());
		parameter.setPwd(passWordEdit.getText().toString());
		parameter.setOld_uname(oldUserData.getUserName());
		parameter.setOld_pwd(oldUserData.getPwd());
		parameter.setPath("https://sdk.vendor.example/oauth2/edituser.php");
		parameter.setChannel(GeneralUtils.extractZipComment(this));
		// Every click reuses the screen's session. A newer request replaces the older one's map
		// entry, so cancelling reaches only the newest.
		parameter.setSession(session);
		parameter.setAppKey(MzwSDKUtils.getAppkey(this));
		// The MZW type means no social sign-in runs, even though uid is unset.
		MzwAccountManager.getInstance().login(this, parameter, AccountType.MZW, callBack);
	}

	protected void onDestroy() {
		super.onDestroy();
		// Any request still running is cancelled before the callback is destroyed.
		MzwAccountManager.getInstance().cancelOperation(session);
		callBack.destroy();
	}
}
