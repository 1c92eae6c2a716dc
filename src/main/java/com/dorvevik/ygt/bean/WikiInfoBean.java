/*
 * Article detail record sharing most of WikiBean's fields, adding share_link but lacking the likes
 * and comments counts.
 */
package com.dorvevik.ygt.bean;

public class WikiInfoBean {

    public int id;
    public int category_id;
    public String tags;
    public String title;
    public String content;
    public String author;
    public String publish_time;
    public int coin;
    public int source;
    public String down_site;
    public String imgsrc;
    public String add_time;
    public int view_num;
    public int down_num;
    public int is_recommand;
    public String share_link;
    public int user_id;

}
