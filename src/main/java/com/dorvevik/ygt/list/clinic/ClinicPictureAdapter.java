/*
 * Loads each gallery image into an item_picture_gallary_item row, building its URL from the bean's
 * src with ConstantsCommon.getImageUrl. ClinicDetailFragment supplies the list and handles
 * selection and clicks.
 */
package com.dorvevik.ygt.list.clinic;

import android.content.Context;
import android.widget.ImageView;

import com.dorvevik.ygt.R;
import com.dorvevik.ygt.bean.ClinicItemInfoBean;
import com.dorvevik.ygt.common.ConstantsCommon;
import com.dorvevik.ygt.common.glide.GlideUtil;
import com.owen.adapter.CommonRecyclerViewAdapter;
import com.owen.adapter.CommonRecyclerViewHolder;

/**
 * Thumbnail row for the detail gallery.
 */
public class ClinicPictureAdapter extends CommonRecyclerViewAdapter<ClinicItemInfoBean.ImgIdsBean> {

  public ClinicPictureAdapter(Context context) {
    super(context);
  }

  @Override
  public void onBindItemHolder(CommonRecyclerViewHolder holder, ClinicItemInfoBean.ImgIdsBean item, int position) {
    // Each bind starts a new load into the recycled view.
    ImageView imgView = (ImageView) holder.getHolder().getView(R.id.iv_gallery_picture);
    String url = ConstantsCommon.getImageUrl(item.src);
    GlideUtil.loadImage(mContext, url, imgView);
  }

  @Override
  public int getItemLayoutId(int viewType) {
    return R.layout.item_picture_gallary_item;
  }
}
