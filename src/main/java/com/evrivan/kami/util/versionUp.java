/*
 * Checks for a newer app version at start-up. doVersionUp shows a non-cancelable progress dialog
 * and reads the installed versionName and the server URL, taken from the second line of the
 * clientDef/url asset. It then polls net.checkVersion once a second on a Timer. Result 1 dismisses
 * the dialog and sends the handler a message with what 1 carrying the new version and update text;
 * 2 sets the renderer's mGameState to 1; 3 retries. Results 1 and 2, and the final failure, cancel
 * the timer.
 */
package com.evrivan.kami.util;

import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Message;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHandler;

public class versionUp {
	
	/**
	 * Held weakly so this object does not keep the activity alive; doVersionUp reads it once at
	 * its start.
	 */
	private WeakReference<Cocos2dxActivity> mActivity;
	private ProgressDialog pd = null;
	private String versionName = null;
	private kamiHandler handler = null;
	private long intervalTime = 1;
	private int reConnectTime = 0;
	private String url = "";
	
	public versionUp(Cocos2dxActivity context)
	{
		mActivity = new WeakReference<Cocos2dxActivity>(context);
	}
	
	public void doVersionUp(final String channel)
	{
		final Cocos2dxActivity theActivity = mActivity.get();
		
		//显示进度
		pd = ProgressDialog.show(theActivity, "   正在检查更新", "请等待.....",true,false);
		
		  //获取当前版本信息
		PackageManager pm = theActivity.getApplicationContext().getPackageManager();
		try {
			versionName = pm.getPackageInfo(theActivity.getApplicationContext().getPackageName(),PackageManager.GET_CONFIGURATIONS).versionName;  
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}  
		
		//读取服务器地址
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(
					theActivity.getAssets().open("clientDef/url")));
			List<String> dataList = new ArrayList<String>();
			String data = null;
			while ((data = br.readLine()) != null) {
				dataList.add(data);
			}
			br.close();
			// Only the second line is used, so the asset needs at least two lines.
			url = dataList.get(1);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		handler = new kamiHandler(theActivity);
		
		//启动计时器，检查更新结果
		final Timer timer = new Timer();
	    final  TimerTask mTimerTask  = new   TimerTask (){
	       @Override
	       public  void  run () {	
	        	// Any result other than 1, 2 or 3 does nothing, and the timer calls again a second
	        	// later.
	        	switch(net.checkVersion(versionName, channel, url))
	        	{
	        	case 1:
					//有新版本
					pd.dismiss();
					
					//通知游戏界面新版本可用
					Message msg = new Message();
					msg.what = 1;
					msg.obj = new Cocos2dxHandler.DialogMessage("                         发现新版本", 
							String.format("最新版本v%s上线，需要升级才能进入游戏\n", net.getNewVersion()) + net.getUpdateInfo());
					handler.sendMessage(msg);
					
					timer.cancel();
					timer.purge();
				break;
				
				case 2:
					//检查更新完毕
					pd.dismiss();
					
					//通知Cocos2dxRenderer检查完毕
					theActivity.mGLSurfaceView.mCocos2dxRenderer.mGameState = 1;
					
					//退出Timer定时器
					timer.cancel();
					timer.purge();
					
					break;
					
				// reConnectTime persists across runs. Results of 3 at about 1, 7, 13, 19 and 25
				// seconds each sleep 5 s, and schedule waits 1 s after each run ends, so the sixth
				// failure at about 31 s shows the failure dialog with what 2.
				case 3:
					//网络连接失败
					if(reConnectTime < 5)
					{
						++reConnectTime;
						try {
							Thread.sleep(5000 * intervalTime);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					else
					{
						pd.dismiss();
						
						//提示网络问题
						msg = new Message();
						msg.what = 2;
						msg.obj = new Cocos2dxHandler.DialogMessage("                网络连接失败", "确定");
						handler.sendMessage(msg);
						
						timer.cancel();
						timer.purge();
					}
					break;
	        	}
	       }
	     };
	     
	     //启动计时器，用于检查更新
	     timer.schedule(mTimerTask , 1000, 1000);
	}
}
