/*
 * Shows a doctor page made of a focusable list of doctors and a detail panel with the selected
 * doctor's name, job level, comma-separated tags, HTML introduction and avatar. After the views
 * are bound, one request fetches the doctor list. A non-empty reply fills the panel with the first
 * doctor and hands the whole list to the adapter. Selecting a row scales its avatar under a shadow
 * focus border and refills the panel from the same list by position. The border is built lazily,
 * its visibility follows the list's focus, and it is hidden when the fragment pauses.
 */
package com.dorvevik.ygt.list.doctor;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.dorvevik.ygt.R;
import com.dorvevik.ygt.bean.DoctorBean;
import com.dorvevik.ygt.common.ConstantsCommon;
import com.dorvevik.ygt.common.DisplayCommon;
import com.dorvevik.ygt.common.glide.GlideUtil;
import com.dorvevik.ygt.list.BaseFragment;
import com.dorvevik.ygt.network.ApiManager;
import com.dorvevik.ygt.network.CommonResponseCallback;
import com.owen.focus.AbsFocusBorder;
import com.owen.focus.FocusBorder;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.widget.TvVerticalScrollView;

import java.util.ArrayList;
import java.util.List;

public class DoctorFragment extends BaseFragment {
    protected TextView tvDoctorName;
    protected TextView tvJobLevel;
    protected FlexboxLayout flexTag;
    protected ConstraintLayout clDoctorDetail;
    protected ImageView ivDoctorAvatar;
    protected View vHLine;
    protected TvRecyclerView rvDoctorList;
    protected TextView tvDoctorInfo;
    protected TvVerticalScrollView tvScrollView;



