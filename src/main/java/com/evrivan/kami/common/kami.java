/*
 * Runs the game as a Cocos2d-x activity. It loads the native game library, keeps the screen on,
 * and creates the PayUtil that supplies the channel tag. It also feeds accelerometer readings to
 * an OrientationSensorListener built around a ChangeOrientationHandler for this activity, and
 * listens only while in the foreground. Lifecycle callbacks are forwarded to PayUtil and
 * TalkingDataGA, and Menu and Back open an exit prompt instead of closing the activity.
 */
package com.evrivan.kami.common;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.evrivan.kami.util.PayUtil;
import com.evrivan.kami.util.ChangeOrientationHandler;
import com.evrivan.kami.util.OrientationSensorListener;
import com.tendcloud.tenddata.TalkingDataGA;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class kami extends Cocos2dxActivity {
	static final String TAG = "kami";
	public static kami defaultActivity = null;

	static{
	       // Runs once when the class is loaded, so the native code is present before onCreate or
	       // any native call.
	       System.loadLibrary("game");
	    }
	
	private SensorManager sm;
	private Sensor sensor;
	private OrientationSensorListener listener;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		Cocos2dxHelper.sActivity = this;

		payUtil = new PayUtil();
		payUtil.onCreate(this);
	    // payUtil and channel are inherited fields. PayUtil.onCreate must come first because it
	    // stores the activity that later PayUtil calls use.
	    channel = payUtil.getTag();
	    
	    // 初始化重力感应的监听
		sm = (SensorManager) getSystemService(SENSOR_SERVICE);
		sensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		listener = new OrientationSensorListener(new ChangeOrientationHandler(this));
		sm.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_UI);
	}

	@Override
	protected void onResume() {
		super.onResume();
		TalkingDataGA.onResume(this);
		
		payUtil.onResume();
		sm.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_UI);
	}

	@Override
	protected void onPause() {
		super.onPause();
		TalkingDataGA.onPause(this);
		
		payUtil.onPause();
		// Stops accelerometer updates while paused; onResume registers the same listener again.
		sm.unregisterListener(listener);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		
		payUtil.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
	    // The PayUtil in this document always returns true here, so every result also reaches the
	    // superclass.
	    if(payUtil.activityResult(requestCode, resultCode, data))
	    		super.onActivityResult(requestCode, resultCode, data);  
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		boolean ret = false;
		
		// Returning true consumes both keys, so the default Back handling does not close the
		// activity. Only the positive button exits, through PayUtil.exit, which calls the
		// activity's exit.
		if(keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK){
			new AlertDialog.Builder(this).setTitle("提示").setMessage("是否要退出游戏？")
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {			
				public void onClick(DialogInterface dialog, int which) {
					payUtil.exit();
				}
			}).setNegativeButton("返回", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			}).show();
			ret = true;
		}
		else
			ret = super.onKeyDown(keyCode, event);
			
		return ret;
	}
}
