package com.dorvevik.ygt.network;

import com.dorvevik.ygt.bean.LocationBean;
import com.dorvevik.ygt.bean.WeatherBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WeatherApiService {

    /**
     * Paths are relative to the base URL given to getWeatherApiService. key is sent as a query
     * parameter on every call.
     */
    @GET("v3/weather/weatherInfo")
    Call<WeatherBean> getWeatherInfo(@Query("key") String key, @Query("city") String city);

    @GET("v3/ip")
    Call<LocationBean> getLocation(@Query("key") String key);
}
