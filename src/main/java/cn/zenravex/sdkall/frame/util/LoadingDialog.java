/*
 * Shows a modal loading indicator: the constructor builds a horizontal row of a spinner and a
 * white message on a rounded, translucent dark background, and showMessage sets the text and shows
 * the dialog. Back presses and outside touches do not close it, so callers must call dismiss.
 */
package cn.zenravex.sdkall.frame.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 带进度条和提示文字的加载Dialog
 */
public class LoadingDialog extends Dialog {

    public TextView messageView;

    private Context context;

    private LinearLayout container;

    private int padding;

    public LoadingDialog(Context c) {
        super(c);
        this.context = c;
        initView();
    }

    private void initView() {
        this.padding = DensityUtils.dpToPx(context, 30);

        // The no-title feature has to be requested before setContentView below, and the
        // transparent window background leaves only the rounded container visible.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.CENTER);
        container.setPadding(padding, padding, padding, padding);
        // Equal colors give a flat fill whose 0x77 alpha byte makes it partly transparent; corner
        // type 7 rounds all four corners and alpha 0 leaves opacity untouched.
        container.setBackgroundDrawable(ButtonDrawables.getInstance().createSelector(0x77333333, 0x77333333, 7, 0));

        ProgressBar progressBar = new ProgressBar(getContext());

        messageView = new TextView(getContext());
        messageView.setTextSize(18);
        messageView.setTextColor(Color.WHITE);

        LinearLayout.LayoutParams progressBarlp = new LinearLayout.LayoutParams(DensityUtils.dpToPx(getContext(), 25),
                DensityUtils.dpToPx(getContext(), 25));
        container.addView(progressBar, progressBarlp);

        LinearLayout.LayoutParams messageViewlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        messageViewlp.leftMargin = DensityUtils.dpToPx(getContext(), 10);
        container.addView(messageView, messageViewlp);

        this.setContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.setCanceledOnTouchOutside(false);
    }

    /**
     * The text is set before showing, so the dialog never appears with text from a previous call.
     */
    public void showMessage(String msg) {
        messageView.setText(msg);
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for the back key and true for every other key, so other keys are consumed
        // here.
        return keyCode != KeyEvent.KEYCODE_BACK;
    }

}
