/*
 * Binds each VideoBean's title into an item_video_sub_menu row and marks as selected the row whose
 * id matches the id set through setSelectedId.
 */
package com.dorvevik.ygt.video;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dorvevik.ygt.R;
import com.dorvevik.ygt.bean.VideoBean;
import com.owen.adapter.CommonRecyclerViewAdapter;
import com.owen.adapter.CommonRecyclerViewHolder;

public class VideoSubMenuAdapter extends CommonRecyclerViewAdapter<VideoBean> {
    /**
     * Zero means nothing is chosen, and while it stays zero onBindItemHolder leaves each row's
     * selected state as it was.
     */
    private int mSelectedId = 0;
    public VideoSubMenuAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindItemHolder(CommonRecyclerViewHolder holder, VideoBean data, int position) {
        if (data != null) {
            holder.getHolder().setText(R.id.menu_title, data.title);
            TextView title = (TextView) holder.getHolder().getView(R.id.menu_title);
            View convertView = holder.getHolder().getConvertView();
            title.setText(data.title);
            // Both the row and its title are flagged, so either can change appearance with the
            // selected state.
            if (mSelectedId > 0) {
                if (mSelectedId == data.id) {
                    convertView.setSelected(true);
                    title.setSelected(true);
                } else {
                    convertView.setSelected(false);
                    title.setSelected(false);
                }
            }
        }
    }

    /**
     * Only stores the id; rows already on screen keep their old state until they are bound again.
     */
    public void setSelectedId(int selectedId) {
        mSelectedId = selectedId;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_video_sub_menu;
    }
}
