/*
 * Binds each advice record to a row showing its title and add time, with a blue file icon when its
 * type is "0" and a yellow one for any other type.
 */
package com.dorvevik.ygt.list.doctororder;

import android.content.Context;
import android.widget.ImageView;

import com.dorvevik.ygt.R;
import com.dorvevik.ygt.bean.DoctorOrderBean;
import com.owen.adapter.CommonRecyclerViewAdapter;
import com.owen.adapter.CommonRecyclerViewHolder;

public class DoctorOrderAdapter extends CommonRecyclerViewAdapter<DoctorOrderBean> {
    public DoctorOrderAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public void onBindItemHolder(CommonRecyclerViewHolder mHolder, DoctorOrderBean mData, int position) {
        mHolder.getHolder().setText(R.id.tv_file_name,mData.title);
        mHolder.getHolder().setText(R.id.tv_file_date,mData.add_time);
        ImageView imageView = (ImageView) mHolder.getHolder().getView(R.id.iv_file_icon);
        // Comparing from the literal means a null type takes the yellow branch instead of
        // throwing.
        if("0".equals(mData.type)){
            imageView.setImageResource(R.drawable.ico_blue_file);
        }else{
            imageView.setImageResource(R.drawable.ico_yellow_file);
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // Every row inflates this same layout resource, whatever the view type.
        return R.layout.fragment_doctor_order;
    }
}
