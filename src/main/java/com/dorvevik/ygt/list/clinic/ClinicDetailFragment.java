/*
 * Shows the details of one clinic item. newInstance puts the item id in the arguments,
 * onCreateView inflates the layout and binds every view field, and onViewCreated reads the id back
 * and requests the item info. When the answer arrives and the fragment is still attached, initView
 * fills the picture gallery, base info, price list and HTML description, and wires the focus
 * border and click handling. currentPosition links the two parts of the gallery: thumbnail
 * selection writes it, and a click on the large picture reads it to open the full-screen preview
 * at that index. Clicking the page title pops the back stack.
 */
package com.dorvevik.ygt.list.clinic;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.hedgehog.ratingbar.RatingBar;
import com.dorvevik.ygt.R;
import com.dorvevik.ygt.bean.ClinicItemInfoBean;
import com.dorvevik.ygt.bean.ImageBean;
import com.dorvevik.ygt.common.BeanUtils;
import com.dorvevik.ygt.common.ConstantsCommon;
import com.dorvevik.ygt.common.DisplayCommon;
import com.dorvevik.ygt.common.glide.GlideUtil;
import com.dorvevik.ygt.list.BaseFragment;
import com.dorvevik.ygt.list.ImagePreviewActivity;
import com.dorvevik.ygt.network.ApiManager;
import com.dorvevik.ygt.network.CommonResponseCallback;
import com.dorvevik.ygt.widget.PriceItemLayout;
import com.owen.focus.FocusBorder;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The view fields are null until bindView runs from onCreateView, and every init method after that
 * depends on them.
 */
public class ClinicDetailFragment extends BaseFragment {
    protected TextView tvTie;
    protected TextView tvDetailTitle;
    protected ConstraintLayout pageTitle;
    protected ImageView ivPictureView;
    protected TvRecyclerView rvPictureGallery;
    protected TextView tvClinicItemName;
    protected FlexboxLayout flexTag;
    protected RatingBar ivStar;
    protected TextView tvBao;
    protected TextView tvHotFire;
    protected ConstraintLayout clDetailBaseInfo;
    protected View vVLine;
    protected TextView wvInfo;
    protected ConstraintLayout llContentInfo;
    protected LinearLayout llItemPriceLayout;
    protected TextView tvTotalItemNum;
    protected TextView tvPrice;
    protected TextView tvPriceOld;
    protected LinearLayout llRightInfo;
    protected ImageView ivBack;
    /**
     * Starts empty and is replaced in onViewCreated; an empty or missing id means no request is
     * made.
     */
    String clinicItemId = "";
    /**
     * Index of the gallery thumbnail selected last. It starts at 0, which matches the first image
     * that initPicture shows, and it is the index the preview opens at.
     */
    int currentPosition;

