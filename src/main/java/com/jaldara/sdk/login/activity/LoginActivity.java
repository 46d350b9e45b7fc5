/*
 * Runs the SDK's sign-in screen, in one of two forms chosen in onCreate: a small auto-login panel
 * when mode is 0 and a saved account exists, or a full form with name and password fields, a
 * one-key register button, two third-party buttons and a drop-down of saved accounts. Every path
 * builds an AccountParameter and hands it to MzwAccountManager.login with either gotTokenCallBack
 * or oneKeyLoginCallback, which report back to the login callback. A per-instance session UUID and
 * the canceled flag are shared so that back, change-user and the delayed auto-login thread can
 * stop a pending login. Validation failures set errorMsgId, which is shown in the dialog or
 * carried to a relaunched instance.
 */
package com.jaldara.sdk.login.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.jaldara.lib.datainterface.domain.User;
import com.jaldara.lib.utils.GeneralUtils;
import com.jaldara.libs.accounts.AccountParameter;
import com.jaldara.libs.accounts.AccountType;
import com.jaldara.libs.accounts.UserData;
import com.jaldara.libs.accounts.impl.MzwAccountManager;
import com.jaldara.sdk.analytics.v2.EventIDS;
import com.jaldara.sdk.analytics.v2.SDKAnalyticser;
import com.jaldara.sdk.login.LoginConstants;
import com.jaldara.sdk.login.MzwApiCallback;
import com.jaldara.sdk.login.MzwApiFactory;
import com.jaldara.sdk.login.impl.GotTokenCallBack;
import com.jaldara.sdk.login.impl.OneKeyLoginCallback;
import com.jaldara.sdk.loginv2.adapter.PopupItemAdapter;
import com.jaldara.sdk.pay.common.MzwPayDialog;
import com.jaldara.sdk.utils.MzwPaySaveSession;
import com.jaldara.sdk.utils.MzwSDKUtils;
import com.jaldara.lib.utils.ResourceUtils;
import com.jaldara.sdk.utils.SDKConfig;

import java.security.SecureRandom;
import java.util.List;
import java.util.Random;
import java.util.UUID;

