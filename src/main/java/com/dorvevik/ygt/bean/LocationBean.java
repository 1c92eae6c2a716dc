/*
 * Location lookup result with status, info codes, province, city, area code and rectangle, all
 * held as Strings.
 */
package com.dorvevik.ygt.bean;

public class LocationBean {

    public String status;
    public String info;
    public String infocode;
    public String province;
    public String city;
    public String adcode;
    public String rectangle;
}
