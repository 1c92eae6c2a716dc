/*
 * Writes debug and error logs under one tag, formatting with String.format, and does nothing while
 * the static ENABLE flag is false.
 */
package com.galnedex.updatelib.util;

import android.util.Log;

public final class L {
    public static boolean ENABLE = true;
    private static final String TAG = "UpdatePluginLog";

    public static void d( String format, Object... objects) {
        if (ENABLE) {
            Log.d(TAG, String.format(format, objects));
        }
    }

    public static void e(Throwable e, String format, Object... objects) {
        if (ENABLE) {
            Log.e(TAG, String.format(format, objects), e);
        }
    }
}
