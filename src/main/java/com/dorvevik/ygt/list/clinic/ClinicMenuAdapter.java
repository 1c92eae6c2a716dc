/*
 * Fills each category row of item_list_menu with the category's project_name. ClinicFragment
 * supplies the category list and reads the clicked row back as a ClinicCatBean.
 */
package com.dorvevik.ygt.list.clinic;

import android.content.Context;

import com.dorvevik.ygt.R;
import com.dorvevik.ygt.bean.ClinicCatBean;
import com.owen.adapter.CommonRecyclerViewAdapter;
import com.owen.adapter.CommonRecyclerViewHolder;

public class ClinicMenuAdapter extends CommonRecyclerViewAdapter<ClinicCatBean> {


  public ClinicMenuAdapter(Context context) {
    super(context);
  }

  @Override
  public void onBindItemHolder(CommonRecyclerViewHolder holder, ClinicCatBean item, int position) {
    // A null entry leaves the row text as the recycled holder had it.
    if (item != null) {
      holder.getHolder().setText(R.id.menu_title , item.project_name);
    }
  }

  @Override
  public int getItemLayoutId(int viewType) {
    return R.layout.item_list_menu;
  }

}
