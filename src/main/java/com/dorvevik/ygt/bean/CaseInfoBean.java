/*
 * Field-only case detail record holding every scalar field of CaseBean plus seller_num, is_collect
 * and share_link, with nested seller info, main image and a fuller project record.
 */
package com.dorvevik.ygt.bean;

public class CaseInfoBean
{
    public int id;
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
    public int seller_num;
    public int tag;
    public int is_collect;
    public String add_time;
    public String share_link;

    public SellerInfoBean seller_info;
    public ImgResourceBean img_resource;
    /**
     * Declared as Object, unlike the List in CaseBean, so any value fits here and it needs a cast
     * or check before use.
     */
    public Object file_resource;

    /**
     * ProjectMainBean carries classification, icon, visibility, sort and number alongside the
     * name, where CaseBean's ProjectBean has only id and name.
     */
    public ProjectMainBean project_main;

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

        public ImgResourceBeanX img_resource;

        public static class ImgResourceBeanX {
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

    public static class ProjectMainBean {
        public int id;
        public int seller_id;
        public int classify_id;
        public int icon_id;
        public int show_hide;
        public String project_name;
        public int sort;
        public int number;
        public int add_time;
    }
}
