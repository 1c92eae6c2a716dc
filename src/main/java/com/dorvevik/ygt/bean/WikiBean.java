/*
 * Field-only article record with category, tags, title, content, author, publish time, a coin
 * value, counts for likes, views, downloads and comments, a recommend flag, image and user id.
 */
package com.dorvevik.ygt.bean;

public class WikiBean {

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
    public int likes;
    public String add_time;
    public int view_num;
    public int down_num;
    public int is_recommand;
    public int comments;
    public String imgsrc;
    public int user_id;

}
