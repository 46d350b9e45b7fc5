/*
 * Game activity that loads the native game library, keeps the screen on, reports resume and pause
 * to TalkingDataGA, and starts a server version check as soon as it is created. Menu and Back open
 * an exit prompt.
 */
package com.evrivan.kami;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.evrivan.kami.util.PayUtil;
import com.evrivan.kami.util.versionUp;
import com.tendcloud.tenddata.TalkingDataGA;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class kami extends Cocos2dxActivity {
	static final String TAG = "kami";
	public static kami defaultActivity = null;

	static{
	       System.loadLibrary("game");
	    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		Cocos2dxHelper.sActivity = this;

		payUtil = new PayUtil();
		payUtil.onCreate(this);
	    // channel must be set before the version check, which passes it on to the server check.
	    // With the PayUtil in this document it is "Android".
	    channel = payUtil.getTag();

	    versionUp vp = new versionUp(this);
	    // Shows a non-cancelable progress dialog and polls the update check on a timer, as
	    // described in versionUp.
	    vp.doVersionUp(channel);
	}

	@Override
	protected void onResume() { 
		super.onResume(); 
		TalkingDataGA.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		TalkingDataGA.onPause(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
	    if(payUtil.activityResult(requestCode, resultCode, data))
	    		super.onActivityResult(requestCode, resultCode, data);  
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		boolean ret = false;
		
		// Returning true consumes Menu and Back so the activity is not closed by default handling.
		// The positive button calls the inherited exit directly.
		if(keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK){
			new AlertDialog.Builder(this).setTitle("提示").setMessage("是否要退出游戏？")
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {			
				public void onClick(DialogInterface dialog, int which) {
					exit();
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
