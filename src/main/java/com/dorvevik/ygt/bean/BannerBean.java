/*
 * Field-only banner record with title, url, sort and add time, plus a nested image resource whose
 * src holds the picture.
 */
package com.dorvevik.ygt.bean;

public class BannerBean {
    public int id;
    public int seller_id;
    public String title;
    public String url;
    public int img_resource_id;
    public int sort;
    public int add_time;

    public ImgResourceBean img_resource;

    public static class ImgResourceBean {

        public int id;
        public String src;
        public String desc;
        public int add_time;
        public int is_del;
        public int is_system;
    }
}
