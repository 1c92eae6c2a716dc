/*
 * Field-only organization record with an id and expire time, plus nested seller company and seller
 * info, each carrying its own image resource class.
 */
package com.dorvevik.ygt.bean;

public class OrganizationBean
{
    public int id;
    public int expire_time;
    public SellerCompanyBean seller_company;
    public SellerInfoBean seller_info;

    public static class SellerCompanyBean {
        public int id;
        public int seller_id;
        public int logo_id;
        public String name;
        public String address;
        public String tel;

        /**
         * SellerCompanyBean's image type ImgResourceBeanX and SellerInfoBean's ImgResourceBean
         * have identical fields but are separate classes, so values cannot be passed between them.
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

    public static class SellerInfoBean
    {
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
         * Named ImgResourceBean but nested inside SellerInfoBean, so outside code refers to it as
         * OrganizationBean.SellerInfoBean.ImgResourceBean.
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
}
