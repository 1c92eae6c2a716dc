/*
 * Field-only record for a case entry: title, content, age and sex, view count and status flags,
 * with nested seller info, main image and project.
 */
package com.dorvevik.ygt.bean;

import java.util.List;

public class CaseBean {
    public int id;
    /**
     * project_id is a String here while the nested ProjectBean.id is an int.
     */
    public String project_id;
    public int seller_id;
    public int sub_seller_id;
    public String title;
    public String content;
    public String age;
    public int sex;
    public int img_resource_id;
    public int file_resource_id;
    public int is_del;
    public int source;
    public int status;
    public int is_open;
    public int view_num;
    public int tag;
    /**
     * add_time is a String here, whereas every nested image type holds add_time as an int.
     */
    public String add_time;

    public SellerInfoBean seller_info;
    public ImgResourceBean img_resource;
    /**
     * Declared as a list of unknown element type, so each element has to be inspected or cast
     * before use.
     */
    public List<?> file_resource;

    public ProjectBean project;

    public static class SellerInfoBean {
        public int id;
        public int seller_id;
        public int photo_id;
        public String nick_name;
        public int sex;
        public String birthday;
        public String sig;
        public int job;
        public String industry;
        public String organize;

        /**
         * The seller's image uses ImgResourceBeanX, which has the same fields as the outer
         * ImgResourceBean but is a distinct class.
         */
        public ImgResourceBeanX img_resource;

        public static class ImgResourceBeanX
        {
            public int id;
            public String src;
            public String desc;
            public int add_time;
            public int is_del;
            public int is_system;
        }

    }

    public static class ImgResourceBean {

        public int id;
        public String src;
        public String desc;
        public int add_time;
        public int is_del;
        public int is_system;
    }

    public static class ProjectBean {

        public int id;
        public String project_name;
    }
}
