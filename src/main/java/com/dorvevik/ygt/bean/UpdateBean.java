/*
 * Update-check record: version code and name, minimum version, download url, md5, size, platform,
 * and force and update flags with their messages.
 */
package com.dorvevik.ygt.bean;

public class UpdateBean
{

    public int id;
    public int version_code;
    public String new_version;
    public String desc;
    /**
     * An int flag whose accompanying text is kept in Force_update_msg.
     */
    public int force_update;
    public String min_version;
    public String url;
    public String add_time;
    public int platform;
    public String md5;
    public int is_update;
    public String is_update_msg;
    public String Force_update_msg;
    public String size;
}
