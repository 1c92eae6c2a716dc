/*
 * Field-only video banner record: title, description, type, play count, sort and the is_tv flag,
 * with three nested resources for the image, the TV image and the video.
 */
package com.dorvevik.ygt.bean;

public class IndexVideoBannerBean {
    public int id;
    public String title;
    public int img_resource_id;
    public int img_tv_resource_id;
    public int video_resource_id;
    public String desc;
    public String type;
    public int play_num;
    public int add_time;
    public int is_tv;//0：不是   1：是
    public int sort;

    public ImgResourceBean img_resource;
    /**
     * The three nested classes have identical fields but are distinct types, so an
     * ImgTvResourceBean cannot be assigned where an ImgResourceBean is expected.
     */
    public ImgTvResourceBean img_tv_resource;
    public VideoResourceBean video_resource;

    public static class ImgResourceBean {

        public int id;
        public String src;
        public String desc;
        public int add_time;
        public int is_del;
        public int is_system;
    }

    public static class ImgTvResourceBean {
        public int id;
        public String src;
        public String desc;
        public int add_time;
        public int is_del;
        public int is_system;
    }

    public static class VideoResourceBean {
        public int id;
        public String src;
        public String desc;
        public int add_time;
        public int is_del;
        public int is_system;
    }

}