    public static DoctorFragment newInstance() {
        Bundle bundle = new Bundle();
        DoctorFragment fragment = new DoctorFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching because the fragment manager adds the returned view itself;
        // bindView fills the view fields before onViewCreated uses them.
        View rootView = inflater.inflate(R.layout.fragment_doctor, container, false);
        bindView(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The indicator is cancelled on every outcome: reply, error or cancel.
        showLoading();
        ApiManager.getInstance().getDoctorInfo(new CommonResponseCallback<List<DoctorBean>>() {
            @Override
            public void onNext(Object tag, int responseCode, String msg, List<DoctorBean> response) {
                cancelLoading();

                // A null or empty reply leaves the panel and list untouched; otherwise the first
                // doctor fills the panel before any row is selected.
                if(response!=null && response.size()>0){
                    DoctorBean doctorBean = response.get(0);
                    initBaseInfo(doctorBean);
                    initDoctorList(response);
                }
            }

            @Override
            public void onError(Object tag, com.tamic.novate.Throwable error) {
                cancelLoading();
            }

            @Override
            public void onCancel(Object tag, com.tamic.novate.Throwable error) {
                cancelLoading();
            }
        });
    }

    /**
     * The list given to the adapter is also indexed by the selection callback, so a row's position
     * picks the doctor shown in the panel.
     */
    private void initDoctorList(final List<DoctorBean> list) {
        DoctorAdapter adapter = new DoctorAdapter(getActivity());
        adapter.setDatas(list);
        rvDoctorList.setSpacingWithMargins(0,20);
        rvDoctorList.setAdapter(adapter);
        rvDoctorList.setOnItemListener(new SimpleOnItemListener(){

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                super.onItemSelected(parent, itemView, position);
                float mRadius = DisplayCommon.dp2px(getActivity(),60);
                // The border wraps the avatar inside the selected row rather than the whole row.
                ImageView avatarView = (ImageView) itemView.findViewById(R.id.iv_doctor_avatar);
                onMoveFocusBorder(avatarView, 1.2f, mRadius);
                initBaseInfo(list.get(position));
            }
        });
        rvDoctorList.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    getNoBorderFocusBorder().setVisible(true);
                } else {
                    getNoBorderFocusBorder().setVisible(false);
                }
            }
        });
    }

    /**
     * Moves the shared border onto focusView, scaled equally on both axes with a pixel corner
     * radius; selection passes 1.2 and 60 dp converted to pixels.
     */
    protected void onMoveFocusBorder(View focusView, float scale, float radius) {
        if (getNoBorderFocusBorder() != null) {
            getNoBorderFocusBorder().onFocus(focusView,
                    FocusBorder.OptionsFactory.get(scale, scale, radius));
        }
    }


    //region 边框
    protected FocusBorder noBorderFocus;
    /**
     * Built once on first use and reused; border width 0 leaves only the 20 dp shadow, shimmer and
     * breathing effects, with 300 ms move animations.
     */
    protected FocusBorder getNoBorderFocusBorder(){
        if (null == noBorderFocus){
            noBorderFocus = new FocusBorder.Builder()
                    .asColor()
                    .shadowWidth(TypedValue.COMPLEX_UNIT_DIP,20)
                    .shadowColor(getResources().getColor(R.color.colorShadow))
                    .borderWidth(TypedValue.COMPLEX_UNIT_DIP,0)
                    .borderColor(getResources().getColor(R.color.colorBorder))
                    .padding(2)
                    .animDuration(300)
                    .shimmerColor(getResources().getColor(R.color.colorShime))
                    .shimmerDuration(1000)
                    .breathingDuration(3000)
                    .animMode(AbsFocusBorder.Mode.SEQUENTIALLY)
                    .build(this);
        }
        return noBorderFocus;
    }
    //endregion

    private void initBaseInfo(DoctorBean doctorBean) {
        String professional = doctorBean.professional;
        // String.split drops trailing empty pieces, so "a,b," gives two tags, while "a,,b" gives
        // an empty middle tag.
        String[] tags = professional.split("[,]");
        List<Drawable> bgDrawable = new ArrayList<>();
        bgDrawable.add(getResources().getDrawable(R.drawable.shape_tag_bg_ffb17f));
        bgDrawable.add(getResources().getDrawable(R.drawable.shape_tag_bg_ff8b8c));
        bgDrawable.add(getResources().getDrawable(R.drawable.shape_tag_bg_9bcaff));
        // Old tags are cleared because this runs again for each selected doctor.
        flexTag.removeAllViews();
        for (int i = 0; i <tags.length ; i++) {
            String tagName = tags[i];
            TextView textView = new TextView(getActivity());
            textView.setText(tagName);
            textView.setTextColor(getResources().getColor(android.R.color.white));
            // Size 10 is in scaled pixels; the padding and margins below are raw pixels.
            textView.setTextSize(10);
            textView.setPadding(10,4,10,4);
            // Backgrounds cycle through the three drawables by index modulo 3, so the fourth tag
            // (index 3) reuses the first.
            textView.setBackground(bgDrawable.get(i%3));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0,4,10,4);
            textView.setLayoutParams(params);
            flexTag.addView(textView);
        }
        tvDoctorName.setText(doctorBean.name);
        // The introduction is parsed as HTML, so its markup is rendered as styling.
        tvDoctorInfo.setText(Html.fromHtml(doctorBean.intro));
        // Set again on each call, replacing the earlier listener; the scrollbar stays visible
        // while the scroll view has focus and fades over 1000 ms after it leaves.
        tvScrollView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    tvScrollView.setScrollbarFadingEnabled(false);
                    tvScrollView.setScrollBarFadeDuration(0);
                }else{
                    tvScrollView.setScrollbarFadingEnabled(true);
                    tvScrollView.setScrollBarFadeDuration(1000);
                } 
            }
        });
        // The post field fills the job-level format string resource.
        tvJobLevel.setText(String.format(getString(R.string.format_job_level_str),doctorBean.post));
        GlideUtil.loadCircleImage(getActivity(), ConstantsCommon.getImageUrl(doctorBean.img_resource.src),ivDoctorAvatar);

    }


    @Override
    protected boolean onBackPressed() {
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The null check covers pausing before the border was ever built.
        if(null != noBorderFocus){
            noBorderFocus.setVisible(false);
        }
    }

    /**
     * Each id must exist in fragment_doctor, or the matching field stays null.
     */
    private void bindView(View rootView) {
        tvDoctorName = (TextView) rootView.findViewById(R.id.tv_doctor_name);
        tvJobLevel = (TextView) rootView.findViewById(R.id.tv_job_level);
        flexTag = (FlexboxLayout) rootView.findViewById(R.id.flex_tag);
        clDoctorDetail = (ConstraintLayout) rootView.findViewById(R.id.cl_doctor_detail);
        ivDoctorAvatar = (ImageView) rootView.findViewById(R.id.iv_doctor_avatar);
        vHLine = rootView.findViewById(R.id.v_h_line);
        rvDoctorList = (TvRecyclerView) rootView.findViewById(R.id.rv_doctor_list);
        tvDoctorInfo = (TextView) rootView.findViewById(R.id.tv_doctor_info);
        tvScrollView = (TvVerticalScrollView) rootView.findViewById(R.id.vsv_scroll_view);
    }

}
