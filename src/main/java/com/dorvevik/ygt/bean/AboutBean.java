/*
 * Field-only record for a seller's about page: address, phone, content, working hours and notice,
 * with a nested image resource and a nested seller company that has its own logo image.
 */
package com.dorvevik.ygt.bean;

public class AboutBean {
    public int id;
    public int seller_id;
    public String address;
    public String phone;
    public String content;
    public int add_time;
    public String work_time;
    public String notice;
    public int img_resource_id;

    public ImgResourceBean img_resource;

    public SellerCompanyBean seller_company;

    public static class ImgResourceBean
    {
        public int id;
        public String src;
        public String desc;
        public int add_time;
        public int is_del;
        public int is_system;
    }

    public static class SellerCompanyBean {
        public int id;
        public int seller_id;
        public int logo_id;
        public String name;
        public String tel;
        public String address;

        /**
         * ImgResourceBeanX has the same fields as the outer ImgResourceBean but is a separate
         * class, so one cannot be assigned to the other.
         */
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

}
