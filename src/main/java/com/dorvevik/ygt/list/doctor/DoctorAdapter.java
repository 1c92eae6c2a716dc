/*
 * Binds each doctor record to a row: the name goes into the name text view and the avatar is
 * loaded from the URL built from the record's image source path.
 */
package com.dorvevik.ygt.list.doctor;

import android.content.Context;
import android.widget.ImageView;

import com.dorvevik.ygt.R;
import com.dorvevik.ygt.bean.DoctorBean;
import com.dorvevik.ygt.common.ConstantsCommon;
import com.dorvevik.ygt.common.glide.GlideUtil;
import com.owen.adapter.CommonRecyclerViewAdapter;
import com.owen.adapter.CommonRecyclerViewHolder;

public class DoctorAdapter extends CommonRecyclerViewAdapter<DoctorBean> {

    public DoctorAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public void onBindItemHolder(CommonRecyclerViewHolder mHolder, DoctorBean mData, int position) {
        mHolder.getHolder().setText(R.id.tv_doctor_name,mData.name);
        ImageView ivAvatar = (ImageView) mHolder.getHolder().getView(R.id.iv_doctor_avatar);
        GlideUtil.loadCircleImage(mContext, ConstantsCommon.getImageUrl(mData.img_resource.src),ivAvatar);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // Every row inflates the same layout, whatever the view type.
        return R.layout.item_doctor_simple;
    }
}
