/*
 * Binds each clinic item to an item_clinic grid cell: title, tag text, first-image thumbnail, hot
 * badge, rating, prices and two badges. The old price is the sum of all attribute amounts and the
 * shown price is the first attribute's amount; amounts 200 and 300 give 500 struck through and
 * 200. Badge and old-price visibility are set in both branches, so a recycled cell shows them only
 * for the item now bound.
 */
package com.dorvevik.ygt.list.clinic;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hedgehog.ratingbar.RatingBar;
import com.dorvevik.ygt.R;
import com.dorvevik.ygt.YGTApplication;
import com.dorvevik.ygt.bean.ClinicItemBean;
import com.dorvevik.ygt.common.ConstantsCommon;
import com.owen.adapter.CommonRecyclerViewAdapter;
import com.owen.adapter.CommonRecyclerViewHolder;

public class ClinicGridAdapter extends CommonRecyclerViewAdapter<ClinicItemBean> {


    public ClinicGridAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindItemHolder(CommonRecyclerViewHolder holder, ClinicItemBean item, int position) {
        // Any exception stops binding silently. Views not yet set keep what a recycled holder
        // showed before.
        try {
            holder.getHolder().setText(R.id.tv_title, item.title);
            holder.getHolder().setText(R.id.tv_tag, item.advantage);
            // Only the first image is used as the thumbnail. An item without images clears it.
            boolean hasImage = item.img_ids != null && item.img_ids.size() > 0;
            showImage(holder, R.id.iv_thumbs, hasImage ? ConstantsCommon.getImageUrl(item.img_ids.get(0).src) : null);
            TextView suggest = (TextView) holder.getHolder().getView(R.id.tv_suggest);
            if (item.is_hot == 1) {
                suggest.setVisibility(View.VISIBLE);
            } else {
                suggest.setVisibility(View.GONE);
            }
            RatingBar star = (RatingBar) holder.getHolder().getView(R.id.iv_star);
            star.setStar(item.star);
            // A null attribute list gives a total of 0 and an empty shown price.
            int totalPrice = 0;
            if (item.attribute != null) {
                for (ClinicItemBean.AttributeBean attributeBean : item.attribute) {
                    totalPrice += attributeBean.money;
                }
            }
            TextView tvPriceOld = (TextView) holder.getHolder().getView(R.id.tv_price_old);
            tvPriceOld.setText(String.format(mContext.getString(R.string.format_price), String.valueOf(totalPrice)));
            String price = "";
            if (item.attribute != null && item.attribute.size() > 0) {
                price = String.valueOf(item.attribute.get(0).money);
            }
            holder.getHolder().setText(R.id.tv_price, String.format(mContext.getString(R.string.format_price), price));
            ImageView ivTie = (ImageView) holder.getHolder().getView(R.id.iv_tie);
            ImageView ivBao = (ImageView) holder.getHolder().getView(R.id.iv_bao);
            // The old price and ivTie appear only for a positive subsidy; the old price is then
            // drawn struck through.
            if (item.subsidy > 0) {
                ivTie.setVisibility(View.VISIBLE);
                tvPriceOld.setVisibility(View.VISIBLE);
                tvPriceOld.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                ivTie.setVisibility(View.GONE);
                tvPriceOld.setVisibility(View.GONE);
            }
            // ivBao appears only when the item has a non-empty expiration date.
            if (!TextUtils.isEmpty(item.expiration_date)) {
                ivBao.setVisibility(View.VISIBLE);
            } else {
                ivBao.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }

    }

    public void showImage(CommonRecyclerViewHolder holder, int id, String url) {
        ImageView view = (ImageView) holder.getHolder().getView(id);
        // Loads with the application context, not the view's, and asks for a preview at 10% of the
        // target size first.
        Glide.with(YGTApplication.get()).load(url).thumbnail(0.1f).into(view);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_clinic;
    }

}