public class LoginActivity extends Activity implements OnClickListener,
		OnCheckedChangeListener {
	/**
	 * Request code checked in onActivityResult; an OK result for it closes this screen and reports
	 * success with OneKeyLoginCallback.ACCESSTOKEN.
	 */
	public static final int REQ_MODIFY = 100;
	private CheckBox moreUserImage;
	private CheckBox showPwd;
	private LinearLayout sinaLayout;
	private LinearLayout qqLayout;
	private Button registerBtn;
	private Button loginBtn;
	private EditText userNameEdit;
	private EditText passWordEdit;
	private MzwApiCallback loginCallback;
	private OneKeyLoginCallback oneKeyLoginCallback;
	private PopupWindow window;
	private PopupItemAdapter adapter;
	private MzwPayDialog dialog;
	/**
	 * Random UUID made once per instance and set on every login parameter built from the form, and
	 * also passed to cancelOperation, so both use the same key.
	 */
	private String session;
	/**
	 * Set by back and by change-user; AutoLoginThread reads it before and after posting to the UI
	 * thread so a cancelled screen does not start a login.
	 */
	private boolean canceled;
	private GotTokenCallBack gotTokenCallBack;
	/**
	 * String resource id of the last validation error; it starts from the "error" extra (default
	 * -1) and checkBasicInfo overwrites it.
	 */
	private int errorMsgId;
	/**
	 * Credentials from the intent extras, later replaced by login(), so gotoErrorIntent can refill
	 * the form in the next instance.
	 */
	private String userName, pwd;
	private int mode;
	private Dialog loginDialog;
	/**
	 * True when the auto-login panel is shown; login() then reports failures by relaunching
	 * instead of by dialog.
	 */
	private boolean auto;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both branches load the same layout name, so orientation is the only thing the config
		// changes here.
		int orientation = MzwApiFactory.getInstance().getConfig(this).getOrientation();
		int layoutId = -1;
		if (orientation == MzwApiFactory.ORIENTATION_HORIZONTAL) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			layoutId = ResourceUtils.getLayoutID(this,"mzw_online_loginv2_main");
		} else {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			layoutId = ResourceUtils.getLayoutID(this,"mzw_online_loginv2_main");
		}
		this.session = UUID.randomUUID().toString();
		userName = null;
		pwd = null;
		Intent intent = getIntent();
		if(intent!=null){
			userName = intent.getStringExtra("userName");
			pwd = intent.getStringExtra("pwd");
			errorMsgId = intent.getIntExtra("error",-1);
			mode = intent.getIntExtra("mode", 0);
		}
		// userData is the saved record for the loaded user; when it is null the full form is shown
		// even in mode 0.
		User user = MzwAccountManager.getInstance().loadUser(this);
		UserData userData = MzwAccountManager.getInstance().getUserData(this,
				user);
		this.loginCallback = MzwApiFactory.getInstance().getCallback(MzwApiFactory.TYPE_LOGIN);
		this.oneKeyLoginCallback = new OneKeyLoginCallback(this,
				this.loginCallback);
		// Shared message dialog whose native button only dismisses it; every validation and error
		// message goes through it.
		this.dialog = new MzwPayDialog(this, ResourceUtils.getLayoutID(this,"mzw_online_loginv2_dialog2"));
		this.dialog.showNativeBtn(
				getString(ResourceUtils.getStringID(this,"mzw_sdk_dialog_iknown")),
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		// Auto path: show the user name in the floating panel, let the panel's operation area
		// switch user, and start a login after a delay. The GotTokenCallBack is built with true
		// here and false on the form path.
		if(mode==0 && userData!=null){
			auto = true;
			gotTokenCallBack = new GotTokenCallBack(this,
					loginCallback, true);
			View view = LayoutInflater.from(this).inflate(
					ResourceUtils.getLayoutID(this,"mzw_sdk_login_floatdialog"), null);
            this.setContentView(view);
            SDKConfig config = MzwApiFactory.getInstance().getConfig(this);
            if(config.getLoginBackground()!=0){
            	view.setBackgroundResource(config.getLoginBackground());
            }
            TextView tv = (TextView)this.findViewById(ResourceUtils.getID(this,"mzw_sdk_logindialog_username"));
            tv.setText(user.getUsername());
            View btnLayout = this.findViewById(ResourceUtils.getID(this,"mzw_sdk_logindialog_operation"));
            btnLayout.setOnClickListener(this.changeUserClickListener);
            // The thread waits, then runs the login on the UI thread unless canceled was set in
            // the meantime.
            new AutoLoginThread(userData).start();
		}else{
			auto = false;
			gotTokenCallBack = new GotTokenCallBack(this, loginCallback,
					false);
			// Order matters: initView must find the widgets before registerListener uses them, and
			// makePopupWindow reads userNameEdit only later, when the drop-down is opened.
			this.setContentView(layoutId);
			this.initView();
			this.initViewWidth();
			this.registerListener();
			this.window = makePopupWindow(this);
		}
	}

	/**
	 * Each callback is destroyed in its own try block so a failure in the first does not skip the
	 * second.
	 */
	protected void onDestroy() {
		super.onDestroy();
		try {
			this.oneKeyLoginCallback.destroy();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		try {
			this.gotTokenCallBack.destroy();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public boolean isCanceled() {
		return canceled;
	}

	/**
	 * An OK result for any other request code also closes the screen, but without calling the
	 * login callback; other results go to the default handling.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (REQ_MODIFY == requestCode && resultCode == RESULT_OK) {
			this.finish();
			loginCallback.onResult(1,
					OneKeyLoginCallback.ACCESSTOKEN);
		} else if (resultCode == RESULT_OK) {
			this.finish();
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	private void initView() {
		this.loginBtn = (Button) findViewById(ResourceUtils.getID(this,"loginBtn"));
		this.registerBtn = (Button) findViewById(ResourceUtils.getID(this,"registerBtn"));
		this.sinaLayout = (LinearLayout) findViewById(ResourceUtils.getID(this,"sinaLayout"));
		this.qqLayout = (LinearLayout) findViewById(ResourceUtils.getID(this,"qqLayout"));
		this.moreUserImage = (CheckBox) findViewById(ResourceUtils.getID(this,"moreUserName"));
		this.showPwd = (CheckBox) findViewById(ResourceUtils.getID(this,"showPsw"));
		this.userNameEdit = (EditText) findViewById(ResourceUtils.getID(this,"userName"));
		this.passWordEdit = (EditText) findViewById(ResourceUtils.getID(this,"passWord"));
		// Pre-fill only non-empty values, so a relaunch from gotoErrorIntent shows what the user
		// typed before.
		if(!TextUtils.isEmpty(userName)){
			userNameEdit.setText(userName);
		}
		if(!TextUtils.isEmpty(pwd)){
			passWordEdit.setText(pwd);
		}
	}

	private void registerListener() {
		this.loginBtn.setOnClickListener(this);
		this.registerBtn.setOnClickListener(this);
		this.sinaLayout.setOnClickListener(this);
		this.qqLayout.setOnClickListener(this);
		this.moreUserImage.setOnCheckedChangeListener(this);
		this.showPwd.setOnCheckedChangeListener(this);
	}

	private void initViewWidth() {
	}
	
	/**
	 * Abandons the pending auto-login: flags it cancelled, cancels by session and in the token
	 * callback, then opens a new instance in MODE_CHANGE and closes this one.
	 */
	private OnClickListener changeUserClickListener = new OnClickListener() {
		public void onClick(View view) {
			canceled = true;
			MzwAccountManager.getInstance().cancelOperation(session);
			gotTokenCallBack.cancelLoad();
			Intent intent = new Intent(getApplicationContext(),LoginActivity.class);
			intent.putExtra("mode", LoginConstants.MODE_CHANGE);
			startActivity(intent);
			finish();
		}
	};

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == ResourceUtils.getID(this,"loginBtn")) {
			this.doLogin();
		} else if (id == ResourceUtils.getID(this,"registerBtn")) {
			// One-key register: the generated name (current time in milliseconds) and 7-digit
			// password are shown in the fields with the password made visible, then used for the
			// login.
			String userName = this.randomUserName();
			String psw = this.randomPassword(7);
			this.userNameEdit.setText(userName);
			this.passWordEdit.setText(psw);
			this.showPwd.setChecked(true);
			this.oneKeyLogin(userName, psw);
		} else if (id == ResourceUtils.getID(this,"sinaLayout")) {
			// sina login
			doThirdLogin(AccountType.WEIBO, null);
		} else if (id == ResourceUtils.getID(this,"qqLayout")) {
			doThirdLogin(AccountType.TENCENT, null);
		}
	}

	/**
	 * Any checkbox other than moreUserName is taken as the show-password toggle; switching the
	 * input type between visible and hidden password changes how the text is displayed.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (buttonView.getId() == ResourceUtils.getID(this,"moreUserName")) {
			if (buttonView.isChecked()) {
				window.showAsDropDown(userNameEdit);
			} else {
				window.dismiss();
			}
		} else {
			if (isChecked) {
				passWordEdit.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			} else {
				passWordEdit.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);

			}
		}
	}

	/**
	 * After the default back handling, the pending operation is cancelled by session and the login
	 * callback gets result 0 with no data.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		canceled = true;
		MzwAccountManager.getInstance().cancelOperation(session);
		// notify cancel
		try {
			MzwApiCallback loginCallback = MzwApiFactory.getInstance()
					.getCallback(MzwApiFactory.TYPE_LOGIN);
			if (loginCallback != null) {
				loginCallback.onResult(0, null);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the saved-accounts drop-down. Width is the screen width less the margin on each side,
	 * height a third of the screen; e.g. 1080×1920 px with a 40 px margin gives 1000×640.
	 */
	private PopupWindow makePopupWindow(Context activity) {
		PopupWindow pop = new PopupWindow(activity);
		LinearLayout moreUserLayout = (LinearLayout) LayoutInflater.from(
				activity).inflate(ResourceUtils.getLayoutID(activity,"mzw_online_loginv2_moreuser_pop"),
				null);
		moreUserLayout.setGravity(Gravity.CENTER);
		int screenWidth = this.getResources().getDisplayMetrics().widthPixels;
		int screenHeight = this.getResources().getDisplayMetrics().heightPixels;
		int margin = this
				.getResources()
				.getDimensionPixelSize(ResourceUtils.getDimenID(activity,"mzw_sdk_moreuser_margin"));
		int width = screenWidth - margin * 2;
		int height = screenHeight / 3;
		LayoutParams params = new LayoutParams(width, height);
		params.leftMargin = 80;
		params.rightMargin = 80;
		moreUserLayout.setLayoutParams(params);
		ListView lv = (ListView) moreUserLayout.findViewById(ResourceUtils.getID(activity,"moreUser"));
		adapter = new PopupItemAdapter(activity);
		lv.setAdapter(adapter);
		// The listener gets the adapter's list so a tapped position maps straight to its UserData.
		lv.setOnItemClickListener(new ItemClickListener(adapter.getData()));
		pop.setContentView(moreUserLayout);
		pop.setFocusable(true);
		pop.setTouchable(true);
		pop.setOutsideTouchable(true);
		pop.setWidth(width);
		pop.setHeight(height);
		pop.setBackgroundDrawable(getResources().getDrawable(ResourceUtils.getDrawableID(activity,"mzw_dialog_compatiable_edittext")));
		// Unchecks the arrow checkbox when the pop-up closes, for example on an outside touch, so
		// the checkbox state matches the pop-up.
		pop.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				moreUserImage.setChecked(false);
			}
		});
		return pop;
	}

	private class ItemClickListener implements OnItemClickListener {
		private List<UserData> list;

		public ItemClickListener(List<UserData> list) {
			this.list = list;
		}

		/**
		 * Entries with fromId "1" or "2" (the ids doThirdLogin sets for TENCENT and WEIBO) are
		 * signed in at once by openid with the fields cleared; any other entry only fills the
		 * fields for the user to submit.
		 */
		public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
			UserData data = list.get(which);
			if ("1".equals(data.getFromId()) || "2".equals(data.getFromId())) {
				userNameEdit.setText("");
				passWordEdit.setText("");
				AccountParameter loginParameter = new AccountParameter();
				loginParameter.setUid(data.getOpenid());
				loginParameter.setFromId(data.getFromId());
				loginParameter.setAppKey(MzwSDKUtils
						.getAppkey(LoginActivity.this));
				loginParameter.setPath("https://sdk.vendor.example/oauth2/authorize.php");
				MzwAccountManager accountManager = MzwAccountManager
						.getInstance();
				accountManager.login(LoginActivity.this, loginParameter,
						AccountType.MZW, gotTokenCallBack);
				window.dismiss();
			} else {
				userNameEdit.setText(data.getUserName());
				passWordEdit.setText(data.getPwd());
				window.dismiss();
			}
		}
	}

	/**
	 * Returns the current time in milliseconds as a decimal string, e.g. 13 digits.
	 */
	private String randomUserName() {
		String result = null;
		try {
			result = String.valueOf(System.currentTimeMillis());
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Builds len digits, each '0' plus a SecureRandom value from 0 to 9; with len 7 it gives e.g.
	 * "4093172", long enough for the 7-character check in checkBasicInfo.
	 */
	private String randomPassword(int len) {
		StringBuilder result = new StringBuilder();
		try {
			Random random = new SecureRandom();
			char ch = '\0';
			for (int i = 0; i < len; i++) {
				ch = (char) ('0' + random.nextInt(10));
				result.append(ch);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return result.toString();
	}

	/**
	 * The analytics call sits in its own try block so a failure there never blocks the login
	 * itself.
	 */
	private void doLogin() {
		try {
			SDKAnalyticser.click(this, EventIDS.CLICK_LOGIN,
					MzwPaySaveSession.getSession());
		} catch (Throwable e) {
			e.printStackTrace();
		}
		this.login(this.userNameEdit.getText().toString(),
				this.passWordEdit.getText().toString());
	}

	/**
	 * Same checks as login(), but the parameter is marked random and its result goes to
	 * oneKeyLoginCallback.
	 */
	private void oneKeyLogin(String userName, String pwd) {
		try {
			SDKAnalyticser.click(this, EventIDS.CLICK_ONKEY,
					MzwPaySaveSession.getSession());
		} catch (Throwable e) {
			e.printStackTrace();
		}
		AccountParameter loginParameter = new AccountParameter();
		loginParameter.setUsername(userName);
		loginParameter.setPwd(pwd);
		loginParameter.setPath("https://sdk.vendor.example/oauth2/authorize.php");
		loginParameter.setRandom(true);
		loginParameter.setChannel(com.jaldara.sdk.utils.GeneralUtils.extractZipComment(this));
		loginParameter.setSession(this.session);
		loginParameter.setAppKey(MzwSDKUtils.getAppkey(this));
		boolean result = this.checkBasicInfo(loginParameter);
		if (result) {
			MzwAccountManager accountManager = MzwAccountManager.getInstance();
			accountManager.login(this, loginParameter, AccountType.MZW,
					this.oneKeyLoginCallback);
		} else {
			this.dialog.showMessage(errorMsgId, "18");
		}
	}

	/**
	 * Checks run in this order: network, empty name, empty password, trimmed password shorter than
	 * 7. The first failure sets errorMsgId and returns false; e.g. "  abc12  " trims to 5
	 * characters and fails the last check.
	 */
	private boolean checkBasicInfo(final AccountParameter parameter) {
		boolean result = false;
		try {
			if (!GeneralUtils.isNetworkEnable(this)) {
				this.errorMsgId = ResourceUtils.getStringID(this,"mzw_dialog_userinfo_error_network");
			} else {
				String user = parameter.getUsername();
				String pwd = parameter.getPwd();
				if (TextUtils.isEmpty(user)) {
					this.errorMsgId = ResourceUtils.getStringID(this,"mzw_dialog_userinfo_error_username_empty");
				} else if (TextUtils.isEmpty(pwd)) {
					this.errorMsgId = ResourceUtils.getStringID(this,
							"mzw_dialog_userinfo_error_pwd_empty");
				} else if (pwd.trim().length() < 7) {
					this.errorMsgId = ResourceUtils.getStringID(this,
							"mzw_dialog_userinfo_error_pwd_incorrect");
				} else {
					result = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	private void login(String user, String pwd) {
		// Kept so gotoErrorIntent can carry the typed values to the relaunched screen.
		this.userName = user;
		this.pwd = pwd;
		AccountParameter loginParameter = new AccountParameter();
		loginParameter.setUsername(user);
		loginParameter.setPwd(pwd);
		loginParameter.setPath("https://sdk.vendor.example/oauth2/auth_login.php");
		loginParameter.setRandom(false);
		loginParameter.setChannel(com.jaldara.sdk.utils.GeneralUtils.extractZipComment(this));
		loginParameter.setSession(this.session);
		loginParameter.setAppKey(MzwSDKUtils.getAppkey(this));
		boolean result = this.checkBasicInfo(loginParameter);
		if (result) {
			MzwAccountManager accountManager = MzwAccountManager.getInstance();
			accountManager.login(this, loginParameter, AccountType.MZW,
					this.gotTokenCallBack);
		} else {
			// Auto mode has no form to show the message on, so the screen is reopened in
			// MODE_ERROR with the message id instead.
			if(!auto){
			   this.dialog.showMessage(errorMsgId, "18");
			}else{
				this.gotoErrorIntent(errorMsgId);
			}
		}
	}

	/**
	 * Like login() but with no checkBasicInfo step and without storing the values in the userName
	 * and pwd fields.
	 */
	public void modifyUserInfo(String userName, String pwd) {
		AccountParameter loginParameter = new AccountParameter();
		loginParameter.setUsername(userName);
		loginParameter.setPwd(pwd);
		loginParameter.setPath("https://sdk.vendor.example/oauth2/auth_login.php");
		loginParameter.setRandom(false);
		loginParameter.setChannel(com.jaldara.sdk.utils.GeneralUtils.extractZipComment(this));
		loginParameter.setSession(this.session);
		loginParameter.setAppKey(MzwSDKUtils.getAppkey(this));
		MzwAccountManager accountManager = MzwAccountManager.getInstance();
		accountManager.login(this, loginParameter, AccountType.MZW,
				this.gotTokenCallBack);
	}

	/**
	 * Sets fromId "1" for TENCENT and "2" for WEIBO, matching the values ItemClickListener and
	 * AutoLoginThread test; openId is null when started from the buttons.
	 */
	private void doThirdLogin(AccountType type, String openId) {
		AccountParameter loginParameter = new AccountParameter();
		if (type.equals(AccountType.TENCENT)) {
			loginParameter.setFromId("1");
		} else if (type.equals(AccountType.WEIBO)) {
			loginParameter.setFromId("2");
		}
		loginParameter.setUid(openId);
		loginParameter.setChannel(com.jaldara.sdk.utils.GeneralUtils.extractZipComment(this));
		loginParameter.setSession(this.session);
		loginParameter.setAppKey(MzwSDKUtils.getAppkey(this));
		loginParameter.setPath("https://sdk.vendor.example/oauth2/auth_open.php");
		MzwAccountManager accountManager = MzwAccountManager.getInstance();
		accountManager.login(this, loginParameter, type, this.gotTokenCallBack);
	}

	/**
	 * Replaces this screen with a new instance carrying the error id, MODE_ERROR and any stored
	 * credentials; if that fails, a generic error is shown here instead.
	 */
	public void gotoErrorIntent(int errorId){
		try{
			Intent intent = new Intent(LoginActivity.this,LoginActivity.class);
			intent.putExtra("error", errorId);
			intent.putExtra("mode", LoginConstants.MODE_ERROR);
			if(!TextUtils.isEmpty(userName)){
				intent.putExtra("userName", userName);
			}
			if(!TextUtils.isEmpty(pwd)){
				intent.putExtra("pwd", pwd);
			}
			LoginActivity.this.startActivity(intent);
			LoginActivity.this.finish();
		}catch(Throwable e){
			e.printStackTrace();
			this.dialog.showMessage(ResourceUtils.getStringID(this,"mzw_dialog_userinfo_error_other"), "18");
		}
	}

	/**
	 * Delayed auto-login for the saved account: an empty fromId means name and password, "1" means
	 * TENCENT, and any other value means WEIBO.
	 */
	private class AutoLoginThread extends Thread {
		private UserData data;

		public AutoLoginThread(UserData data) {
			this.data = data;
		}

		public void run() {
			try {
				// Three-second pause gives the user time to tap change-user first; an interrupt
				// only cuts the wait short.
				Thread.sleep(3000);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (!isCanceled()) {
					Log.i("mzw_user_login","goto");
					LoginActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Checked again because change-user may run between posting this
							// Runnable and its execution.
							if (isCanceled()) {
								return;
							}
							try {
								String fromId = data.getFromId();
								if (TextUtils.isEmpty(fromId)) {
									login(data.getUserName(),data.getPwd());
								} else if (fromId.equals("1")) {
									doThirdLogin(AccountType.TENCENT,data.getOpenid());
								} else {
									doThirdLogin(AccountType.WEIBO,data.getOpenid());
								}
							} catch (Throwable e) {
								e.printStackTrace();
								dialog.showMessage(ResourceUtils.getStringID(LoginActivity.this,"mzw_dialog_userinfo_error_other"),"18");
							}
						}
					});
				}
			} catch (Throwable e) {
				e.printStackTrace();
				LoginActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dialog.showMessage(ResourceUtils.getStringID(LoginActivity.this,"mzw_dialog_userinfo_error_other"),"18");
					}
				});
			}
		}
	}
}
