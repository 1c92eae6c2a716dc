/*
 * Converts loosely typed data such as maps into a bean by a JSON round trip through one shared
 * Gson instance.
 */
package com.dorvevik.ygt.common;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;

public class GsonUtil {
    /**
     * 整数值的Double按整数输出, 避免12变成"12.0"
     */
    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(Double.class, (JsonSerializer<Double>) (src, type, context) ->
                    src == Math.rint(src) && !Double.isInfinite(src) ? new JsonPrimitive(src.longValue()) : new JsonPrimitive(src))
            .create();

    /**
     * Map numbers usually arrive as Double, so {id=12.0} is written as {"id":12} before parsing
     * into clazz.
     */
    public static <T> T parseMapToBean(Class<T> clazz, Object map) {
        try {
            // Any failure while serialising or parsing returns null, so callers must check for
            // null.
            return GSON.fromJson(GSON.toJson(map), clazz);
        } catch (Exception e) {
            return null;
        }
    }
}
