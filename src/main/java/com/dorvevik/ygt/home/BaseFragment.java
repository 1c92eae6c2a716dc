/*
 * Base for home-screen fragments. initWeatherInfo() chains two ApiManager requests, location first
 * and then weather for its adcode, and passes the first live record to the subclass's
 * initWeatherInfo(LivesBean).
 */
package com.dorvevik.ygt.home;

import android.support.v4.app.Fragment;

import com.dorvevik.ygt.bean.LocationBean;
import com.dorvevik.ygt.bean.WeatherBean;
import com.dorvevik.ygt.network.ApiManager;
import com.dorvevik.ygt.network.CommonResponseCallback;

/**
 * Base of the home screens: looks up the weather for the device's location.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Location by IP, then the live weather of its adcode. Failures are silent.
     */
    protected void initWeatherInfo() {
        ApiManager.getInstance().getLocation(new CommonResponseCallback<LocationBean>() {
            @Override
            public void onNext(Object tag, int code, String msg, LocationBean location) {
                // Status "1" marks a successful lookup; isAdded stops the chain if the fragment
                // was detached while the request ran.
                if (location == null || !"1".equals(location.status) || !isAdded()) return;
                // The weather request starts only inside the location callback, once the adcode is
                // known.
                ApiManager.getInstance().getWeatherInfo(location.adcode, new CommonResponseCallback<WeatherBean>() {
                    @Override
                    public void onNext(Object tag, int code, String msg, WeatherBean weather) {
                        if (weather == null || !"1".equals(weather.status) || weather.lives == null
                                || weather.lives.isEmpty() || !isAdded()) return;
                        // This resolves to the abstract overload because the argument is a
                        // LivesBean, so there is no recursion.
                        initWeatherInfo(weather.lives.get(0));
                    }

                    // Errors and cancels do nothing, so whatever weather was shown before stays on
                    // screen.
                    @Override
                    public void onError(Object tag, com.tamic.novate.Throwable e) {

                    }

                    @Override
                    public void onCancel(Object tag, com.tamic.novate.Throwable e) {

                    }
                });
            }

            @Override
            public void onError(Object tag, com.tamic.novate.Throwable e) {

            }

            @Override
            public void onCancel(Object tag, com.tamic.novate.Throwable e) {

            }
        });
    }

    /**
     * Shows the city, icon and temperature of the live weather.
     */
    protected abstract void initWeatherInfo(WeatherBean.LivesBean livesBean);
}
