/*
 * Global debug logger whose tag and on/off switch, set through initTag, apply to every later call
 * to D.
 */
package com.dorvevik.ygt.common;

import android.util.Log;

public class OPENLOG {
    private static String tag = "OPENLOG";
    private static boolean enable = true;

    /**
     * @param enable 是否输出日志
     */
    public static void initTag(String tag, boolean enable) {
        OPENLOG.tag = tag;
        OPENLOG.enable = enable;
    }

    public static void D(String format, Object... args) {
        if (enable) {
            // String.format runs only when logging is enabled.
            Log.d(tag, String.format(format, args));
        }
    }
}
