/*
 * Drives the one-key login flow as an AccountListener. onPrepare shows a loading dialog, and
 * onError turns the error code into a string resource that a reusable message dialog shows on the
 * UI thread. onLoaded keeps the TokenUser and publishes its access token in the static
 * ACCESSTOKEN. It also logs a login analytics event and then shows a fixed-size, non-cancelable
 * dialog with the stored username and password. From that dialog the user either opens
 * ModifyUserActivity or presses Go, which validates the fields, finishes the LoginActivity and
 * reports result 1 with the token. errorMsgId is shared between the calling thread and the posted
 * UI runnables.
 */
package com.jaldara.sdk.login.impl;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jaldara.lib.datainterface.domain.TokenUser;
import com.jaldara.lib.datainterface.domain.User;
import com.jaldara.libs.accounts.AccountListener;
import com.jaldara.libs.accounts.AccountParameter;
import com.jaldara.libs.accounts.UserData;
import com.jaldara.libs.accounts.impl.MzwAccountManager;
import com.jaldara.sdk.analytics.v2.EventIDS;
import com.jaldara.sdk.analytics.v2.SDKAnalyticser;
import com.jaldara.sdk.login.MzwApiCallback;
import com.jaldara.sdk.login.LoginConstants;
import com.jaldara.sdk.login.MzwApiFactory;
import com.jaldara.sdk.login.activity.LoginActivity;
import com.jaldara.sdk.login.activity.ModifyUserActivity;
import com.jaldara.sdk.pay.common.MzwPayDialog;
import com.jaldara.sdk.pay.common.MzwPayLoadingDialog;
import com.jaldara.sdk.utils.MzwPaySaveSession;
import com.jaldara.lib.utils.ResourceUtils;

public class OneKeyLoginCallback implements AccountListener{

	/**
	 * Static, so the token from the last successful load can be read process-wide; it is written
	 * only inside the UI runnable of onLoaded.
	 */
	public static String ACCESSTOKEN = null;
	/**
	 * String resource id that msgDialog shows; onLoaded uses -1 to mean no error is pending.
	 */
	private int errorMsgId;
	private MzwApiCallback loginListener;
	private MzwPayLoadingDialog loadingDialog = null;
	private LoginActivity context;
	private TokenUser loginUser;
	private Dialog loginDialog;
	private MzwPayDialog msgDialog;

