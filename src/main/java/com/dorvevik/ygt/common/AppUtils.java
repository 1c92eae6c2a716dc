/*
 * PackageManager helpers that return the app's version name and whether a given package can be
 * launched.
 */
package com.dorvevik.ygt.common;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtils {
    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup gives an empty string, not null.
            return "";
        }
    }

    /**
     * 已安装且可启动
     */
    public static boolean isInstallApp(Context context, String packageName) {
        // A package installed without a launch activity also gives false.
        return context.getPackageManager().getLaunchIntentForPackage(packageName) != null;
    }
}
