/*
 * Binds each AnimationBean to one cell of the item_animation_layout grid by loading its cover into
 * the thumbnail through GlideUtil and writing its project_name into the tag text.
 * AnimationListFragment creates this adapter and fills it page by page.
 */
package com.dorvevik.ygt.list.image;

import android.content.Context;
import android.widget.ImageView;

import com.dorvevik.ygt.R;
import com.dorvevik.ygt.bean.AnimationBean;
import com.dorvevik.ygt.common.glide.GlideUtil;
import com.owen.adapter.CommonRecyclerViewAdapter;
import com.owen.adapter.CommonRecyclerViewHolder;

public class AnimationAdapter extends CommonRecyclerViewAdapter<AnimationBean> {


    public AnimationAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_animation_layout;
    }


    @Override
    public void onBindItemHolder(CommonRecyclerViewHolder holder, final AnimationBean item, int position) {
        ImageView ivThumbs = (ImageView) holder.getHolder().getView(R.id.iv_thumbs);
        GlideUtil.loadImage(mContext, item.cover, ivThumbs);
        holder.getHolder().setText(R.id.tv_tag, item.project_name);
    }


}
