/*
 * Stand-in for TalkingData's game analytics SDK (TalkingDataGA), which these machines do not
 * have: the session calls that the activities make, sending nothing.
 */
package com.tendcloud.tenddata;

import android.app.Activity;

public class TalkingDataGA {
	public static void onResume(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}
}
