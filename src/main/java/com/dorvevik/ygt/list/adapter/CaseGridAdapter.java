/*
 * Binds each CaseBean into an item_case grid cell, showing the title, author nickname with a round
 * avatar, project name tag, add time, view count and thumbnail. Both images are loaded with the
 * application context, so their requests follow the app's lifecycle rather than an activity's.
 */
package com.dorvevik.ygt.list.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dorvevik.ygt.R;
import com.dorvevik.ygt.YGTApplication;
import com.dorvevik.ygt.bean.CaseBean;
import com.dorvevik.ygt.common.ConstantsCommon;
import com.dorvevik.ygt.common.glide.GlideUtil;
import com.owen.adapter.CommonRecyclerViewAdapter;
import com.owen.adapter.CommonRecyclerViewHolder;

public class CaseGridAdapter extends CommonRecyclerViewAdapter<CaseBean> {

    public CaseGridAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_case;
    }

    @Override
    public void onBindItemHolder(CommonRecyclerViewHolder helper, CaseBean data, int position) {
        // Every nested object read here must be non-null or binding throws: seller_info and its
        // img_resource, project, and img_resource.
        helper.getHolder().setText(R.id.tv_title, data.title);
        helper.getHolder().setText(R.id.tv_author_name, data.seller_info.nick_name);
        showCircleImage(helper, R.id.tv_author_avatar, ConstantsCommon.getImageUrl(data.seller_info.img_resource.src));
        helper.getHolder().setText(R.id.tv_tag, data.project.project_name);
        helper.getHolder().setText(R.id.tv_time, data.add_time);
        // The count is bound as text, for example 1024 becomes "1024".
        helper.getHolder().setText(R.id.tv_view_count,String.valueOf(data.view_num));
        showImage(helper, R.id.iv_thumbs, ConstantsCommon.getImageUrl(data.img_resource.src));
    }

    /**
     * Looks the ImageView up by id in the holder and loads the URL into it unchanged, with no
     * crop.
     */
    public void showImage(CommonRecyclerViewHolder helper, int id, String url) {
        ImageView imageView = (ImageView) helper.getHolder().getView(id);
        Glide.with(YGTApplication.get()).load(url).into(imageView);
    }

    /**
     * Same lookup as showImage, but the loading and round cropping are handed to
     * GlideUtil.loadCircleImage.
     */
    public void showCircleImage(CommonRecyclerViewHolder helper, int id, String url) {
        ImageView imageView = (ImageView) helper.getHolder().getView(id);
        GlideUtil.loadCircleImage(YGTApplication.get(), url, imageView);
    }

}
