/*
 * Grid that measures all its rows so it shows every item inside a scroll view.
 */
package com.jaldara.sdk.pay.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 支付方式表格，在ScrollView中展开显示全部项目
 */
public class MzwPayGridView extends GridView {

	public MzwPayGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with a huge height lets every row count. The shift keeps the size clear of the
		// two high bits where MeasureSpec stores the mode.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
