/*
 * Field-only record for an animation entry: classification, title, description, cover and site.
 */
package com.dorvevik.ygt.bean;

public class AnimationBean
{
    public int id;
    public int classify_id;
    public String project_name;
    public String title;
    public String description;
    public String cover;
    public String site;
    public String add_time;
}