    /**
     * Stores the id under ConstantsCommon.KEY_ID, the key that onViewCreated reads back.
     */
    public static ClinicDetailFragment newInstance(String fid) {
        Bundle args = new Bundle();
        args.putString(ConstantsCommon.KEY_ID, fid);
        ClinicDetailFragment fragment = new ClinicDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_clinic_detail, container, false);
        bindView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Bundle arg = getArguments();
        clinicItemId = arg.getString(ConstantsCommon.KEY_ID);
        // The loading indicator is shown before the id check. Only an answer cancels it.
        showLoading();
        if (!TextUtils.isEmpty(clinicItemId)) {
            ApiManager.getInstance().getClinicItemInfo(clinicItemId, new CommonResponseCallback<ClinicItemInfoBean>() {
                @Override
                public void onError(Object tag, com.tamic.novate.Throwable e) {
                    // A failed or cancelled request leaves the page empty; only the indicator is
                    // removed.
                    cancelLoading();
                }

                @Override
                public void onCancel(Object tag, com.tamic.novate.Throwable e) {
                    cancelLoading();
                }

                @Override
                public void onNext(Object tag, int code, String msg, ClinicItemInfoBean entity) {
                    // Loading is cancelled before the views are built, so it is gone even if
                    // building throws. A page already left builds nothing.
                    cancelLoading();
                    // Building the views touches resources and the activity, which a detached
                    // fragment no longer has.
                    if (isAdded()) {
                        initView(entity);
                    }
                }
            });
        }
    }

    /**
     * Fills the sections in page order, then turns the title into a back button. While focused,
     * the title draws the focus border unscaled with a 4 dp corner radius; otherwise the border is
     * hidden.
     */
    private void initView(ClinicItemInfoBean entity) {
        pageTitle.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    getFocusBorder().onFocus(v, FocusBorder.OptionsFactory.get
                            (1.0f, 1.0f, DisplayCommon.dp2px(getActivity(), 4)));
                } else {
                    getFocusBorder().setVisible(false);
                }
            }
        });
        initPicture(entity.img_ids);
        initBaseInfo(entity);
        initPrice(entity.attribute, entity.subsidy);
        initContentInfo(entity.desc);
        pageTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The border is hidden first so it is not left drawn after the page goes. Popping
                // returns to the entry that ClinicFragment.onItemClick added under the name
                // "clinic".
                getFocusBorder().setVisible(false);
                getFragmentManager().popBackStack();

            }
        });
    }

    /**
     * A null or empty list does nothing here, so an item without pictures gets no gallery adapter
     * and no focus or click handling on the large picture.
     */
    private void initPicture(List<ClinicItemInfoBean.ImgIdsBean> imgIds) {
        if (imgIds != null && imgIds.size() > 0) {
            rvPictureGallery.setSpacingWithMargins(14, 0);
            ClinicPictureAdapter adapter = new ClinicPictureAdapter(getActivity());
            adapter.setDatas(imgIds);
            rvPictureGallery.setAdapter(adapter);
            rvPictureGallery.setOnItemListener(new SimpleOnItemListener() {

                @Override
                public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                    // Stored before anything else, so the preview opens at the thumbnail selected
                    // last even if the picture load below fails.
                    currentPosition = position;
                    super.onItemSelected(parent, itemView, position);
                    float px = DisplayCommon.dp2px(getActivity(), 2);
                    // The selected thumbnail is outlined and enlarged to 110% with a 2 dp corner
                    // radius, and its full image replaces the large picture.
                    onMoveFocusBorder(itemView, 1.1f, px);
                    ClinicItemInfoBean.ImgIdsBean bean = imgIds.get(position);
                    String url = ConstantsCommon.getImageUrl(bean.src);
                    GlideUtil.loadImage(getActivity(), url, ivPictureView);
                }

                @Override
                public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                    super.onItemClick(parent, itemView, position);

                }
            });
            // The gallery shows the border only while it holds focus; where the border sits comes
            // from onItemSelected.
            rvPictureGallery.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        getFocusBorder().setVisible(true);
                    } else {
                        getFocusBorder().setVisible(false);
                    }
                }
            });
            ivPictureView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        // The large picture gets the border at its own size (scale 1.0) with a 4
                        // dp radius, the same style as the title.
                        getFocusBorder().onFocus(v, FocusBorder.OptionsFactory.get
                                (1.0f, 1.0f, DisplayCommon.dp2px(getActivity(), 4)));
                    } else {
                        getFocusBorder().setVisible(false);
                    }
                }
            });
            ivPictureView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the list back from the adapter and sends it as image beans, together
                    // with currentPosition and the large picture's screen bounds from
                    // captureValues.
                    List<ClinicItemInfoBean.ImgIdsBean> datas = adapter.getDatas();
                    ImagePreviewActivity.start(getActivity(), currentPosition,
                            BeanUtils.getImageBeans(datas), captureValues(ivPictureView)
                    );
                    // Turns off the default activity transition animation for the preview.
                    getActivity().overridePendingTransition(0, 0);
                }
            });
            // Before any thumbnail is selected, the large picture starts on the first image,
            // matching currentPosition's initial 0.
            ClinicItemInfoBean.ImgIdsBean bean = imgIds.get(0);
            String url = ConstantsCommon.getImageUrl(bean.src);
            GlideUtil.loadImage(getActivity(), url, ivPictureView);
        }
    }

    /**
     * Packs the view's on-screen bounds for the preview. "left" is the view's right edge plus 7
     * px, not its left edge: a view at x 100 that is 300 px wide gives left 407. "top" is its
     * screen y, and width and height are its own size.
     */
    private Bundle captureValues(@NonNull View view) {
        Bundle bundle = new Bundle();
        int[] screenLocation = new int[2];
        view.getLocationOnScreen(screenLocation);
        bundle.putInt("left", screenLocation[0] + view.getWidth() + 7);
        bundle.putInt("top", screenLocation[1]);
        bundle.putInt("width", view.getWidth());
        bundle.putInt("height", view.getHeight());

        return bundle;
    }


    /**
     * Outlines the focused view, scaled by scale on both axes, with the given corner radius. Does
     * nothing when getFocusBorder returns null.
     */
    protected void onMoveFocusBorder(View focusedView, float scale, float roundRadius) {
        if (getFocusBorder() != null) {
            getFocusBorder().onFocus(focusedView, FocusBorder.OptionsFactory.get(scale, scale, roundRadius));
        }
    }

    /**
     * The subsidy label shows only for a positive subsidy. The expiration and popularity labels
     * show only for a non-empty date and a positive count. Those two are never hidden here, so in
     * the other case their layout visibility decides.
     */
    private void initBaseInfo(ClinicItemInfoBean entity) {
        tvClinicItemName.setText(entity.title);
        if (entity.subsidy > 0) {
            tvTie.setVisibility(View.VISIBLE);
            tvTie.setText(String.format(getString(R.string.format_price), String.valueOf(entity.subsidy)));
        } else {
            tvTie.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(entity.expiration_date)) {
            tvBao.setVisibility(View.VISIBLE);
            tvBao.setText(String.format(getString(R.string.format_month), entity.expiration_date));
        }
        if (entity.hot_num > 0) {
            tvHotFire.setVisibility(View.VISIBLE);
            tvHotFire.setText(String.format(getString(R.string.format_hot_num), entity.hot_num));
        }
        ivStar.setStar(entity.star);
        // The pattern is a character class, so it splits on a literal '|'. "A|B|C" gives three
        // tags; a string with no '|', including an empty one, gives a single tag with the whole
        // text.
        String[] tags = entity.advantage.split("[|]");
        for (String tag : tags) {
            TextView tv = new TextView(getActivity());
            tv.setText(tag);
            // Each tag becomes a new white chip at 10 sp with the outlined background and a 10 px
            // gap to its right. Chips are only added here and never removed first.
            tv.setTextColor(getResources().getColor(android.R.color.white));
            tv.setTextSize(10);
            tv.setPadding(10, 4, 10, 4);
            final Drawable drawable = getResources().getDrawable(R.drawable.shape_stroke_white_2dp);
            tv.setBackground(drawable);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 4, 10, 4);
            tv.setLayoutParams(layoutParams);
            flexTag.addView(tv);
        }
    }

    /**
     * Adds one PriceItemLayout per attribute and sums their money. With amounts 100 and 150 and a
     * positive subsidy, the struck-through old price reads 250, tvPrice shows 100 (the first
     * attribute) and the count reads 2. With no attributes, the price is an empty string and the
     * count is 0.
     */
    private void initPrice(List<ClinicItemInfoBean.AttributeBean> attributes, int subsidy) {
        int totle = 0;
        for (ClinicItemInfoBean.AttributeBean attribute : attributes) {
            PriceItemLayout item = new PriceItemLayout(getActivity());
            item.setName(attribute.goods_option);
            item.setPrice(String.format(getString(R.string.format_price), String.valueOf(attribute.money)));
            // Every row gets a copy of the container's size, with its margins set to 16 px.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(llItemPriceLayout.getLayoutParams());
            layoutParams.setMargins(16, 16, 16, 16);
            item.setLayoutParams(layoutParams);
            llItemPriceLayout.addView(item);
            totle += Integer.valueOf(attribute.money);
        }
        if (subsidy > 0) {
            tvPriceOld.setVisibility(View.VISIBLE);
            // setFlags replaces every paint flag with anti-aliasing plus strike-through.
            tvPriceOld.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
            tvPriceOld.setText(String.format(getString(R.string.format_price), String.valueOf(totle)));
        } else {
            tvPriceOld.setVisibility(View.GONE);
        }
        String price = attributes.size() > 0 ? String.valueOf(attributes.get(0).money) : "";
        // The small-price format is parsed as HTML, so markup in that string resource styles the
        // shown price.
        tvPrice.setText(Html.fromHtml(String.format(getString(R.string.format_small_price), price)));
        tvTotalItemNum.setText(String.format(getString(R.string.format_total_item_num), attributes.size()));
    }


    private void initContentInfo(String info) {
        // The description is rendered from HTML into a TextView.
        wvInfo.setText(Html.fromHtml(info));
    }

    @Override
    protected boolean onBackPressed() {
        return false;
    }

    private void bindView(View view) {
        // Looks up every view by id in the inflated layout; each cast expects the layout's view
        // type to match its field.
        ivBack = (ImageView) view.findViewById(R.id.iv_back);
        tvDetailTitle = (TextView) view.findViewById(R.id.tv_detail_title);
        pageTitle = (ConstraintLayout) view.findViewById(R.id.page_title);
        ivPictureView = (ImageView) view.findViewById(R.id.iv_picture_view);
        rvPictureGallery = (TvRecyclerView) view.findViewById(R.id.rv_picture_gallery);
        tvClinicItemName = (TextView) view.findViewById(R.id.tv_clinic_item_name);
        flexTag = (FlexboxLayout) view.findViewById(R.id.flex_tag);
        ivStar = (RatingBar) view.findViewById(R.id.iv_star);
        tvBao = (TextView) view.findViewById(R.id.tv_bao);
        tvTie = (TextView) view.findViewById(R.id.tv_tie);
        tvHotFire = (TextView) view.findViewById(R.id.tv_hot_fire);
        clDetailBaseInfo = (ConstraintLayout) view.findViewById(R.id.cl_detail_base_info);
        vVLine = view.findViewById(R.id.v_v_line);
        wvInfo = (TextView) view.findViewById(R.id.wv_info);
        llContentInfo = (ConstraintLayout) view.findViewById(R.id.ll_content_info);
        llItemPriceLayout = (LinearLayout) view.findViewById(R.id.ll_item_price_layout);
        tvTotalItemNum = (TextView) view.findViewById(R.id.tv_total_item_num);
        tvPrice = (TextView) view.findViewById(R.id.tv_price);
        tvPriceOld = (TextView) view.findViewById(R.id.tv_price_old);
        llRightInfo = (LinearLayout) view.findViewById(R.id.ll_right_info);
    }
}
