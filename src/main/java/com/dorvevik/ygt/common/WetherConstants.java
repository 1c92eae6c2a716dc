/*
 * Maps a weather text to a drawable by testing for key characters in a fixed order, with a default
 * icon for null or unmatched text.
 */
package com.dorvevik.ygt.common;

import com.dorvevik.ygt.R;

/**
 * 高德天气现象 -> 天气图标
 */
public class WetherConstants {
    public static int getWeatherIcon(String weather) {
        if (weather == null) {
            return R.drawable.ic_weather_default;
        }
        // Snow is tested before rain, so 雨夹雪, which contains both, gets the snow icon.
        if (weather.contains("雪")) {
            return R.drawable.ic_weather_snow;
        }
        if (weather.contains("雨")) {
            return R.drawable.ic_weather_rain;
        }
        if (weather.contains("雾") || weather.contains("霾") || weather.contains("沙") || weather.contains("尘")) {
            return R.drawable.ic_weather_fog;
        }
        // Cloud and overcast are tested before sunny, so 晴间多云 gives the cloudy icon.
        if (weather.contains("云") || weather.contains("阴")) {
            return R.drawable.ic_weather_cloudy;
        }
        if (weather.contains("晴")) {
            return R.drawable.ic_weather_sunny;
        }
        return R.drawable.ic_weather_default;
    }
}
