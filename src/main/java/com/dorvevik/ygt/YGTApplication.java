/*
 * Application subclass that keeps itself in a static field, so utilities can get a Context through
 * get(), and initialises NetworkManager at start.
 */
package com.dorvevik.ygt;

import android.app.Application;
import android.content.Context;

import com.carlt.networklibs.NetworkManager;

public class YGTApplication extends Application {
    /**
     * Set in onCreate, so get() returns null before that.
     */
    private static YGTApplication instance;
    /**
     * 服务器返回1001时为true, 令牌过期
     */
    public static boolean isExpireToken;
    /**
     * Message that ExpireDialogFragment reads each time its dialog is created.
     */
    public static String expireMsg;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        NetworkManager.getInstance().init(this);
    }

    public static Context get() {
        return instance;
    }
}
