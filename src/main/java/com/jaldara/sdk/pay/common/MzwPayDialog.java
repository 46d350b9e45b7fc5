/*
 * Wraps an Android Dialog built from an inflated layout. Its two messages and two buttons stay
 * hidden until the matching show method finds them by id name, makes them visible and fills them
 * in. Callers set the content and then call show, which skips a dialog that is already showing or
 * an activity that is finishing. The width comes from a default dimension or from a dimension
 * resource the caller passes.
 */
package com.jaldara.sdk.pay.common;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldara.lib.utils.ResourceUtils;

public class MzwPayDialog{
	private Dialog dialog;
	private Activity activity;
	public  LinearLayout layout;
	private TextView msg1;
	private TextView msg2;
	private Button btn1;
	private Button btn2;
	public boolean isShowing(){
		return dialog != null && dialog.isShowing();
	}
	public MzwPayDialog(Activity activity,int xmlres,int width){
		this.activity = activity;
		layout = (LinearLayout)LayoutInflater.from(activity).inflate(xmlres, null);
		dialog = new Dialog(activity,ResourceUtils.getStyleID(activity, "FullHeightDialog"));
		dialog.setContentView(layout);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// The value -1 selects mzw_sdk_dialog_width. Any other value is read as a dimension
		// resource id, not as pixels, and converted to pixels.
		if(width == -1){
			lp.width = activity.getResources().getDimensionPixelSize(ResourceUtils.getDimenID(activity,  "mzw_sdk_dialog_width"));
		}else{
			lp.width = activity.getResources().getDimensionPixelSize(width);
		}
		dialog.onWindowAttributesChanged(lp);
	}
	public void setCancelable(boolean cancelable){
		dialog.setCancelable(cancelable);
	}
	public MzwPayDialog(Activity activity,int xmlres){
		this(activity, xmlres, -1);
	}
	public void showMessage(int msg, String size){
		// Unlike the String overload, this one also shows the dialog right after it resolves the
		// string resource.
		showMessage(activity.getString(msg), size);
		show();
	}
	public void showMessage(String msg, String size){
		msg1 = (TextView)layout.findViewById(ResourceUtils.getID(activity, "msg1"));
		msg1.setVisibility(View.VISIBLE);
		msg1.setText(msg);
		// size is parsed as a float and applied in scaled pixels. A null or empty size keeps the
		// layout's size, and non-numeric text throws NumberFormatException.
		if(size != null && !size.equals("")){
			float textSize = Float.parseFloat(size);
			msg1.setTextSize(textSize);
		}
	}
	public void showSecondMessage(String msg, String size){
		msg2 = (TextView)layout.findViewById(ResourceUtils.getID(activity, "msg2"));
		msg2.setVisibility(View.VISIBLE);
		msg2.setText(msg);
		if(size != null && !size.equals("")){
			float textSize = Float.parseFloat(size);
			msg2.setTextSize(textSize);
		}
	}	
	public void showCancelBtn(View.OnClickListener l){
		btn1 = (Button)layout.findViewById(ResourceUtils.getID(activity, "btn1"));
		btn1.setVisibility(View.VISIBLE);
		btn1.setOnClickListener(l);
	}
	public void showCancelBtn(String text,View.OnClickListener l){
		btn1 = (Button)layout.findViewById(ResourceUtils.getID(activity, "btn1"));
		btn1.setText(text);
		btn1.setVisibility(View.VISIBLE);
		btn1.setOnClickListener(l);
	}
	public void showNativeBtn(String text,View.OnClickListener l){
		btn2 = (Button)layout.findViewById(ResourceUtils.getID(activity, "btn2"));
		btn2.setText(text);
		btn2.setVisibility(View.VISIBLE);
		btn2.setOnClickListener(l);
	}
	public void show(){
		if(!activity.isFinishing() && dialog!= null && !dialog.isShowing()){
			dialog.show();
		}
	}
	public void setCanceledOnTouchOutside(boolean cancel){
		dialog.setCanceledOnTouchOutside(cancel);
	}
	public void dismiss(){
		// Any Throwable from dismissing is printed rather than thrown to the caller.
		try {
			if(dialog!= null && dialog.isShowing()){
				dialog.dismiss();
			}
		} catch (Throwable e) {			
			e.printStackTrace();
		}
	}
	
}
