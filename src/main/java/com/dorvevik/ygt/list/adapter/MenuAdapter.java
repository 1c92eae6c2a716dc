/*
 * Binds CatBean menu entries into item_list_menu rows showing each project name. It also keeps a
 * currentPosition that callers set, but the binding shown does not read it.
 */
package com.dorvevik.ygt.list.adapter;

import android.content.Context;

import com.dorvevik.ygt.R;
import com.dorvevik.ygt.bean.CatBean;
import com.owen.adapter.CommonRecyclerViewAdapter;
import com.owen.adapter.CommonRecyclerViewHolder;

public class MenuAdapter extends CommonRecyclerViewAdapter<CatBean> {


    /**
     * Starts at 0. Setting it does not rebind any rows.
     */
    public int currentPosition;

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public MenuAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_list_menu;
    }

    @Override
    public void onBindItemHolder(CommonRecyclerViewHolder holder, CatBean data, int position) {
        // A null entry skips binding, so a recycled row keeps whatever text it showed before.
        if (data != null) {
            holder.getHolder().getView(R.id.menu_root);

            holder.getHolder().setText(R.id.menu_title, data.project_name);
        }

    }
}
