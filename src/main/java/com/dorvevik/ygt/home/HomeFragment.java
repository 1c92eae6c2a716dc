/*
 * Builds a home screen from a grid of tiles, two video banners, an organization header, a
 * scrolling notice, a live clock and a distribution-notice marquee. After the view is created it
 * wires click handlers, then starts server requests for organization, notice, banner and
 * distribution data. Each of those loaders returns early when the user is not logged in, so in
 * that case the login dialog is opened and its dismissal runs all four again. Organization
 * responses set a shared expired-token flag on YGTApplication, and every tile click checks that
 * flag before navigating. Lifecycle hooks bind and unbind the focus border, start and stop the
 * marquee, and release the clock subscription and video players.
 */
package com.dorvevik.ygt.home;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gongwen.marqueen.SimpleMF;
import com.gongwen.marqueen.SimpleMarqueeView;
import com.gongwen.marqueen.util.OnItemClickListener;
import com.dorvevik.ygt.R;
import com.dorvevik.ygt.YGTApplication;
import com.dorvevik.ygt.bean.AboutBean;
import com.dorvevik.ygt.bean.DistributionNoticeBean;
import com.dorvevik.ygt.bean.IndexVideoBannerBean;
import com.dorvevik.ygt.bean.OrganizationBean;
import com.dorvevik.ygt.common.ConstantsCommon;
import com.dorvevik.ygt.common.DisplayCommon;
import com.dorvevik.ygt.common.SSOUtil;
import com.dorvevik.ygt.common.TimeUtils;
import com.dorvevik.ygt.common.glide.GlideUtil;
import com.dorvevik.ygt.list.ListMainActivity;
import com.dorvevik.ygt.network.ApiManager;
import com.dorvevik.ygt.network.CommonResponseCallback;
import com.dorvevik.ygt.video.VideoListMainActivity;
import com.dorvevik.ygt.widget.RoundedConstraintLayout;
import com.dorvevik.ygt.widget.RoundedFrameLayout;
import com.owen.focus.AbsFocusBorder;
import com.owen.focus.FocusBorder;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class HomeFragment extends Fragment {
    private TextView noticeView;
    private HorizontalScrollView noticeScrollView;
    /**
     * Created lazily on the first expiry and reused by later calls to showExpireDialog.
     */
    private ExpireDialogFragment contentDialogFragment;
    /**
     * Built once in initBorderView during onViewCreated; onResume and onPause dereference it, so
     * that step must have run first.
     */
    private FocusBorder mColorFocusBorder;
    private RoundedFrameLayout bannerOneLayout;
    private ImageView bannerOneView;
    private RoundedFrameLayout bannerTwoLayout;
    private ImageView bannerTwoView;
    private ImageView changeOrganization;
    private ImageView logoIcon;
    private TextView companyName;
    private RoundedFrameLayout clinicLayout;
    private RoundedFrameLayout caseLayout;
    private RoundedConstraintLayout medicalTeamLayout;
    private RoundedConstraintLayout doctorOrdersLayout;
    private RoundedFrameLayout articleLayout;
    private RoundedConstraintLayout imageAnimationLayout;
    private TextView timeView;
    /**
     * Per-second clock ticker; setTimeView replaces it, and onDestroy unsubscribes it.
     */
    private Subscription subscription;

    // distribution notice
    private SimpleMarqueeView<String> smvDistributionContent;
    private LinearLayout layoutDistribution;
    private TextView distributionUser;
    private ImageView distributionIcon;
    private View vLine;
    /**
     * Last non-null distribution response; onStart and onStop flip the marquee only while this is
     * set, so the marquee never starts before data has filled it.
     */
    private DistributionNoticeBean distributionNoticeBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Only looks up views into fields; every later setup step in onViewCreated reads these
        // fields, so it must come first.
        bindView(view);
        return view;
    }

    private void bindView(View view) {
        bannerOneLayout = view.findViewById(R.id.banner_one_layout);
        bannerOneView = view.findViewById(R.id.banner_one);

        bannerTwoLayout = view.findViewById(R.id.banner_two_layout);
        bannerTwoView = view.findViewById(R.id.banner_two);

        changeOrganization = view.findViewById(R.id.logo_layout_change);
        logoIcon = view.findViewById(R.id.logo_layout_icon);
        companyName = view.findViewById(R.id.logo_layout_name);

        noticeScrollView = view.findViewById(R.id.hsv_notice);
        noticeView = view.findViewById(R.id.notice_view);

        clinicLayout = view.findViewById(R.id.clinic_item_layout);
        caseLayout = view.findViewById(R.id.case_layout);
        medicalTeamLayout = view.findViewById(R.id.medical_team_layout);
        doctorOrdersLayout = view.findViewById(R.id.doctor_orders_layout);
        articleLayout = view.findViewById(R.id.article_layout);
        imageAnimationLayout = view.findViewById(R.id.image_animation_layout);
        timeView = view.findViewById(R.id.logo_layout_time);

        vLine = view.findViewById(R.id.v_v_line);
        smvDistributionContent = view.findViewById(R.id.smv_distribution_notice_content);
        layoutDistribution = view.findViewById(R.id.layout_distribution_layout);
        distributionUser = view.findViewById(R.id.tv_distribution_notice_user);
        distributionIcon = view.findViewById(R.id.iv_distribution_notice_icon);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Click handlers go on before any data arrives, so taps work even while the requests are
        // still pending.
        initView();
        initOrganizationView();
        //set data
        setOrganizationData();
        //bind border
        initBorderView();
        //set notice view
        initNoticeView("");
        //set notice data
        setNoticeData();
        //video banner
        setVideoBannerData();
        //show organization dialog
        if (!SSOUtil.isLogin()) {
            // The loaders above return early when not logged in; dismissing this dialog reruns
            // them once the user has signed in.
            showChangOrganizationDialog();
        }

        //set time
        setTimeView();
        //set distribution data
        getDistributionData();
    }

    /**
     * Each tile passes its own int to ListMainActivity.start. A tap while the token is marked
     * expired shows the expiry dialog instead of opening the list.
     */
    private void initView() {
        clinicLayout.setOnClickListener(view -> {
            if (checkExpireDate()) {
                ListMainActivity.start(getActivity(), 4);
            }
        });

        caseLayout.setOnClickListener(view -> {
            if (checkExpireDate()) {
                ListMainActivity.start(getActivity(), 1);
            }
        });

        medicalTeamLayout.setOnClickListener(view -> {
            if (checkExpireDate()) {
                ListMainActivity.start(getActivity(), 3);
            }
        });

        doctorOrdersLayout.setOnClickListener(view -> {
            if (checkExpireDate()) {
                ListMainActivity.start(getActivity(), 7);
            }
        });

        articleLayout.setOnClickListener(view -> {
            if (checkExpireDate()) {
                ListMainActivity.start(getActivity(), 6);
            }
        });

        imageAnimationLayout.setOnClickListener(view -> {
            if (checkExpireDate()) {
                ListMainActivity.start(getActivity(), 2);
            }
        });
    }

    private void initOrganizationView() {
        changeOrganization.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChangOrganizationDialog();
            }
        });
    }

    /**
     * Only a logged-in user with a non-empty organization code triggers changeChannel. Every path,
     * including error and cancel, ends in setOrganizationView, which reads the cached organization
     * from SSOUtil. A failed request therefore shows the previously stored organization, or the
     * default logo and title.
     */
    private void setOrganizationData() {
        if (SSOUtil.isLogin()) {
            String organizationCode = SSOUtil.getOrganizationCode();
            if (!TextUtils.isEmpty(organizationCode)) {
                ApiManager.getInstance().changeChannel(organizationCode, new CommonResponseCallback<OrganizationBean>() {
                    @Override
                    public void onNext(Object tag, int code, String msg, OrganizationBean organizationBean) {
                        // The flag is updated before checkExpireDate, so an expired response opens
                        // the dialog right away, without waiting for a tap.
                        setExpireInfo(code, msg);
                        checkExpireDate();
                        // Only a bean with a positive id replaces the cached organization;
                        // otherwise the earlier cached data stays in use.
                        if (organizationBean != null && organizationBean.id > 0) {
                            SSOUtil.setOrganizationId(String.valueOf(organizationBean.id));
                            SSOUtil.setOrganizationData(organizationBean);
                        }

                        setOrganizationView();
                    }

                    @Override
                    public void onError(Object tag, com.tamic.novate.Throwable e) {
                        setOrganizationView();
                    }

                    @Override
                    public void onCancel(Object tag, com.tamic.novate.Throwable e) {
                        setOrganizationView();
                    }
                });
            } else {
                setOrganizationView();
            }
        } else {
            setOrganizationView();
        }
    }

    private void setExpireInfo(int code, String msg) {
        // Response code 1001 marks the token as expired; any other code clears the flag.
        YGTApplication.isExpireToken = (code == 1001);
        if (YGTApplication.isExpireToken) {
            // The message is stored only when the token is expired; on other codes the old text
            // stays but is ignored because the flag is false.
            YGTApplication.expireMsg = msg;
        }
    }

    /**
     * Returns true when navigation may proceed. When expired and the server sent no message, it
     * falls back to the re-login string and stores it back so later calls reuse it.
     */
    private boolean checkExpireDate() {
        if (YGTApplication.isExpireToken) {
            if (TextUtils.isEmpty(YGTApplication.expireMsg)) {
                YGTApplication.expireMsg = getString(R.string.msg_please_re_login);
            }
            showExpireDialog(YGTApplication.expireMsg);
            return false;
        } else {
            return true;
        }
    }

    private void setOrganizationView() {
        OrganizationBean organizationBean = SSOUtil.getOrganizationData();
        // Without seller_company data the header shows the default title string and the bundled
        // logo drawable.
        if (organizationBean != null && organizationBean.seller_company != null) {
            String company = organizationBean.seller_company.name;
            companyName.setText(company);

            String logoUrl = ConstantsCommon.getImageUrl(organizationBean.seller_company.img_resource.src);
            GlideUtil.loadCircleImage(getActivity(), logoUrl, logoIcon);
        } else {
            companyName.setText(getString(R.string.tip_logo_title));
            logoIcon.setImageResource(R.drawable.logo);
        }
    }

    private void showExpireDialog(String expireMsg) {
        if (contentDialogFragment == null) {
            contentDialogFragment = ExpireDialogFragment.newInstance();
        }
        // The same dialog instance is shown again on each expiry, under a fixed tag.
        contentDialogFragment.show(getFragmentManager(), "ExpireDialogFragment");
    }

    private void showChangOrganizationDialog() {
        // A new dialog is created on every call; only its dismiss hook does work, and cancel is
        // left empty.
        LoginDialogFragment loginDialogFragment = LoginDialogFragment.newInstance();
        loginDialogFragment.onDismissListener(new DialogInterface() {
            @Override
            public void dismiss() {
                // Reloads organization, notice, banners and distribution data in turn, since the
                // login may have changed the organization.
                setOrganizationData();
                setNoticeData();
                setVideoBannerData();
                getDistributionData();
            }

            @Override
            public void cancel() {

            }
        });
        loginDialogFragment.show(getFragmentManager(), "LoginDialogFragment");
    }

    /**
     * Only the first two entries are used and any further ones are ignored. With one entry, the
     * second banner is not touched and keeps whatever it showed before. Each click listener
     * captures its own entry's type and id.
     */
    private void initVideoBannerView(List<IndexVideoBannerBean> videoInfo) {
        if (videoInfo == null) {
            return;
        }
        // For example, a two-element list fills both banners, and an empty list changes nothing.
        if (videoInfo.size() >= 1) {
            IndexVideoBannerBean videoBannerInfoOne = videoInfo.get(0);
            bannerOneView.setVisibility(View.VISIBLE);
            GlideUtil.loadImage(getActivity(), ConstantsCommon.getImageUrl(videoBannerInfoOne.img_tv_resource.src), bannerOneView);
            bannerOneLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VideoListMainActivity.start(getActivity(), videoBannerInfoOne.type, videoBannerInfoOne.id);
                }
            });
        }

        if (videoInfo.size() >= 2) {
            IndexVideoBannerBean videoBannerInfoTwo = videoInfo.get(1);
            bannerTwoView.setVisibility(View.VISIBLE);
            GlideUtil.loadImage(getActivity(), ConstantsCommon.getImageUrl(videoBannerInfoTwo.img_tv_resource.src), bannerTwoView);
            bannerTwoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VideoListMainActivity.start(getActivity(), videoBannerInfoTwo.type, videoBannerInfoTwo.id);
                }
            });
        }
    }

    private void setVideoBannerData() {
        if (!SSOUtil.isLogin()) {
            return;
        }
        // Errors and cancels are ignored, so the banners keep their previous images and listeners.
        ApiManager.getInstance().getVideoBannerList(SSOUtil.getOrganization(), new CommonResponseCallback<List<IndexVideoBannerBean>>() {
            @Override
            public void onNext(Object tag, int code, String msg, List<IndexVideoBannerBean> videoBannerInfos) {
                if (videoBannerInfos != null) {
                    initVideoBannerView(videoBannerInfos);
                }
            }

            @Override
            public void onError(Object tag, com.tamic.novate.Throwable e) {

            }

            @Override
            public void onCancel(Object tag, com.tamic.novate.Throwable e) {

            }
        });
    }

    /**
     * init border
     */
    private void initBorderView() {
        // The border is built only once; later calls just rebind the global focus listener.
        if (mColorFocusBorder == null) {
            mColorFocusBorder = new FocusBorder.Builder()
                    .asColor()
                    .shadowWidth(TypedValue.COMPLEX_UNIT_DIP, 20)
                    .shadowColor(getResources().getColor(R.color.colorShadow))
                    .borderWidth(TypedValue.COMPLEX_UNIT_DIP, 2.2f)
                    .borderColor(getResources().getColor(R.color.colorBorder))
                    .padding(2f)
                    .animDuration(100)
                    .shimmerColor(getResources().getColor(R.color.colorShime))
                    .shimmerDuration(1000)
                    .breathingDuration(3000)
                    .animMode(AbsFocusBorder.Mode.SEQUENTIALLY)
                    .build(this);
        }
        mColorFocusBorder.boundGlobalFocusListener(focusCallback);
    }

    FocusBorder.OnFocusCallback focusCallback = new FocusBorder.OnFocusCallback() {
        @Override
        public FocusBorder.Options onFocus(View oldFocus, View newFocus) {
            // When focus goes nowhere or to the banner pager, the border is hidden and no
            // options are returned.
            if (newFocus != null && R.id.bannerViewPager != newFocus.getId()) {
                // Scales the focused view by 1.1 in both axes and scales the 4 dp corner radius by
                // the same factor so the border matches the enlarged view.
                return FocusBorder.OptionsFactory.get(1.1f, 1.1f, DisplayCommon.dp2px(getActivity(), 4) * 1.1f);
            } else {
                mColorFocusBorder.setVisible(false);
                return null;
            }
        }
    };

    private void initNoticeView(String data) {
        noticeView.setText(data);
        if (!TextUtils.isEmpty(data)) {
            // Posted so the widths are read after layout; before layout both widths would be zero.
            noticeView.post(() -> {
                int noticeViewWidth = noticeView.getWidth();
                int scrollViewWidth = noticeScrollView.getWidth();
                // The start offset is the larger of the two widths, so the text enters from beyond
                // the right edge even when it is shorter than the scroll view.
                int startX = noticeViewWidth >= scrollViewWidth ? noticeViewWidth : scrollViewWidth;
                TranslateAnimation anim = new TranslateAnimation(startX, -noticeViewWidth, 0, 0);
                anim.setRepeatCount(Animation.INFINITE);
                anim.setInterpolator(new LinearInterpolator());
                // The speed is 0.1 px per ms. For example, a 800 px scroll view and 1200 px text
                // give startX 1200 and a duration of (800 + 1200) / 0.1 = 20000 ms per pass.
                long time = (long) ((noticeScrollView.getWidth() + noticeView.getWidth()) / 0.1f);
                anim.setDuration(time);
                noticeView.startAnimation(anim);
            });
        }

    }

    private void setNoticeData() {
        if (!SSOUtil.isLogin()) {
            return;
        }
        // A null bean leaves the current notice as is, and errors are ignored.
        ApiManager.getInstance().getAboutInfo(SSOUtil.getOrganization(), new CommonResponseCallback<AboutBean>() {
            @Override
            public void onNext(Object tag, int code, String msg, AboutBean aboutBean) {
                if (aboutBean != null) {
                    initNoticeView(aboutBean.notice);
                }
            }

            @Override
            public void onError(Object tag, com.tamic.novate.Throwable e) {

            }

            @Override
            public void onCancel(Object tag, com.tamic.novate.Throwable e) {

            }
        });

    }

    private void setTimeView() {
        // A view created again stops the clock of the one before.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        // interval(0, 1s) emits at once and then every second. The results are observed on the
        // main thread, so onNext can touch timeView.
        subscription = Observable
                .interval(0, 1, TimeUnit.SECONDS)
                .map(new Func1<Long, Long>() {
                    @Override
                    public Long call(Long aLong) {
                        return null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Long aLong) {
                        // The emitted value is unused; each tick formats the current system time
                        // instead.
                        timeView.setText(TimeUtils.milliseconds2String(System.currentTimeMillis(), TimeUtils.CN_YYYY_MM_DD_hh_mm_ss_aa));
                    }
                });
    }

    /**
     * get distribution notice data
     */
    private void getDistributionData() {
        if (!SSOUtil.isLogin()) {
            return;
        }
        // A non-null response shows the section and caches the bean. A null response, an error or
        // a cancel hides the whole layout, so stale content is not left visible.
        ApiManager.getInstance().getDistributionNotice(new CommonResponseCallback<DistributionNoticeBean>() {
            @Override
            public void onNext(Object tag, int code, String msg, DistributionNoticeBean distributionNoticeBean) {
                if (distributionNoticeBean != null) {
                    HomeFragment.this.distributionNoticeBean = distributionNoticeBean;
                    layoutDistribution.setVisibility(View.VISIBLE);
                    initDistribution(distributionNoticeBean);
                } else {
                    HomeFragment.this.distributionNoticeBean = null;
                    layoutDistribution.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Object tag, com.tamic.novate.Throwable e) {
                layoutDistribution.setVisibility(View.GONE);
            }

            @Override
            public void onCancel(Object tag, com.tamic.novate.Throwable e) {
                layoutDistribution.setVisibility(View.GONE);
            }
        });
    }

    /**
     * set distribution notice (scrolling marquee)
     *
     * @param bean distribution notice data
     */
    private void initDistribution(DistributionNoticeBean bean) {
        // The user row shows when users is present. The divider, icon and marquee show only for a
        // non-empty seller list, with one marquee line per seller desc.
        if (bean == null) {
            return;
        }
        // user
        if (bean.users != null) {
            distributionUser.setVisibility(View.VISIBLE);
            distributionUser.setText(bean.users.name);
        } else {
            distributionUser.setVisibility(View.GONE);
        }

        // list
        if (bean.distribution_notice_seller != null &&
                bean.distribution_notice_seller.size() > 0) {
            vLine.setVisibility(View.VISIBLE);
            distributionIcon.setVisibility(View.VISIBLE);
            smvDistributionContent.setVisibility(View.VISIBLE);
            List<String> contents = new ArrayList<>();
            for (DistributionNoticeBean.DistributionNoticeSellerBean seller : bean.distribution_notice_seller) {
                contents.add(seller.desc);
            }
            // A new factory is built on each load, replacing the marquee's previous items.
            final SimpleMF simpleMF = new SimpleMF<String>(getActivity());
            simpleMF.setData(contents);
            smvDistributionContent.setMarqueeFactory(simpleMF);
            smvDistributionContent.startFlipping();
        } else {
            vLine.setVisibility(View.GONE);
            distributionIcon.setVisibility(View.GONE);
            smvDistributionContent.setVisibility(View.GONE);
        }
    }

    //simple marquee listener
    private OnItemClickListener<TextView, String> onSimpleItemClickListener = new OnItemClickListener<TextView, String>() {
        @Override
        public void onItemClickListener(TextView mView, String mData, int mPosition) {
            Toast.makeText(getActivity(), String.format("mPosition:%s,mData:%s,mView:%s,.", mPosition, mData, mView),
                    Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Restarts flipping after onStop only if distribution data has been loaded.
        if (distributionNoticeBean != null) {
            smvDistributionContent.startFlipping();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Binds again on every resume to pair with the unbind in onPause; the first resume follows
        // the bind already made in initBorderView.
        mColorFocusBorder.boundGlobalFocusListener(focusCallback);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unbinds while paused, so focus changes elsewhere do not drive this border.
        mColorFocusBorder.unBoundGlobalFocusListener();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (distributionNoticeBean != null) {
            smvDistributionContent.stopFlipping();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The clock stops with the fragment so its ticks no longer reach timeView.
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // Releases every GSY video player along with the fragment.
        GSYVideoManager.releaseAllVideos();
    }
}
