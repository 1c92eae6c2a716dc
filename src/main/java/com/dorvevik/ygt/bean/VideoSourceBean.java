/*
 * Minimal pairing of a title with a url string.
 */
package com.dorvevik.ygt.bean;

public class VideoSourceBean {
    public String title;
    public String url;
}
