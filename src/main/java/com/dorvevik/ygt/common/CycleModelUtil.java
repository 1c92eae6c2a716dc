/*
 * Stores the video loop mode as a single int in a private SharedPreferences file, reached through
 * the application context.
 */
package com.dorvevik.ygt.common;

import android.content.Context;

import com.dorvevik.ygt.YGTApplication;

/**
 * 视频循环模式, 0:单个视频 1:单个类型 2:全部视频, 未设置为-1
 */
public class CycleModelUtil {
    private static final String SP_NAME = "cycle_model";
    private static final String KEY_MODEL = "model";

    public static int getCycleModel() {
        return YGTApplication.get().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getInt(KEY_MODEL, -1);
    }

    public static void setCycleModel(int model) {
        // apply writes to disk in the background; a following getCycleModel already sees the new
        // value in memory.
        YGTApplication.get().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putInt(KEY_MODEL, model).apply();
    }
}
