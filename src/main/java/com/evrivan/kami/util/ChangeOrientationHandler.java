package com.evrivan.kami.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Receives the rotation from OrientationSensorListener and turns the game's landscape screen:
 * device turned left shows landscape, turned right reverse landscape; other readings leave it.
 */
public class ChangeOrientationHandler extends Handler {
	private Activity activity;

	public ChangeOrientationHandler(Activity activity) {
		// Main looper, so setRequestedOrientation runs on the UI thread whichever thread sends the
		// message.
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		int orientation = msg.arg1;
		// The bounds are open: 45, 135, 225, 315 and the flat -1 change nothing, so the screen
		// holds near a diagonal.
		if (orientation > 45 && orientation < 135) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
		} else if (orientation > 225 && orientation < 315) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}
}
