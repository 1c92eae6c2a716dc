/*
 * Server constants plus one URL builder shared by image and video links: relative paths are joined
 * to BASE_URL, and absolute http or https URLs pass through unchanged.
 */
package com.dorvevik.ygt.common;

import android.text.TextUtils;

public class ConstantsCommon {
    /**
     * 服务器地址(协议+主机[:端口], 不带结尾的/), 由系统属性 ygt.server 设置
     */
    public static final String BASE_URL = System.getProperty("ygt.server", "http://127.0.0.1:8080");
    /**
     * The same server with a trailing slash added.
     */
    public static final String WEATHER_BASE_URL = BASE_URL + "/";
    public static final String WEATHER_KEY = System.getProperty("ygt.weather.key", "ygt");

    public static final String KEY_ID = "key_id";
    public static final String KEY_EXTRA = "key_extra";
    public static final String KEY_POSITION = "key_position";

    public static String getImageUrl(String src) {
        return getFullUrl(src);
    }

    public static String getVideoUrl(String srcUrl) {
        return getFullUrl(srcUrl);
    }

    private static String getFullUrl(String src) {
        // A null or empty src is returned as it is, so null stays null.
        if (TextUtils.isEmpty(src) || src.startsWith("http://") || src.startsWith("https://")) {
            return src;
        }
        // A slash is added only when missing: "a.jpg" and "/a.jpg" both become BASE_URL +
        // "/a.jpg".
        return BASE_URL + (src.startsWith("/") ? "" : "/") + src;
    }
}
