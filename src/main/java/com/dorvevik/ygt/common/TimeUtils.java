/*
 * Formats epoch milliseconds with a caller-supplied SimpleDateFormat and provides one preset
 * 12-hour Chinese pattern.
 */
package com.dorvevik.ygt.common;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    /**
     * 只在主线程使用
     */
    public static final SimpleDateFormat CN_YYYY_MM_DD_hh_mm_ss_aa = new SimpleDateFormat("yyyy年MM月dd日 hh:mm:ss aa", Locale.CHINA);

    public static String milliseconds2String(long milliseconds, SimpleDateFormat format) {
        // The format's own time zone, the device default unless changed, decides the time shown.
        return format.format(new Date(milliseconds));
    }
}
