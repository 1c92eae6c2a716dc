/*
 * Field-only record with type, title, content, sort, add time and a share link for a seller entry.
 */
package com.dorvevik.ygt.bean;

public class DoctorOrderBean {
    public int id;
    public int seller_id;
    public int sub_seller_id;
    public String type;
    public String title;
    public String content;
    public int sort;
    public String add_time;
    public String share_link;
}
