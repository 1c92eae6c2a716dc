/*
 * Image record with classification, parent, project name and ordering fields; it is Serializable,
 * so instances can go through Java serialization, for example into a Bundle.
 */
package com.dorvevik.ygt.bean;

import java.io.Serializable;

public class ImageBean implements Serializable {
    public int id;
    public int classify_id;
    public int parent_id;
    public String project_name;
    public String imgsrc;//图片地址
    public int seque;//顺序
    public int device;//设备
    public int is_title;//是否标题
    public String add_time;
}
