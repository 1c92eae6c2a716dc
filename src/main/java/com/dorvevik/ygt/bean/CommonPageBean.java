package com.dorvevik.ygt.bean;

import java.util.List;

/**
 * Generic page of results: the current page's items plus page number, last page, page size and
 * total.
 */
public class CommonPageBean<T> {
    public int current_page;
    public List<T> data;
    public int last_page;
    public int per_page;
    public int total;

}
