/*
 * Supplies banner pages to a ViewPager from a list of banner entries, each page being an inflated
 * layout whose image view is filled by URL through GlideUtil. setData only replaces the list and
 * does not notify the pager, so a refresh has to be triggered separately after it. instantiateItem
 * creates and adds each page, destroyItem removes it, and the page view itself is the key object
 * the pager tracks.
 */
package com.dorvevik.ygt.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorvevik.ygt.R;
import com.dorvevik.ygt.bean.HomeAdvanceBean;
import com.dorvevik.ygt.common.ConstantsCommon;
import com.dorvevik.ygt.common.glide.GlideUtil;

import java.util.List;

public class BannerPageAdapter extends PagerAdapter {

    Context mContext;
    /**
     * Null until setData is called; getCount reports zero pages while it is null, and
     * instantiateItem indexes it directly by position.
     */
    List<HomeAdvanceBean.BannerListBean> bannerListBeans;

    public BannerPageAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<HomeAdvanceBean.BannerListBean> bannerListBeans) {
        this.bannerListBeans = bannerListBeans;
    }

    @Override
    public int getCount() {
        return bannerListBeans != null ? bannerListBeans.size() : 0;
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        View inflate = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_banner_item, container, false);
        ImageView imageView = inflate.findViewById(R.id.h2_1_image);
        String imageUrl = ConstantsCommon.getImageUrl(bannerListBeans.get(position).src);
        GlideUtil.loadImage(mContext, imageUrl, imageView);
        // The view is added to the container and also returned, because isViewFromObject matches a
        // page to its key by identity.
        container.addView(inflate);
        return inflate;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key is the View returned from instantiateItem, so casting it back and removing it
        // undoes exactly what was added.
        container.removeView((View) object);
    }

}
