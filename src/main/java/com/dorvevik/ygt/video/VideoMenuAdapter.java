/*
 * Adapter for the category menu: it binds each CatBean's project_name into item_video_menu, and
 * marks both the row and its title selected when the item's id, as a string, equals the id last
 * passed to setSelectedId.
 */
package com.dorvevik.ygt.video;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dorvevik.ygt.R;
import com.dorvevik.ygt.bean.CatBean;
import com.owen.adapter.CommonRecyclerViewAdapter;
import com.owen.adapter.CommonRecyclerViewHolder;

public class VideoMenuAdapter extends CommonRecyclerViewAdapter<CatBean> {

    private String selectedCateId = "";

    public VideoMenuAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_video_menu;
    }

    /**
     * Holds the most recently bound holder.
     */
    CommonRecyclerViewHolder mHelper;

    @Override
    public void onBindItemHolder(CommonRecyclerViewHolder helper, CatBean item, int position) {
        if (item != null) {
            mHelper = helper;
            helper.getHolder().setText(R.id.menu_title, item.project_name);
            TextView textView = (TextView) helper.getHolder().getView(R.id.menu_title);
            View itemView = helper.getHolder().getConvertView();
            // If the selected id is null, the selected state is left untouched, so a recycled row
            // keeps whatever state it had.
            if (selectedCateId != null) {
                if (selectedCateId.equals(String.valueOf(item.id))) {
                    itemView.setSelected(true);
                    textView.setSelected(true);
                } else {
                    itemView.setSelected(false);
                    textView.setSelected(false);
                }
            }
        }
    }

    /**
     * Only stores the id; rows show the change when they are next bound.
     */
    public void setSelectedId(String selectedCateId) {
        this.selectedCateId = selectedCateId;
    }
}
