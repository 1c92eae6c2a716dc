/*
 * Menu entry holding a String id and title, both filled by the constructor.
 */
package com.dorvevik.ygt.bean;

public class MenuBean
{
    public String id;
    public String title;

    public MenuBean(String id,String title)
    {
        this.title = title;
        this.id = id;
    }
}
