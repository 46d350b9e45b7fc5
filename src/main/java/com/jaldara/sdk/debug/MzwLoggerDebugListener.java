/*
 * Forwards debug callbacks to MzwLogger: text messages are logged as given, while integer codes
 * log an empty message.
 */
package com.jaldara.sdk.debug;

import android.content.Context;

import com.jaldara.sdk.utils.MzwLogger;

public class MzwLoggerDebugListener implements DebugListener{

	private Context context;
	
	public MzwLoggerDebugListener(Context context){
		this.context = context;
	}
	@Override
	public void onDebugCallBack(int info) {
		MzwLogger.DEBUG("");
	}

	@Override
	public void onDebugCallBack(String info) {
		MzwLogger.DEBUG(info);
	}

}
