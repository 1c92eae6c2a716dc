/*
 * Weather lookup result: status, count and info codes, plus a list of live readings per region
 * with weather, temperature, wind, humidity and report time.
 */
package com.dorvevik.ygt.bean;

import java.util.List;

public class WeatherBean {

    public String status;
    /**
     * count is a String, as are the numeric-looking reading fields such as temperature and
     * humidity.
     */
    public String count;
    public String info;
    public String infocode;
    public List<LivesBean> lives;

    public static class LivesBean {

        public String province;
        public String city;
        public String adcode;
        public String weather;
        public String temperature;
        public String winddirection;
        public String windpower;
        public String humidity;
        public String reporttime;
    }
}
