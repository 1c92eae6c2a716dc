/*
 * Field-only video record with the same top-level fields as HomeVideoBean, plus nested image and
 * video resources.
 */
package com.dorvevik.ygt.bean;

public class VideoBean {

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

    public static class VideoResourceBean {

        public int id;
        public String src;
        /**
         * src_url sits beside src here, which HomeVideoBean.VideoResourceBean does not have.
         */
        public String src_url;
        public String desc;
        public int add_time;
        public int is_del;
        public int is_system;
    }
}
