/*
 * Binds each WikiBean to one row of the recycler list. The thumbnail is loaded from the bean's
 * image address through GlideUtil, and the title, date and three counts are written as text into
 * the row's views.
 */
package com.dorvevik.ygt.list.wiki;

import android.content.Context;
import android.widget.ImageView;

import com.dorvevik.ygt.R;
import com.dorvevik.ygt.bean.WikiBean;
import com.dorvevik.ygt.common.glide.GlideUtil;
import com.owen.adapter.CommonRecyclerViewAdapter;
import com.owen.adapter.CommonRecyclerViewHolder;

public class MouthWikiAdapter extends CommonRecyclerViewAdapter<WikiBean> {

    public MouthWikiAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindItemHolder(CommonRecyclerViewHolder holder, WikiBean wikiBean, int position) {
        ImageView ivThumbs = (ImageView) holder.getHolder().getView(R.id.iv_thumbs);
        // The load starts with the activity context held by the base adapter and fills the
        // ImageView when it completes.
        GlideUtil.loadImage(mContext, wikiBean.imgsrc, ivThumbs);
        setText(holder,R.id.tv_title, wikiBean.title);
        setText(holder,R.id.tv_date, wikiBean.add_time);
        // setText takes a String, so each count goes through String.valueOf first; a value of 12
        // shows as "12".
        setText(holder,R.id.tv_chat, String.valueOf(wikiBean.comments));
        setText(holder,R.id.tv_zhan, String.valueOf(wikiBean.likes));
        setText(holder,R.id.tv_view_count, String.valueOf(wikiBean.view_num));
    }

    /**
     * Writes through the holder's inner holder, so the bind code above stays one call per view.
     */
    private void setText(CommonRecyclerViewHolder holder, int viewId, String text){
        holder.getHolder().setText(viewId, text);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // Every row uses this one layout; the view type is ignored.
        return R.layout.item_wiki;
    }

}
