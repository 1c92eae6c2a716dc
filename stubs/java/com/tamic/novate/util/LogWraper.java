// Stand-in for Novate's log helper, written from the app's callers.
package com.tamic.novate.util;

import android.util.Log;

public class LogWraper {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
