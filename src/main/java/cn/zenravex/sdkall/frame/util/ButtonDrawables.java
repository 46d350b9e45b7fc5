/*
 * Builds button backgrounds as a StateListDrawable whose state entries are vertical gradients from
 * GradientBackground, flipping the gradient direction between pressed or selected and plain
 * enabled states.
 */
package cn.zenravex.sdkall.frame.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public class ButtonDrawables {

    private static ButtonDrawables INSTANCE = new ButtonDrawables();

    private ButtonDrawables() {
    }

    /**
     * 创建Selector
     *
     * @param topColor    上面的颜色
     * @param bottomColor 下面的颜色
     * @param cornerType  几个角圆角
     * @param alpha       透明度
     */
    public static Drawable createSelector(int topColor, int bottomColor, int cornerType, int alpha) {

        StateListDrawable sd = new StateListDrawable();

        // StateListDrawable uses the first entry whose states match, so pressed and selected are
        // listed before enabled; otherwise an enabled, pressed button would show the reversed
        // gradient.
        sd.addState(new int[]{android.R.attr.state_pressed}, GradientBackground.createGradient(topColor, bottomColor, cornerType, alpha));
        sd.addState(new int[]{android.R.attr.state_selected}, GradientBackground.createGradient(topColor, bottomColor, cornerType, alpha));
        sd.addState(new int[]{android.R.attr.state_enabled}, GradientBackground.createGradient(bottomColor, topColor, cornerType, alpha));

        return sd;
    }

    public static ButtonDrawables getInstance() {
        return INSTANCE;

    }
}
