/*
 * Same field layout as ClinicItemBean, differing only in AttributeBean.money being a String; every
 * nested type is its own class, so values do not cross between the two.
 */
package com.dorvevik.ygt.bean;

import java.util.List;

public class ClinicItemInfoBean
{
    public int id;
    public int seller_id;
    public int sort;
    public String title;
    public int is_hot;
    public int hot_num;
    public int star;
    public String desc;
    public String advantage;
    public String expiration_date;
    public int is_del;
    public int subsidy;
    public int add_time;
    public int project_id;
    public int case_id;
    public List<AttributeBean> attribute;

    public ImgResourceBean img_resource;

    public List<ImgIdsBean> img_ids;

    public static class AttributeBean {
        /**
         * Held as text rather than int, so any conversion to a number is left to the code that
         * reads it.
         */
        public String money;
        public String goods_option;
    }

    public static class ImgResourceBean {

        public int id;
        public String src;
        public String desc;
        public int add_time;
        public int is_del;
        public int is_system;
    }

    public static class ImgIdsBean {
        public int id;
        public String src;
    }
}
