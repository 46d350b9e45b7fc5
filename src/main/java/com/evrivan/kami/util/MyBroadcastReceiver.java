/*
 * Starts ServerPushService whenever it is found not running. PayUtil registers this receiver for
 * ACTION_TIME_TICK, which the system sends every minute, so the check repeats about once a minute
 * while the receiver stays registered.
 */
package com.evrivan.kami.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.List;

public class MyBroadcastReceiver extends BroadcastReceiver
{

	@Override
	public void onReceive(Context context, Intent intent) {

		ActivityManager myManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningServiceInfo> runningService = myManager
				.getRunningServices(Integer.MAX_VALUE);
		boolean isServiceRunning = false;
		for (int i = 0; i < runningService.size(); i++) {
			if (("com.evrivan.kami.util.ServerPushService").equals(runningService.get(i).service
					.getClassName())) {
				isServiceRunning = true;
			}
		}
		// Starting only when absent matters because each onStartCommand in ServerPushService
		// starts another MessageThread.
		if(!isServiceRunning)
		{
			Intent i = new Intent(context, ServerPushService.class);
			context.startService(i);
		}
		Log.d("kamiReceive",intent.getAction());
	}

}
