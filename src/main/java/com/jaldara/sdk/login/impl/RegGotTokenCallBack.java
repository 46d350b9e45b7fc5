/*
 * Handles the account callbacks for a registration that returns a token. Loading and error dialogs
 * are shown on the UI thread, and error codes map to specific string resources. On success the
 * listener receives result 1 with the access token and the activity is finished. A background
 * thread rechecks orders saved to file, each through an async GET with its order id, and deletes
 * every order whose reply code is not 2.
 */
package com.jaldara.sdk.login.impl;

import android.app.Activity;
import android.view.View;

import com.jaldara.lib.datainterface.domain.TokenUser;
import com.jaldara.lib.datainterface.domain.User;
import com.jaldara.libs.accounts.AccountListener;
import com.jaldara.libs.accounts.AccountParameter;
import com.jaldara.sdk.login.MzwApiCallback;
import com.jaldara.sdk.login.LoginConstants;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jaldara.sdk.pay.common.MzwPayDialog;
import com.jaldara.sdk.pay.common.MzwPayLoadingDialog;
import com.jaldara.sdk.utils.GeneralUtils;
import com.jaldara.sdk.utils.MzwPaySaveOrderToFile;
import com.jaldara.lib.utils.ResourceUtils;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegGotTokenCallBack implements AccountListener {

	private int errorMsgId;
	private MzwApiCallback loginListener;
	private MzwPayLoadingDialog loadingDialog = null;
	private Activity context;
	private TokenUser loginUser;
	private AsyncHttpClient client;
	private MzwPayDialog msgDialog;
	/**
	 * Snapshot of saved orders, filled by queryOrder on the background thread.
	 */
	private Map<String, ?> map;

	public RegGotTokenCallBack(Activity context, MzwApiCallback loginListener) {
		this.context = context;
		this.loginListener = loginListener;
		loadingDialog = new MzwPayLoadingDialog(context, ResourceUtils.getLayoutID(context, "mzw_sdk_pay_loading_dialog"));
		loadingDialog.setMessage(ResourceUtils.getStringID(context, "mzw_sdk_login_tips"));
		msgDialog = new MzwPayDialog(context, ResourceUtils.getLayoutID(context, "mzw_sdk_pay_dialog2"));
		msgDialog.showNativeBtn(context.getString(ResourceUtils.getStringID(context,"mzw_sdk_dialog_iknown")), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				msgDialog.dismiss();
			}
		});
	}

	@Override
	public void onPrepare() {
		// Posted to the UI thread, so onPrepare may be called from a worker thread.
		context.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				loadingDialog.show();
			}
		});

	}

	@Override
	public void onError(int errorCode, AccountParameter parameter, Object obj) {
		// Falls back to the generic message for unmatched codes; -4 and -5 share the same text.
		errorMsgId = ResourceUtils.getStringID(context,"mzw_dialog_userinfo_error_other");
		switch (errorCode) {
		case -2:
			errorMsgId = ResourceUtils.getStringID(context,"mzw_dialog_userinfo_error_username_incorrect");
			break;
		case -5:
			errorMsgId = ResourceUtils.getStringID(context,"mzw_dialog_userinfo_error_mail_incorrect");
			break;
		case -4:
			errorMsgId = ResourceUtils.getStringID(context,"mzw_dialog_userinfo_error_mail_incorrect");
			break;
		case -6:
			errorMsgId = ResourceUtils.getStringID(context,"mzw_dialog_userinfo_error_mail_exists");
			break;
		case -3:
			errorMsgId = ResourceUtils.getStringID(context,"mzw_dialog_userinfo_error_username_exists");
			break;
		case LoginConstants.LOGIN_APPKEY_ERROR: // appkey检查不存在
			errorMsgId = ResourceUtils.getStringID(context,"mzw_debug_appkey_error");
			break;
		case LoginConstants.REG_NAME_FORMAT_ERROR:
			errorMsgId = ResourceUtils.getStringID(context,"mzw_dialog_login_username_error");
			break;
		case LoginConstants.REG_PASSWORD_LONGER_ERROR:
			errorMsgId = ResourceUtils.getStringID(context,"mzw_dialog_userinfo_error_pwd_longer");
			break;
		case LoginConstants.REG_PASSWORD_SHORT_ERROR:
			errorMsgId = ResourceUtils.getStringID(context,"mzw_dialog_userinfo_error_pwd_shorter");
			break;
		case -8:
			errorMsgId = ResourceUtils.getStringID(context,"mzw_dialog_userinfo_error_reg_more");
			break;
		}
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

	@Override
	public void onLoaded(User user) {
		try {
			errorMsgId = -1;
			loginUser = (TokenUser) user;
			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (loginUser != null) {
						// Order recheck starts before the callback and runs on its own thread,
						// holding this activity as context after it finishes.
						new QueryThread().start();
						loginUser.setUserid(Long.valueOf(loginUser.getUid()));
						// The listener is told before the activity is finished.
						loginListener.onResult(1,loginUser.getAccess_token());
						loadingDialog.dismiss();
						//销毁当前activity
						context.finish();
					} else {
						errorMsgId = ResourceUtils.getStringID(context,"mzw_dialog_userinfo_error_other");
						loadingDialog.dismiss();
						msgDialog.showMessage(errorMsgId, "18");
					}
				}
			});
		} catch (Throwable e) {
			errorMsgId = ResourceUtils.getStringID(context,"mzw_dialog_userinfo_error_other");
			e.printStackTrace();
		} finally {// 确保异常之后会弹出失败理由
			// Only errors raised before the runnable was posted are shown here; a null user is
			// handled inside the runnable.
			if (errorMsgId != -1) {
				loadingDialog.dismiss();
				msgDialog.showMessage(errorMsgId, "18");
			}
		}
	}

	private class QueryThread extends Thread {
		@Override
		public void run() {
			queryOrder();
		}
	}
	/**
	 * Sends one async GET per saved order without waiting for replies. A non-String value, or a
	 * null map, throws into the outer catch, which stops the remaining orders.
	 */
	private void queryOrder() {
		try {
			MzwPaySaveOrderToFile.getInstance(context);
			map = MzwPaySaveOrderToFile.show();
			// An empty map returns without any request.
			if (map.size() > 0) {
				Iterator<String> it = map.keySet().iterator();
				while (it.hasNext()) {
					String key = (String) it.next();
					final String value = (String) map.get(key);
					AsyncHttpClient client = new AsyncHttpClient();
					String paramer = "orderid=" + value;
					String reqUrl = GeneralUtils.generateURL(
							"https://sdk.example/pay/uppay/purchase.php",
							paramer);
					client.get(standin.Route.url(reqUrl), new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, String content) {
							super.onSuccess(statusCode, content);
							try {
								JSONObject object = new JSONObject(content);
								int code = object.getInt("code");
								// Code 2 keeps the order for a later check, while any other code
								// deletes it. Invalid JSON or a missing "code" throws, so that
								// order is kept.
								if (code != 2) {
									MzwPaySaveOrderToFile.deleteOrder(value);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(Throwable error, String content) {
							// A failed request leaves the saved order untouched.
							super.onFailure(error, content);
						}
					});
				}
			} else {
				return;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does nothing while the client field is null; any failure while cancelling is only printed.
	 */
	public void cancelLoad() {
		try {
			if (client != null) {
				client.cancelRequests(context, true);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

}
