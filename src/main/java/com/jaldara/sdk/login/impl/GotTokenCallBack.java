/*
 * Handles the account library's login callbacks for a LoginActivity. onPrepare shows a loading
 * dialog. onError turns an error code into a string resource and either shows it in a message
 * dialog or, in auto mode, passes it to the activity's gotoErrorIntent. onLoaded, on the UI
 * thread, starts a background check of saved payment orders, records a login analytics event,
 * finishes the activity and gives the access token to the MzwApiCallback with result 1. The
 * methods share errorMsgId, where -1 means no error, and they touch dialogs only through
 * runOnUiThread.
 */
package com.jaldara.sdk.login.impl;

import android.text.TextUtils;
import android.view.View;

import com.jaldara.lib.datainterface.domain.TokenUser;
import com.jaldara.lib.datainterface.domain.User;
import com.jaldara.libs.accounts.AccountListener;
import com.jaldara.libs.accounts.AccountParameter;
import com.jaldara.sdk.analytics.v2.EventIDS;
import com.jaldara.sdk.analytics.v2.SDKAnalyticser;
import com.jaldara.sdk.login.MzwApiCallback;
import com.jaldara.sdk.login.LoginConstants;
import com.jaldara.sdk.login.activity.LoginActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jaldara.sdk.pay.common.MzwPayDialog;
import com.jaldara.sdk.pay.common.MzwPayLoadingDialog;
import com.jaldara.sdk.utils.GeneralUtils;
import com.jaldara.sdk.utils.MzwPaySaveOrderToFile;
import com.jaldara.sdk.utils.MzwPaySaveSession;
import com.jaldara.lib.utils.ResourceUtils;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GotTokenCallBack implements AccountListener {

    /**
     * String resource id of the message to show, with -1 meaning no error; set by onError and
     * onLoaded and read later inside UI-thread runnables.
     */
    private int errorMsgId;

    private TokenUser loginUser;

    private LoginActivity context;

    private MzwApiCallback loginListener;

    private MzwPayLoadingDialog loadingDialog = null;

    private MzwPayDialog msgDialog;
    
    /**
     * When true the loading and message dialogs are not shown and errors go to
     * context.gotoErrorIntent instead.
     */
    private boolean auto; 

    /**
     * Both dialogs are built once here and reused; the message dialog's single button only
     * dismisses it.
     */
    public GotTokenCallBack(LoginActivity context, MzwApiCallback loginListener, boolean auto) {
        this.context = context;
        this.loginListener = loginListener;
        this.auto = auto;
        loadingDialog = new MzwPayLoadingDialog(context,
                ResourceUtils.getLayoutID(context, "mzw_sdk_pay_loading_dialog"));
        loadingDialog.setMessage(ResourceUtils.getStringID(context, "mzw_sdk_login_tips"));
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
    	// In auto mode no loading dialog appears, so the login runs without visible progress.
    	if(!this.auto)
        context.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                loadingDialog.show();
            }

        });
    }

    @Override
    public void onError(int errorCode, AccountParameter param, Object obj) {
        // After the activity is cancelled, errors are dropped with no dialog or error intent.
        if (context.isCanceled()) {
            return;
        }
        // Default message for any code not listed below, e.g. an unlisted code keeps the "other"
        // message.
        errorMsgId = ResourceUtils.getStringID(context, "mzw_dialog_userinfo_error_other");
        switch (errorCode) {
        case LoginConstants.REG_NAME_FORMAT_ERROR:
            errorMsgId = ResourceUtils.getStringID(context, "mzw_dialog_login_username_error");
            break;
        // A literal 1 maps to the "username does not exist" message.
        case 1:
            errorMsgId = ResourceUtils.getStringID(context, "mzw_dialog_userinfo_error_username_noexists");
            break;
        case LoginConstants.LOGIN_PASSWORD_WRONG_ERROR:
            errorMsgId = ResourceUtils.getStringID(context, "mzw_dialog_userinfo_error_pwd");
            break;
        case LoginConstants.REG_PASSWORD_LONGER_ERROR:
            errorMsgId = ResourceUtils.getStringID(context, "mzw_dialog_userinfo_error_pwd_longer");
            break;
        case LoginConstants.LOGIN_APPKEY_ERROR:
            errorMsgId = ResourceUtils.getStringID(context, "mzw_debug_appkey_error");
            break;
        
        }
        // Auto mode calls gotoErrorIntent directly on the calling thread, while non-auto mode
        // switches to the UI thread to swap the dialogs.
        if(!this.auto)
        context.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                loadingDialog.dismiss();
                msgDialog.showMessage(errorMsgId, "18");
            }

        });
        else
        	context.gotoErrorIntent(errorMsgId);
    }

    @Override
    public void onCancel() {

    }


    /**
     * Dismisses only the dialogs that are currently showing; null checks keep it callable at any
     * time.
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
    }

    /**
     * Turns fromId and fromtype into ints, with -1 when empty, e.g. "12" and "" give 12 and -1.
     * Any parse or analytics failure is caught and logged, so only the event is lost and the login
     * goes on.
     */
    private void loginAction(User user) {
        try {
            int fromid = -1;
            int fromtype = -1;
            if (!TextUtils.isEmpty(user.getFromId())) {
                fromid = Integer.parseInt(user.getFromId());
            }
            if (!TextUtils.isEmpty(user.getFromtype())) {
                fromtype = Integer.parseInt(user.getFromtype());
            }
            SDKAnalyticser.useraction(context, EventIDS.USERACTION_LOGIN, MzwPaySaveSession.getSession(), fromid,
                    fromtype);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onLoaded(final User user) {
        try {
            if (context.isCanceled()) {
                return;
            }

            // Reset so that, once past the cancel check, the finally block shows a message only if
            // something below sets an error id.
            errorMsgId = -1;
            // A User that is not a TokenUser throws ClassCastException here, and the catch turns
            // it into the "other" error message.
            loginUser = (TokenUser) user;
            context.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (loginUser != null) {
                        // The saved-order check runs on its own thread so its file and network
                        // work stays off the UI thread, and it keeps running after the activity
                        // finishes.
                        QueryThread qt = new QueryThread();
                        qt.start();
                        // Copies the string uid into the numeric userid; Long.valueOf needs a
                        // decimal uid.
                        loginUser.setUserid(Long.valueOf(loginUser.getUid()));
                        loginAction(user);
                        loadingDialog.dismiss();
                        // The activity finishes before the listener gets result 1 and the access
                        // token.
                        context.finish();
                        loginListener.onResult(1, loginUser.getAccess_token());
                    } else {
                        errorMsgId = ResourceUtils.getStringID(context,
                                "mzw_dialog_userinfo_error_other");
                        loadingDialog.dismiss();
                        if(!auto)
                        msgDialog.showMessage(errorMsgId, "18");
                        else
                        	context.gotoErrorIntent(errorMsgId);
                    }
                }

            });
        } catch (Throwable e) {
            errorMsgId = ResourceUtils.getStringID(context, "mzw_dialog_userinfo_error_other");
            e.printStackTrace();
        } finally {
            // Shows the error if the cast or the scheduling above threw, using the id set in the
            // catch.
            if (errorMsgId != -1) {
                loadingDialog.dismiss();
                if(!auto)
                msgDialog.showMessage(errorMsgId, "18");
                else
                	context.gotoErrorIntent(errorMsgId);
            }
        }
    }

    /**
     * Read only by cancelLoad.
     */
    private AsyncHttpClient client;

    /**
     * Snapshot of saved orders taken by queryOrder, keyed by name with the order id as a String
     * value.
     */
    private Map<String, ?> map;

    private class QueryThread extends Thread {

        @Override
        public void run() {
            queryOrder();
        }

    }

    /**
     * For each saved order id, sends a GET to purchase.php with "orderid=<id>". A response with a
     * code other than 2 deletes the saved order, while code 2, a failed request or a bad body
     * keeps it for a later check. Any other error is logged and swallowed.
     */
    private void queryOrder() {
        try {
            // getInstance is called with the context before the static show and deleteOrder calls.
            MzwPaySaveOrderToFile.getInstance(context);
            map = MzwPaySaveOrderToFile.show();
            if (map.size() > 0) {
                for (Iterator<String> it = map.keySet().iterator(); it.hasNext();) {
                    String key = it.next();
                    final String value = (String) map.get(key);
                    // Each order gets its own local client, separate from the client field.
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
                                // For example {"code":2} keeps the order and {"code":1} deletes
                                // it; a body without "code" throws JSONException, which is logged,
                                // and the order is kept.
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
