/*
 * Category record that extends CatBean with seller, icon, visibility, sort and number fields and a
 * nested icon image.
 */
package com.dorvevik.ygt.bean;

import com.google.gson.annotations.SerializedName;

public class ClinicCatBean extends CatBean {

    public int seller_id;
    public int icon_id;
    public int classify_id;
    public int show_hide;
    public int sort;
    public int add_time;
    public int number;
    public ImgResourceBean img_resource;

    public static class ImgResourceBean {
        /**
         * Gson reads and writes this field under the key id, so code uses idX while the serialized
         * data uses id.
         */
        @SerializedName("id")
        public int idX;
        public String src;
        public String desc;
        public int add_time;
        public int is_del;
        public int is_system;
    }
}
