/*
 * Callback that hands a listener the view the user selected.
 */
package com.jaldara.sdk.widget;

import android.view.View;

public interface ItemClickCallBack {

	
	/**
	 * 
	 * @param view 选中的view
	 */
	public void onItemClickCallBack(View view);
}
