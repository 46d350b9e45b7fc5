/*
 * Handles the account library's callbacks when a user account is modified from a plain Activity.
 * onPrepare always shows a "modifying" loading dialog, and onError maps the server's error code to
 * a string resource shown in a message dialog. onLoaded, on the UI thread, starts the same
 * saved-order check as login, deletes the stored UserData of the old account and shows a success
 * dialog that cannot be cancelled, whose confirm button sets RESULT_OK and finishes the activity.
 * Unlike the login callback there is no auto mode and no cancel check, so every error shows a
 * dialog.
 */
package com.jaldara.sdk.login.impl;

import android.app.Activity;
import android.view.View;

import com.jaldara.lib.datainterface.domain.TokenUser;
import com.jaldara.lib.datainterface.domain.User;
import com.jaldara.libs.accounts.AccountListener;
import com.jaldara.libs.accounts.AccountParameter;
import com.jaldara.libs.accounts.UserData;
import com.jaldara.libs.accounts.impl.MzwAccountManager;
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

public class ModifyUserGotTokenCallBack implements AccountListener {

    private int errorMsgId;

    private TokenUser loginUser;

    private Activity context;

    /**
     * Success dialog, built fresh in each successful onLoaded and null until then, which is why
     * destroy checks it.
     */
    private MzwPayDialog exitDialog;

    private MzwPayLoadingDialog loadingDialog = null;

    private MzwPayDialog msgDialog;

    /**
     * Names the old account record to delete after success; onLoaded reads its user name, openid
     * and fromId.
     */
    private UserData oldUserData;