	/**
	 * Both dialogs are built once here and reused for every callback; the message dialog's only
	 * button dismisses it.
	 */
	public OneKeyLoginCallback(LoginActivity context,
			MzwApiCallback loginListener) {
		this.context = context;
		this.loginListener = loginListener;
		loadingDialog = new MzwPayLoadingDialog(context, ResourceUtils.getLayoutID(
				context, "mzw_sdk_pay_loading_dialog"));
		loadingDialog.setMessage(ResourceUtils.getStringID(context,
				"mzw_nline_loginv2_dialog_loading_login"));
		msgDialog = new MzwPayDialog(context, ResourceUtils.getLayoutID(
				context, "mzw_online_loginv2_dialog2"));
		msgDialog.showNativeBtn(context.getString(ResourceUtils.getStringID(
				context, "mzw_sdk_dialog_iknown")), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				msgDialog.dismiss();
			}
		});
	}

	@Override
	public void onPrepare() {
		// Called directly rather than posted to the UI thread, so the caller must already be on
		// the UI thread.
		loadingDialog.show();
	}

	@Override
	public void onError(int errorCode, AccountParameter parameter, Object obj) {
		// Default message for any error code that no case below matches.
		errorMsgId = ResourceUtils.getStringID(context,
				"mzw_dialog_userinfo_error_other");
		switch (errorCode) {
		case LoginConstants.REG_NAME_FORMAT_ERROR:
			errorMsgId = ResourceUtils.getStringID(context,
					"mzw_dialog_login_username_error");
			break;
		case 1:
			errorMsgId = ResourceUtils.getStringID(context,
					"mzw_dialog_userinfo_error_username_noexists");
			break;
		case LoginConstants.LOGIN_PASSWORD_WRONG_ERROR:
			errorMsgId = ResourceUtils.getStringID(context,
					"mzw_dialog_userinfo_error_pwd");
			break;
		case LoginConstants.REG_PASSWORD_LONGER_ERROR:
			errorMsgId = ResourceUtils.getStringID(context,
					"mzw_dialog_userinfo_error_pwd_longer");
			break;
		case LoginConstants.LOGIN_APPKEY_ERROR: // appkey检查不存在
			errorMsgId = ResourceUtils.getStringID(context,
					"mzw_debug_appkey_error");
			break;
		}
		// Dialog work is posted because onError may arrive off the UI thread; errorMsgId is read
		// when the runnable runs, not when it is posted.
		context.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				loadingDialog.dismiss();
				msgDialog.showMessage(errorMsgId, "18");
			}
		});
	}

	@Override
	public void onCancel() {

	}
	/**
	 * Parses the source id and type as ints, keeping -1 when a value is empty; e.g. fromId "12"
	 * and fromtype "" give 12 and -1. A non-numeric value throws, which the catch swallows, so
	 * only the analytics event is lost.
	 */
	private void loginAction(User user) {
		int fromid = -1;
		int fromtype = -1;
		try {
			if (!TextUtils.isEmpty(user.getFromId())) {
				fromid = Integer.parseInt(user.getFromId());
			}
			if (!TextUtils.isEmpty(user.getFromtype())) {
				fromtype = Integer.parseInt(user.getFromtype());
			}
			SDKAnalyticser.useraction(context, EventIDS.USERACTION_LOGIN,
					MzwPaySaveSession.getSession(), fromid, fromtype);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * loginDialog stays null until createDialog first runs, so every dialog is null-checked before
	 * the isShowing test.
	 */
	public void destroy(){
		if(loginDialog != null && loginDialog.isShowing()){
			loginDialog.dismiss();
		}
		if(msgDialog != null&& msgDialog.isShowing()){
			msgDialog.dismiss();
		}
		if(loadingDialog != null&& loadingDialog.isShowing()){
			loadingDialog.dismiss();
		}
	}

	@Override
	public void onLoaded(final User user) {
		// errorMsgId is reset first; a failed cast sets the generic message in the catch, and the
		// finally block then shows it.
		try {
			errorMsgId = -1;
			loginUser = (TokenUser) user;
			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (loginUser != null) {
						ACCESSTOKEN = loginUser.getAccess_token();
						loginUser.setUserid(Long.valueOf(loginUser.getUid()));
						loginAction(user);
						loadingDialog.dismiss();
						// Looks up the saved credentials for this user so the dialog can be
						// prefilled.
						UserData ud = MzwAccountManager.getInstance()
								.getUserData(context, user);
						createDialog(ud.getUserName(), ud.getPwd());

					} else {
						errorMsgId = ResourceUtils.getStringID(
								context, "mzw_dialog_userinfo_error_other");
						loadingDialog.dismiss();
						msgDialog.showMessage(errorMsgId, "18");
					} 
				}
			});
		} catch (Throwable e) {
			errorMsgId = ResourceUtils
					.getStringID(context, "mzw_dialog_userinfo_error_other");
			e.printStackTrace();
		} finally {// 确保异常之后会弹出失败理由
			if (errorMsgId != -1) {
				loadingDialog.dismiss();
				msgDialog.showMessage(errorMsgId, "18");
			}
		}
	}
	/**
	 * Builds the dialog lazily and reuses it afterwards; the width comes from a dimension
	 * resource, with a separate one when the config orientation is vertical. Being non-cancelable,
	 * it only closes through Go.
	 */
	private void createDialog(final String userName, final String pwd) {
		if (loginDialog == null) {
			loginDialog = new Dialog(context, ResourceUtils.getStyleID(context, "FullHeightDialog"));
			View view = LayoutInflater.from(context).inflate(ResourceUtils.getLayoutID(context, "mzw_online_loginv2_dialog"),null);
			int width = context.getResources().getDimensionPixelSize(ResourceUtils.getDimenID(context, "mzw_sdk_onkeyLogin_dialog_width"));
			int orientation = MzwApiFactory.getInstance().getConfig(context).getOrientation();
			if(orientation==MzwApiFactory.ORIENTATION_VERTICAL){
				width = context.getResources().getDimensionPixelSize(ResourceUtils.getDimenID(context, "mzw_sdk_onkeyLogin_dialog_width_v"));
			}
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
			loginDialog.setContentView(view, params);
			loginDialog.setCancelable(false);
			loginDialog.setCanceledOnTouchOutside(false);
		}
		// Skipped while already visible, so repeated loads don't rebind listeners on a showing
		// dialog.
		if (!loginDialog.isShowing()) {
			TextView modify = (TextView) loginDialog.findViewById(ResourceUtils.getID(context, "modity"));
			final EditText dialogUserName = (EditText) loginDialog.findViewById(ResourceUtils.getID(context, "dialogUserName"));
			final EditText dialogPwd = (EditText) loginDialog.findViewById(ResourceUtils.getID(context,"dialogPassWord"));
			final TextView userPrompt = (TextView) loginDialog.findViewById(ResourceUtils.getID(context,"userNamePrompt"));
			final TextView pwdPrompt = (TextView) loginDialog.findViewById(ResourceUtils.getID(context,"pwdPrompt"));
			dialogUserName.setText(userName);
			dialogPwd.setText(pwd);
			// Fields are read-only, so credentials can only change through ModifyUserActivity.
			dialogUserName.setEnabled(false);
			dialogPwd.setEnabled(false);
			modify.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(v.getContext(),
							ModifyUserActivity.class);
					// The result returns to LoginActivity under REQ_MODIFY; nothing in this class
					// handles it.
					context.startActivityForResult(intent, LoginActivity.REQ_MODIFY);

				}
			});
			Button goBtn = (Button) loginDialog.findViewById(ResourceUtils.getID(context, "GoButton"));
			goBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Checks run in order: empty username, empty password, trimmed length under 7,
					// over 12; e.g. a trimmed "abc123" (6 chars) gets the too-short prompt, while
					// 7 to 12 chars pass.
					if (TextUtils.isEmpty(dialogUserName.getText())) {
						userPrompt.setVisibility(View.VISIBLE);
						userPrompt.setText("用户名不能为空");
					} else if (TextUtils.isEmpty(dialogPwd.getText())) {
						pwdPrompt.setVisibility(View.VISIBLE);
						pwdPrompt.setText("密码不能为空");
					} else if (dialogPwd.getText().toString().trim().length() < 7) {
						pwdPrompt.setVisibility(View.VISIBLE);
						pwdPrompt.setText("密码长度不能少于7位");
					} else if (dialogPwd.getText().toString().trim().length() > 12) {
						pwdPrompt.setVisibility(View.VISIBLE);
						pwdPrompt.setText("密码长度不能多于12位");
					} else {
						pwdPrompt.setVisibility(View.GONE);
						userPrompt.setVisibility(View.GONE);
						loginDialog.dismiss();
						// The activity is finished and the token reported only when both fields
						// still equal the values passed in; otherwise the dialog just closes with
						// no callback.
						if (userName.equals(dialogUserName.getText()
								.toString())
								&& pwd.equals(dialogPwd.getText()
										.toString())) {

							// 销毁当前activity
							context.finish();
							loginListener.onResult(
									1,
									loginUser.getAccess_token());
						} 
					}
					}
			});
			// Underlines the modify text so it reads as a link.
			modify.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			loginDialog.show();
		}

	}
}
