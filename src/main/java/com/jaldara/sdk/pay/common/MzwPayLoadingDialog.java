/*
 * Shows a fixed-width loading dialog that the back key and outside touches cannot close, so only
 * code calls dismiss it. show skips a dialog that is already showing, and dismiss also skips a
 * finishing activity.
 */
package com.jaldara.sdk.pay.common;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldara.lib.utils.ResourceUtils;

public class MzwPayLoadingDialog{
	private Dialog dialog;
	private Activity activity;
	private LinearLayout layout;
	private TextView textView;
	public boolean isShowing(){
		return dialog != null && dialog.isShowing();
	}
	public MzwPayLoadingDialog(Activity activity,int xmlres){
		this.activity = activity;
		layout = (LinearLayout)LayoutInflater.from(activity).inflate(xmlres, null);
		dialog = new Dialog(activity,ResourceUtils.getStyleID(activity, "FullHeightDialog"));
		dialog.setContentView(layout);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = activity.getResources().getDimensionPixelSize(ResourceUtils.getDimenID(activity, "mzw_sdk_dialog_width"));
		dialog.onWindowAttributesChanged(lp);
		// Found on the dialog after setContentView, so setMessage can change the loading text
		// later.
		textView = (TextView)dialog.findViewById(ResourceUtils.getID(activity, "mzw_sdk_dialog_loading_msg"));
	}
	public void show(){
		if(activity instanceof Activity){
			if(!activity.isFinishing() && !dialog.isShowing()){
				dialog.show();
			}
		}else{
			if(!dialog.isShowing()){
				dialog.show();
			}
		}
	}
	public void setCanceledOnTouchOutside(boolean cancel){
		dialog.setCanceledOnTouchOutside(cancel);
	}
	public void setMessage(int resid){
		textView.setText(resid);
	}
	public void dismiss(){
		// Does nothing while the activity is finishing or when the dialog is already hidden, so
		// repeated calls are harmless.
		if(!activity.isFinishing() && dialog.isShowing()){
			dialog.dismiss();
		}
	}
	
}
