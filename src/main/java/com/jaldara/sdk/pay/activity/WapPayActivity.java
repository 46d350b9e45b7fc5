/*
 * Shows a payment page in a WebView and, once payment ends, starts an order query through
 * WebViewFinishedImpl with the order from the intent. The end is detected in three ways: the page
 * script calling exit through the wapPayCallBack bridge, a title or URL match in onReceivedTitle,
 * or the activity being destroyed. The isWapExit flag keeps exit from running twice and stops
 * onDestroy from repeating the query after exit. setCallback has to be called before the activity
 * is created, because the static callback is read only in onCreate.
 */
package com.jaldara.sdk.pay.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jaldara.sdk.login.MzwApiFactory;
import com.jaldara.sdk.pay.WebViewFinishedImpl;
import com.jaldara.sdk.pay.bean.OrderBean;
import com.jaldara.sdk.pay.callback.ISafetyPayCallback;
import com.jaldara.lib.utils.ResourceUtils;

/**
 * 加载订单到webview中
 */
public class WapPayActivity extends Activity{

	
	private ProgressDialog waitDialog;
	private boolean isWapExit;
	private OrderBean bean;
	private WebViewFinishedImpl finishedCallback;
	/**
	 * Static, so it outlives any single activity and is shared by every instance until replaced.
	 */
	private static ISafetyPayCallback callBack;
	
	public static void setCallback(ISafetyPayCallback callBack) {
		WapPayActivity.callBack = callBack;
	}

	@Override
	@SuppressLint("JavascriptInterface")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int orientation = MzwApiFactory.getInstance().getConfig(this).getOrientation();
		if (orientation == MzwApiFactory.ORIENTATION_HORIZONTAL) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		waitDialog = new ProgressDialog(this);
		waitDialog.setTitle(ResourceUtils.getStringID(this, "mzw_pay_dialog_title"));
		waitDialog.setMessage(getString(ResourceUtils.getStringID(this, "mzw_sdk_dialog_wap_loading")));
		finishedCallback = new WebViewFinishedImpl(this);
		if (callBack != null) {
			finishedCallback.registerListener(callBack);
		}
		// The page URL and the order come from the extras "webView_str_bundle_key" and
		// "webView_bean_bundle_key".
		String finallyUrl = getIntent().getStringExtra("webView_str_bundle_key");
		bean = (OrderBean) getIntent().getSerializableExtra("webView_bean_bundle_key");
		
		WebView webView = new WebView(this);
		webView.loadUrl(finallyUrl);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		// The bridge is added only on API 17 and above, where methods need the JavascriptInterface
		// annotation; on older versions the page cannot call exit.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			webView.addJavascriptInterface(this, "wapPayCallBack");
		}
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link is loaded inside this WebView, so the whole payment flow stays in the
				// activity.
				view.loadUrl(url);
				return true;
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				dismissWaitDialog();
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// The wait dialog is shown when each page starts loading and dismissed when that
				// page finishes.
				showWaitDialog();
			}
		});
		webView.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				Log.i("mzw_title", "title:"+title+",url:"+view.getOriginalUrl());
				// Anything thrown here, such as from a null title or URL, is caught so handling a
				// title cannot crash the activity.
				try {
        			// Success is detected when the title contains "支付成功" and the URL has the
        			// credit-card confirm path; the next check matches on the URL alone.
        			if (title.contains("支付成功") && view.getOriginalUrl().contains("web/pay/bankcard/credit/confirm")) {
        				Log.i("mzw_netsdk", "支付成功");
        				WapPayActivity.this.exit(1);
        			}
        			if (view.getOriginalUrl().contains("wapcashier.alipay.com/cashier/asyn_payment_result.htm")) {
        				Log.i("mzw_netsdk", "asyn_payment_result");
        				WapPayActivity.this.exit(1);
        			}
				}catch(Throwable e) {
					e.printStackTrace();
				}
			}
		});
		setContentView(webView);
	}
	
	@JavascriptInterface
	public void exit(int i) {
		if (isWapExit) {
			return;
		}
		isWapExit = true;
		Log.i("mzw_netsdk", "exit");
		// The order query starts before the activity finishes, so the result still reaches the
		// registered callback.
		finishedCallback.onWebViewFinished(bean);
		finish();
	}
	
	private void showWaitDialog() {
		// The dialog is not shown while the activity is finishing, and not shown twice.
		if (!isFinishing() && waitDialog != null && !waitDialog.isShowing()) {
			waitDialog.show();
		}
	}
	
	private void dismissWaitDialog() {
		if (waitDialog != null && waitDialog.isShowing()) {
			waitDialog.dismiss();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// If the page never called exit, for example because the user left with back, the order is
		// still queried once here.
		if (!isWapExit) {
			Log.i("mzw_netsdk", "ondestroy wapexit");
			finishedCallback.onWebViewFinished(bean);
		}
		 
		dismissWaitDialog();
	}
}
