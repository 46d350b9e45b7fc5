/*
 * Contract for a popup wrapper: create or initialize it with a Context, then give it content, size
 * and background. It can be shown below an anchor view or at a gravity position, and then
 * dismissed. PopupWin implements it here.
 */
package com.jaldara.sdk.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.PopupWindow;

public interface PopupWindowImple {

    public void onPopCreate(Context context);

    public void onPopShow(View showAsView);

    public void onPopShow(View showAsView, int xoff, int yoff);

    public void onPopDismiss();

    public void setBackground(Drawable drawable);

    public void setWidth(int width);

    public void setHeight(int height);

    public void setOnDismissListener(PopupWindow.OnDismissListener listener);

    public void onPopInitView(Context context);

    public void setContentView(View childView);
    
    public void onPopShowAtLocation(View parentView, int gravity, int x, int y);
}
