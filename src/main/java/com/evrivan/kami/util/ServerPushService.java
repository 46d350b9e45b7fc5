/*
 * Background service that posts two daily reminder notifications, one in the 11:58:00–11:58:30
 * window and one in the 20:58:00–20:58:30 window. onStartCommand builds one Notification and one
 * Intent, starts a MessageThread, and returns START_STICKY so the system recreates the service
 * after killing it. Every 10 seconds the thread points the shared Intent at the top activity of
 * this app's running task, or at com.evrivan.kami.common.kami when none is found. It posts each
 * notice at most once per weekday, tracked by the two weekday fields.
 */
package com.evrivan.kami.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.IBinder;
import android.text.format.Time;
import android.util.Log;

import java.util.List;

public class ServerPushService extends Service {
	private MessageThread messageThread = null; //定义线程类的实例

	private Intent messageIntent = null; //定义通知栏激活Activity的Intent对象
	private PendingIntent messagePendingIntent = null; //定义一个PendingIntent对象,当用户点击通知时,触发这个对象
	private int messageNotificationID = 1000;  //消息的ID(不同的消息ID也不同,不然前面的通知会被覆盖导致只能收到最后的那一个通知)
	private Notification messageNotification = null; //通知栏消息
	private NotificationManager messageNotificationManager = null;

	/**
	 * Weekday (0–6) on which the 11:58 notice was last posted; the thread sets it after posting
	 * and onStartCommand resets it to -1.
	 */
	private int	weekdayDrink;
	private int weekdayWar;

	public ServerPushService() {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);

		Resources res = getResources();
		//初始化一个通知
		messageNotification = new Notification();
		messageNotification.icon = res.getIdentifier("icon", "drawable", getPackageName());//通知图标的资源ID，项目中一般放在res/drawable文件夹下
		messageNotification.tickerText = "新消息";
		messageNotification.defaults = Notification.DEFAULT_SOUND;
		messageNotification.flags = Notification.FLAG_AUTO_CANCEL;
		messageNotificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);	

		messageIntent = new Intent();

		messageIntent.addCategory(Intent.CATEGORY_LAUNCHER);//当用户点击通知的时候应该开启的Activity所抽象的一个类别
		messageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);//设置这个Intent启动Activity的format，主要用于开启Activity的启动模式 

		messageThread = new MessageThread(); // 建立线程
		messageThread.isRunning = true;
		// The thread reads the weekday fields only after its first 10-second sleep, so resetting
		// them just after start still takes effect before any check.
		messageThread.start(); // 开始线程

		// Each field holds the weekday its notice last went out; none has yet, so each notice is due
		// at its next time, today if that has not yet passed.
		weekdayDrink = -1;
		weekdayWar = -1;

		return START_STICKY;
	}

	public String getServerMessage()
	{
		return "no";
	}

	class MessageThread extends Thread
	{
		public boolean isRunning = true;

		public void run()
		{
			// Loops while isRunning is true. Any exception in a pass, including an interrupted
			// sleep, is printed and the next pass starts.
			while(isRunning)
			{
				try
				{
					Thread.sleep(10000); // 线程暂停10秒，单位毫秒
					
					Time t = new Time();
					t.setToNow(); //取得系统时间

					int day = t.weekDay;//一周的7天0-6，0表示周日
					int hour = t.hour; // 0-23
					int minute = t.minute;
					int second = t.second;

					//在notification消息盒子中选中的notification的活动，初始化PengdingIntent（用于Activity任务），Intent是传递给Android操作系统去执行一个动作的信息类
					boolean hasFindApp = false;
					ActivityManager am = (ActivityManager)getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
					// Scans up to 500 running tasks for one whose base activity belongs to this
					// package, stopping at the first match.
					List<RunningTaskInfo> taskInfo = am.getRunningTasks(500);
					for(int i = 0; i < taskInfo.size(); ++i){
						String packageName = taskInfo.get(i).baseActivity.getPackageName();
						if(packageName.equals(getApplicationContext().getPackageName())) {//如果APP还存在，则点击notification回到该APP，否则重开
							messageIntent.setClassName(getApplicationContext(), taskInfo.get(i).topActivity.getClassName());
							messagePendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, messageIntent, 0);//Pengding是能够在未来某个时间点执行指定好动作的对象
							hasFindApp = true;
							Log.d("pushservice1", packageName);
							break;
						}
					}
					
					if(hasFindApp == false){
						Log.d("pushservice2", getApplicationContext().getPackageName());
						// Used when no task of this app is running, so tapping the notice opens
						// this activity class by name.
						messageIntent.setClassName(getApplicationContext(), "com.evrivan.kami.common.kami");
						messagePendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, messageIntent, 0);//Pengding是能够在未来某个时间点执行指定好动作的对象
					}

					// Each pass sleeps 10 seconds and then does its work, so passes land about 10
					// seconds apart and the 31-second window sees three or four of them, e.g.
					// 11:58:04, :14 and :24. Only the first posts, because it sets weekdayDrink to
					// today.
					if(day!=weekdayDrink && hour == 11 && minute == 58 && second >= 0 && second <= 30){
						messageNotification.setLatestEventInfo(ServerPushService.this, "您有新消息!", "青槛秘制美酒惊现江湖，喝完可恢复大量体力，大侠快来喝酒吧。", messagePendingIntent);
						messageNotificationManager.notify(messageNotificationID, messageNotification);//发送该通知

						// IDs rise from 1000, so the first notice uses 1000 and the next 1001.
						messageNotificationID++;

						// Sent today: this keeps the same window from firing twice, and the next
						// day's window, or any later one if one is missed, fires again.
						weekdayDrink = day;
					}

					if(day!=weekdayWar && hour == 20 && minute == 58 && second >= 0 && second <= 30)
					{
						messageNotification.setLatestEventInfo(ServerPushService.this, "您有新消息!", "三大宗派的精英已经到齐，宗派大战一触即发，快来战个痛快！", messagePendingIntent);
						messageNotificationManager.notify(messageNotificationID, messageNotification);//发送该通知

						messageNotificationID++;

						// Same as above for the 20:58 notice.
						weekdayWar = day;
					}
					
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}

}
