/*
 * Stand-in for the UnionPay payment plug-in, which these machines don't have: the screen that takes a
 * transaction number and gives "pay_result" back to the caller's onActivityResult. It is a billing
 * provider, so it answers "fail": only a test's own call to answerPaid(true) makes it answer "success"
 * (for a transaction number that is not empty).
 */
package com.unionpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

public class UPPayPlugin extends Activity {
	private static boolean paid;

	public static void answerPaid(boolean paid) {
		UPPayPlugin.paid = paid;
	}

	public static void startPay(Activity caller, String tn, int requestCode) {
		caller.startActivityForResult(new Intent(caller, UPPayPlugin.class).putExtra("tn", tn), requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		boolean success = paid && !TextUtils.isEmpty(getIntent().getStringExtra("tn"));
		setResult(RESULT_OK, new Intent().putExtra("pay_result", success ? "success" : "fail"));
		finish();
	}
}
