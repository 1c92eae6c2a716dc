/*
 * Field-only doctor record: name, post, professional field, intro, sort, start and recommend
 * values, add time, and a nested image resource.
 */
package com.dorvevik.ygt.bean;

public class DoctorBean {

    public int id;
    public int seller_id;
    public int img_resource_id;
    public String name;
    public String post;
    public int sort;
    public String professional;
    public String intro;
    public int start;
    public int recommend;
    public int add_time;

    /**
     * The fields match part of HomeAdvanceBean.ExpertTeamBean, without its satisfaction counts,
     * view count or WeChat image.
     */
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
