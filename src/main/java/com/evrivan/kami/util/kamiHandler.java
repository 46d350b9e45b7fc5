package com.evrivan.kami.util;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHandler;

/**
 * Shows versionUp's results on the UI thread: what 1 the new-version dialog (title and text),
 * what 2 the network-failed one (title and its button's word). Either button closes the game.
 */
public class kamiHandler extends Handler {
	private Cocos2dxActivity activity;

	public kamiHandler(Cocos2dxActivity activity) {
		// Main looper, since the dialogs must be built on the UI thread.
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != 1 && msg.what != 2) {
			return;
		}
		// Both kinds carry a DialogMessage in obj; any other object would fail the cast.
		Cocos2dxHandler.DialogMessage dm = (Cocos2dxHandler.DialogMessage) msg.obj;
		DialogInterface.OnClickListener close = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				activity.exit();
			}
		};
		// Not cancelable: back can't dismiss it, so the button is the only way out.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(dm.title).setCancelable(false);
		if (msg.what == 1) {
			builder.setMessage(dm.message).setPositiveButton("确定", close);
		} else {
			// For what 2, the message text is the button's label and the dialog has no body.
			builder.setPositiveButton(dm.message, close);
		}
		builder.show();
	}
}
