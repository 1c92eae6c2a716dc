/*
 * Plain holder pairing an item id with its image URL.
 */
package com.dorvevik.ygt.bean;

public class ItemBean {
    public int id;
    public String imgUrl;

    public ItemBean(int id, String imgUrl) {
        this.id = id;
        this.imgUrl = imgUrl;
    }
}
