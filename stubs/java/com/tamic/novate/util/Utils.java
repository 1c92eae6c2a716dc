// Stand-in for Novate's utilities, written from the app's callers.
package com.tamic.novate.util;

import android.os.Looper;

public class Utils {

    public static <T> T checkNotNull(T object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
        return object;
    }

    public static boolean checkMain() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
