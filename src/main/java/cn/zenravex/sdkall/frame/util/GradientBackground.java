/*
 * Creates rectangular top-to-bottom gradient drawables with optional rounded corners and alpha;
 * each call replaces the shared static drawable field with a new instance and returns it.
 */
package cn.zenravex.sdkall.frame.util;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class GradientBackground extends View {
    public static GradientDrawable drawable;

    public GradientBackground(Context context) {
        super(context);
    }

    /**
     * 创建Gradient渐变背景
     *
     * @param startColor 上面的颜色
     * @param endColor   下面的颜色
     * @param cornerType 几个角圆
     * @param alpha      透明度
     */
    public static GradientDrawable createGradient(int startColor, int endColor, int cornerType, int alpha) {

        drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{startColor, endColor});
        drawable.setShape(GradientDrawable.RECTANGLE);

        final double sqrt2 = Math.sqrt(2);
        drawable.setGradientRadius((float) (sqrt2 * 60));

        // Corner radius is in pixels, since setCornerRadii takes pixel values. cornerType picks
        // the corners: 1 the top pair, 2 the bottom pair, 3 the right side, 4 the left side, 5
        // top-left and bottom-right, 6 top-right and bottom-left, 7 all four; any other value
        // leaves square corners.
        int radius = 12;

        if (cornerType == 1) {
            drawable = applyCornerRadii(drawable, radius, radius, 0, 0);
        }
        if (cornerType == 2) {
            drawable = applyCornerRadii(drawable, 0, 0, radius, radius);
        }
        if (cornerType == 3) {
            drawable = applyCornerRadii(drawable, 0, radius, radius, 0);
        }
        if (cornerType == 4) {
            drawable = applyCornerRadii(drawable, radius, 0, 0, radius);
        }
        if (cornerType == 5) {
            drawable = applyCornerRadii(drawable, radius, 0, radius, 0);
        }
        if (cornerType == 6) {
            drawable = applyCornerRadii(drawable, 0, radius, 0, radius);
        }
        if (cornerType == 7) {
            drawable = applyCornerRadii(drawable, radius, radius, radius, radius);
        }

        // Zero means no alpha is set, so the drawable keeps its default opacity.
        if (alpha != 0) {
            drawable.setAlpha(alpha);
        }

        return drawable;
    }

    /**
     * Radii go as x/y pairs clockwise from top-left; using one value for both gives circular
     * corners.
     */
    static GradientDrawable applyCornerRadii(GradientDrawable drawable, float lt, float rt, float rb, float lb) {
        drawable.setCornerRadii(new float[]{lt, lt, rt, rt, rb, rb, lb, lb});
        return drawable;
    }
}
