/*
 * Binds each ImageBean to one cell of item_image_layout by loading its imgsrc into the thumbnail
 * through GlideUtil and writing its project_name into the tag text. ImageListFragment creates this
 * adapter, fills it per page and hands its whole list to the preview on click.
 */
package com.dorvevik.ygt.list.image;

import android.content.Context;
import android.widget.ImageView;

import com.dorvevik.ygt.R;
import com.dorvevik.ygt.bean.ImageBean;
import com.dorvevik.ygt.common.glide.GlideUtil;
import com.owen.adapter.CommonRecyclerViewAdapter;
import com.owen.adapter.CommonRecyclerViewHolder;

public class ImageAdapter extends CommonRecyclerViewAdapter<ImageBean> {


    public ImageAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_image_layout;
    }


    @Override
    public void onBindItemHolder(CommonRecyclerViewHolder holder, final ImageBean item, int position) {
        ImageView ivThumbs = (ImageView) holder.getHolder().getView(R.id.iv_thumbs);
        GlideUtil.loadImage(mContext, item.imgsrc, ivThumbs);
        // The text is set on every bind, so a recycled cell never keeps the tag of the item it
        // showed before.
        holder.getHolder().setText(R.id.tv_tag, item.project_name);
    }


}
