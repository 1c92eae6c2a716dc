/*
 * The app keeps one manager that holds its two HTTP clients, each built on first use: a Novate
 * client for the app server and a Retrofit service for the weather API. ApiManager reaches both
 * through getInstance. Each client gets the maps from headers() and parameters() and a
 * LogInterceptor, so a change to those maps affects both clients.
 */
package com.dorvevik.ygt.network;

import com.google.gson.Gson;
import com.dorvevik.ygt.YGTApplication;
import com.dorvevik.ygt.common.ConstantsCommon;
import com.dorvevik.ygt.network.interceptor.LogInterceptor;
import com.tamic.novate.BaseHeaderInterceptor;
import com.tamic.novate.BaseParameters;
import com.tamic.novate.Novate;
import com.tamic.novate.util.Utils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetWorkManager {

    /**
     * This uses the same lazy holder idiom as ApiManager, so the instance is created on the first
     * getInstance call.
     */
    private static class SingletonHolder {
        private static final NetWorkManager INSTANCE = new NetWorkManager();
    }

    /**
     * This is null until the first getNovate call, which builds the client and keeps it.
     */
    private Novate mNovate;
    private WeatherApiService weatherApiService;

    public static NetWorkManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public Novate getNovate() {
        if (mNovate == null) {
            // The client has a 10 connect timeout, cookies off and the cache on, and it sends
            // requests to ConstantsCommon.BASE_URL with logging enabled.
            mNovate = new Novate.Builder(YGTApplication.get())
                    .addHeader(headers())
                    .addParameters(parameters())
                    .connectTimeout(10)
                    .addCookie(false)
                    .addCache(true)
                    .baseUrl(ConstantsCommon.BASE_URL)
                    .addLog(true)
                    .addInterceptor(new LogInterceptor())
                    .build();
        }

        return mNovate;
    }

    /**
     * The service is built and cached on the first call, so a different baseUrl passed later is
     * ignored.
     */
    public WeatherApiService getWeatherApiService(String baseUrl) {
        if (weatherApiService == null) {
            // The header and parameter maps are empty, so those two interceptors add nothing until
            // headers() or parameters() return entries.
            OkHttpClient httpClient = new OkHttpClient.Builder()
                    .addInterceptor(new BaseHeaderInterceptor<>(Utils.checkNotNull(headers(), "header == null")))
                    .addInterceptor(new BaseParameters<>(Utils.checkNotNull(parameters(), "parameters == null")))
                    .addInterceptor(new LogInterceptor())
                    .build();
            // The Gson converter parses response bodies straight into WeatherBean and
            // LocationBean, with no envelope check.
            Gson gson = new Gson();
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(httpClient)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();
            weatherApiService = retrofit.create(WeatherApiService.class);
        }
        return weatherApiService;
    }

    /**
     * Each call returns a new empty map.
     */
    private Map<String, Object> headers() {
        return new HashMap<>();
    }

    private Map<String, Object> parameters() {
        return new HashMap<>();
    }
}
