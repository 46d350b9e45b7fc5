/*
 * Wraps one Android PopupWindow behind the PopupWindowImple methods and forwards each call to it.
 * onPopCreate, reached through onPopInitView, builds the window. Every other method uses that
 * field, so calling one first would throw a NullPointerException.
 */
package com.jaldara.sdk.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.PopupWindow;

public class PopupWin implements PopupWindowImple {

    private PopupWindow window;

    @Override
    public void onPopCreate(Context context) {
        // Each call replaces any earlier window, so settings made on the old one are lost.
        window = new PopupWindow(context);
        // Focusable lets the popup take key and touch input, and outside-touchable lets touches
        // outside it be reported to it too.
        window.setFocusable(true);
        window.setTouchable(true);
        window.setOutsideTouchable(true);
    }

    @Override
    public void onPopShow(View showAsView) {
        window.showAsDropDown(showAsView);
    }

    @Override
    public void onPopShow(View showAsView, int xoff, int yoff) {

        window.showAsDropDown(showAsView, xoff, yoff);

    }

    @Override
    public void onPopDismiss() {
        window.dismiss();

    }

    /**
     * Gives callers the underlying window for settings the interface does not cover.
     */
    public PopupWindow getPopupWindow() {
        return window;
    }

    @Override
    public void setBackground(Drawable drawable) {
        window.setBackgroundDrawable(drawable);
    }

    @Override
    public void setWidth(int width) {
        window.setWidth(width);
    }

    @Override
    public void setHeight(int height) {
        window.setHeight(height);
    }

    @Override
    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        window.setOnDismissListener(listener);
    }

    @Override
    public void onPopInitView(Context context) {
        onPopCreate(context);

    }

    @Override
    public void setContentView(View childView) {
        window.setContentView(childView);
    }

    @Override
    public void onPopShowAtLocation(View parentView, int gravity,
            int x, int y) {
        window.showAtLocation(parentView, gravity, x, y);
    }

}
