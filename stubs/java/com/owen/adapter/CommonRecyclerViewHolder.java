// Stand-in for com.owen:tv-widget CommonRecyclerViewHolder, written from the app's callers.
package com.owen.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class CommonRecyclerViewHolder extends RecyclerView.ViewHolder {
    private final CommonViewHolder mHolder;

    public CommonRecyclerViewHolder(View itemView) {
        super(itemView);
        mHolder = new CommonViewHolder(itemView);
    }

    public CommonViewHolder getHolder() {
        return mHolder;
    }
}
