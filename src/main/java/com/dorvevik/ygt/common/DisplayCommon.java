/*
 * Converts dp to pixels by screen density; for example, 4dp at density 2 gives 8px.
 */
package com.dorvevik.ygt.common;

import android.content.Context;

public class DisplayCommon {
    public static float dp2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
