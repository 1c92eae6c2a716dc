/*
 * Builds in-memory lists of sample items and menus of a requested size; getDatas simply delegates
 * to getMovietDatas.
 */
package com.dorvevik.ygt.bean;

import java.util.ArrayList;
import java.util.List;

public class ItemDatas {
    public static List<ItemBean> getDatas(int count)
    {
        return getMovietDatas(count);
    }

    public static List<ItemBean> getMovietDatas(int count)
    {
        List<ItemBean> itemDatas = new ArrayList<>();
        // A count of zero or less skips the loop and returns an empty list; each ItemBean gets its
        // index and whatever ImgDatas.getMovieUrl returns on that call.
        for(int i = 0;i < count;i++)
        {
            itemDatas.add(new ItemBean(i, ImgDatas.getMovieUrl()));
        }
        return itemDatas;
    }

    public static List<MenuBean> getMenuDatas(int count)
    {
        List<MenuBean> menuBeans = new ArrayList<>();
        for(int i = 0;i < count;i++)
        {
            // Ids are the index as text and titles are the fixed prefix plus that index, so count
            // 3 yields ids "0", "1" and "2".
            menuBeans.add(new MenuBean(String.valueOf(i),"菜单"+i));
        }
        return menuBeans;
    }
}
