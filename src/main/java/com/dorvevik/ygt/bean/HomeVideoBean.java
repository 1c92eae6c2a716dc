/*
 * Field-only video record with title, description, type, play count and add time, plus separate
 * nested image and video resources that each carry a src.
 */
package com.dorvevik.ygt.bean;

public class HomeVideoBean
{
    public int id;
    public String title;
    public int img_resource_id;
    public int video_resource_id;
    public String desc;
    public String type;
    public int play_num;
    public int add_time;
    public ImgResourceBean img_resource;
    public VideoResourceBean video_resource;

    public static class ImgResourceBean {

        public int id;
        public String src;
        public String desc;
        public int add_time;
        public int is_del;
        public int is_system;
    }

    /**
     * Unlike VideoBean.VideoResourceBean, this type has no src_url, only src.
     */
    public static class VideoResourceBean {

        public int id;
        public String src;
        public String desc;
        public int add_time;
        public int is_del;
        public int is_system;
    }
}