    /**
     * Loading and message dialogs are built once here; the message dialog's button only dismisses
     * it.
     */
    public ModifyUserGotTokenCallBack(Activity context, UserData oldUserData) {
        this.context = context;
        this.oldUserData = oldUserData;
        loadingDialog = new MzwPayLoadingDialog(context,
                ResourceUtils.getLayoutID(context, "mzw_sdk_pay_loading_dialog"));
        loadingDialog.setMessage(ResourceUtils.getStringID(context, "mzw_user_modifying"));
        msgDialog = new MzwPayDialog(context,
                ResourceUtils.getLayoutID(context, "mzw_sdk_pay_dialog2"));
        msgDialog.showNativeBtn(context.getString(ResourceUtils.getStringID(context,
                "mzw_sdk_dialog_iknown")), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                msgDialog.dismiss();
            }

        });
    }

    @Override
    public void onPrepare() {
        context.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                loadingDialog.show();
            }

        });
    }

    @Override
    public void onError(int errorCode, AccountParameter param, Object obj) {

        // Default message for any code not listed below.
        errorMsgId = ResourceUtils.getStringID(context, "mzw_dialog_userinfo_error_other");
        switch (errorCode) {
        case LoginConstants.REG_NAME_FORMAT_ERROR:
            errorMsgId = ResourceUtils.getStringID(context, "mzw_dialog_login_username_error");
            break;
        // Literal codes -6 to -9 map to errors specific to modifying an account, such as a wrong
        // old user name or old password.
        case -6:
            errorMsgId = ResourceUtils.getStringID(context, "mzw_user_modify_error_norandom");
            break;
        case -7:
            errorMsgId = ResourceUtils.getStringID(context, "mzw_user_modify_error_oldusername");
            break;
        case -8:
            errorMsgId = ResourceUtils.getStringID(context, "mzw_user_modify_error_oldpwd");
            break;
        case -9:
            errorMsgId = ResourceUtils.getStringID(context, "mzw_user_modify_error_uidnotfound");
            break;
        // Codes -2 to -5 cover user name and mail errors; -4 and -5 both show the same mail
        // message.
        case -2:
            errorMsgId = ResourceUtils.getStringID(context,
                    "mzw_dialog_userinfo_error_username_incorrect");
            break;
        case -3:
            errorMsgId = ResourceUtils.getStringID(context,
                    "mzw_dialog_userinfo_error_username_exists");
            break;
        case -4:
            errorMsgId = ResourceUtils.getStringID(context,
                    "mzw_dialog_userinfo_error_mail_incorrect");
            break;
        case -5:
            errorMsgId = ResourceUtils.getStringID(context,
                    "mzw_dialog_userinfo_error_mail_incorrect");
            break;
        case LoginConstants.REG_PASSWORD_LONGER_ERROR:
            errorMsgId = ResourceUtils.getStringID(context, "mzw_dialog_userinfo_error_pwd_longer");
            break;
        case LoginConstants.REG_PASSWORD_SHORT_ERROR:
            errorMsgId = ResourceUtils
                    .getStringID(context, "mzw_dialog_userinfo_error_pwd_shorter");
            break;
        case LoginConstants.LOGIN_APPKEY_ERROR:
            errorMsgId = ResourceUtils.getStringID(context, "mzw_debug_appkey_error");
            break;
        // Code 100030 maps to the modify "key" error message.
        case 100030:
            errorMsgId = ResourceUtils.getStringID(context, "mzw_user_modify_error_key");
            break;

        }

        // The loading dialog is dismissed before the message is shown, on the UI thread.
        context.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                loadingDialog.dismiss();
                msgDialog.showMessage(errorMsgId, "18");
            }

        });
    }

    /**
     * Same as the login callback's cleanup, plus the success dialog if one was created.
     */
    public void destroy() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
        if (msgDialog != null) {
            if (msgDialog.isShowing()) {
                msgDialog.dismiss();
            }
        }
        if (exitDialog != null) {
            if (exitDialog.isShowing()) {
                exitDialog.dismiss();
            }
        }
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onLoaded(final User user) {
        try {
            // Reset so the finally block shows a message only when something below sets an error
            // id.
            errorMsgId = -1;
            // A User that is not a TokenUser throws ClassCastException, and the catch turns it
            // into the "other" message.
            loginUser = (TokenUser) user;
            context.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (loginUser != null) {
                        // The saved-order check runs on its own thread and goes on regardless of
                        // the dialogs below.
                        QueryThread qt = new QueryThread();
                        qt.start();
                        // Copies the string uid into the numeric userid; Long.valueOf needs a
                        // decimal uid.
                        loginUser.setUserid(Long.valueOf(loginUser.getUid()));
                        loadingDialog.dismiss();
                        // Removes the old account's stored UserData before the success message, so
                        // it is gone even if the user never presses confirm.
                        MzwAccountManager.getInstance().deleteUserData(context,
                                oldUserData.getUserName(), oldUserData.getOpenid(),
                                oldUserData.getFromId());
                        exitDialog = new MzwPayDialog(
                                context,
                                ResourceUtils.getLayoutID(context,
                                        "mzw_sdk_pay_dialog2"));
                        // Not cancellable by back or by touching outside, so the confirm button is
                        // the only way out.
                        exitDialog.setCancelable(false);
                        exitDialog.setCanceledOnTouchOutside(false);
                        int confirmId = ResourceUtils.getStringID(context, "mzw_sdk_error_confirm");
                        exitDialog.showNativeBtn(context.getString(confirmId),
                                new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        // Reports RESULT_OK to the caller before closing the
                                        // activity.
                                        context.setResult(Activity.RESULT_OK);
                                        context.finish();
                                    }
                                });
                        exitDialog.showMessage(
                                ResourceUtils.getStringID(context, "mzw_user_modify_success"), "18");
                    } else {
                        // A null user is reported with the generic "other" message.
                        errorMsgId = ResourceUtils.getStringID(context,
                                "mzw_dialog_userinfo_error_other");
                        loadingDialog.dismiss();
                        msgDialog.showMessage(errorMsgId, "18");
                    }
                }

            });
        } catch (Throwable e) {
            errorMsgId = ResourceUtils.getStringID(context, "mzw_dialog_userinfo_error_other");
            e.printStackTrace();
        } finally {
            // Shows the error if the cast or the scheduling above threw.
            if (errorMsgId != -1) {
                loadingDialog.dismiss();
                msgDialog.showMessage(errorMsgId, "18");
            }
        }
    }

    /**
     * Read only by cancelLoad.
     */
    private AsyncHttpClient client;

    /**
     * Snapshot of saved orders taken by queryOrder, with each order id stored as a String value.
     */
    private Map<String, ?> map;

    private class QueryThread extends Thread {

        @Override
        public void run() {
            queryOrder();
        }

    }

    /**
     * For each saved order id, sends a GET to purchase.php with "orderid=<id>" and deletes the
     * saved order when the response code is not 2. Failed requests and bad bodies keep it, and any
     * other error is logged and swallowed.
     */
    private void queryOrder() {
        try {
            MzwPaySaveOrderToFile.getInstance(context);
            map = MzwPaySaveOrderToFile.show();
            if (map.size() > 0) {
                for (Iterator<String> it = map.keySet().iterator(); it.hasNext();) {
                    String key = it.next();
                    final String value = (String) map.get(key);
                    // A new local client per order, separate from the client field.
                    AsyncHttpClient client = new AsyncHttpClient();
                    String paramer = "orderid=" + value;
                    String reqUrl = GeneralUtils.generateURL("https://sdk.gamestore.example/pay/uppay/purchase.php", paramer);
                    client.get(standin.Route.url(reqUrl), new AsyncHttpResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, String content) {
                            super.onSuccess(statusCode, content);
                            JSONObject oJSON;
                            try {
                                oJSON = new JSONObject(content);
                                int code = oJSON.getInt("code");
                                // For example {"code":2} keeps the order and {"code":0} deletes
                                // it; a missing "code" throws JSONException, which is logged.
                                if (code != 2) {
                                    MzwPaySaveOrderToFile.deleteOrder(value);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // Only the superclass runs on failure, so the order stays saved.
                        @Override
                        public void onFailure(Throwable error, String content) {
                            super.onFailure(error, content);

                        }

                    });
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels this client's pending requests for the context, interrupting any in progress; errors
     * are logged and swallowed.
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
