/*
 * Converts dp to pixels with rounding: 3dp at density 1.5 is 4.5, and adding 0.5 gives 5.
 */
package cn.zenravex.sdkall.frame.util;

import android.content.Context;

public class DensityUtils {

    /**
     * dp转换为像素
     */
    public static int dpToPx(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
