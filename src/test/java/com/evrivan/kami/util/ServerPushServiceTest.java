/*
 * Checks the push service from two sides. The kami activity reacts to the time tick by starting
 * ServerPushService, but only when the activity manager does not list it as running. The service
 * itself posts a notification near noon once per day. The notification tests move the system clock
 * with SystemClock.setCurrentTimeMillis and poll the notification manager through Screen.waitFor,
 * because the service checks the time on its own schedule rather than on demand.
 */
package com.evrivan.kami.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.evrivan.kami.Screen;

import java.util.Calendar;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServerPushServiceTest {
	@Test
	public void timeTickStartsThePushServiceOnlyWhenItIsNotRunning() {
		Application app = RuntimeEnvironment.getApplication();
		// Creating the activity is what lets the tick broadcast start the service; the broadcast
		// alone is expected to start nothing here.
		Robolectric.buildActivity(com.evrivan.kami.common.kami.class).create();
		app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(ServerPushService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		// Listing the service as running in the shadow activity manager is the only change before
		// the second tick. The null from getNextStartedService therefore shows that the running
		// check stops a second start.
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(app, ServerPushService.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
		app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void noticeAt1158OpensTheGame() throws Exception {
		// Tomorrow at 11:58:05 is used so the moment lies ahead of the current time whatever hour
		// the test runs. The five seconds past the minute leave room for the service's periodic
		// check.
		Calendar noon = Calendar.getInstance();
		noon.add(Calendar.DATE, 1);
		noon.set(Calendar.HOUR_OF_DAY, 11);
		noon.set(Calendar.MINUTE, 58);
		noon.set(Calendar.SECOND, 5);
		assertTrue(SystemClock.setCurrentTimeMillis(noon.getTimeInMillis()));
		// Creates the service and delivers one start command with no flags and start id 1.
		Robolectric.buildService(ServerPushService.class).create().startCommand(0, 1);
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The service looks at the clock every 10 seconds.
		assertTrue(Screen.waitFor(15, () -> shadowOf(manager).size() == 1));
		Notification notice = shadowOf(manager).getAllNotifications().get(0);
		// The title and the start of the text are compared as literal strings. The content intent
		// must open the kami activity by class name.
		assertEquals("您有新消息!", notice.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertTrue(notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString().startsWith("青槛秘制美酒"));
		assertEquals("com.evrivan.kami.common.kami", shadowOf(notice.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void noticesComeDailyAfterALateStartOrAMissedDay() throws Exception {
		Calendar clock = Calendar.getInstance();
		// 21:00 today lies after the daily time, so nothing may be posted until the clock is moved
		// to the next day.
		clock.set(Calendar.HOUR_OF_DAY, 21);
		assertTrue(SystemClock.setCurrentTimeMillis(clock.getTimeInMillis()));
		Robolectric.buildService(ServerPushService.class).create().startCommand(0, 1);
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Started after today's times: the noon notice comes tomorrow.
		clock.add(Calendar.DATE, 1);
		clock.set(Calendar.HOUR_OF_DAY, 11);
		clock.set(Calendar.MINUTE, 58);
		clock.set(Calendar.SECOND, 5);
		assertTrue(SystemClock.setCurrentTimeMillis(clock.getTimeInMillis()));
		assertTrue(Screen.waitFor(15, () -> shadowOf(manager).size() == 1));
		// The next day's window is missed; the day after, it comes again.
		clock.add(Calendar.DATE, 2);
		assertTrue(SystemClock.setCurrentTimeMillis(clock.getTimeInMillis()));
		// The count must reach 2, not more. The skipped day posts nothing of its own, and each
		// later notice is a separate notification rather than a replacement.
		assertTrue(Screen.waitFor(15, () -> shadowOf(manager).size() == 2));
	}
}
