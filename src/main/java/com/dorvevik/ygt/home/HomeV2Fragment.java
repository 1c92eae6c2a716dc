/*
 * Builds a home screen: a header with organization name and logo, a clock, weather and Wi‑Fi
 * state, a scrolling notice line, a distribution-notice marquee, and five image tiles that open
 * video or list screens. onViewCreated fills each part in turn, but the network loads run only
 * when SSOUtil reports a login; otherwise the login dialog is shown instead. The organization
 * response sets the app-wide expired-token flag and message in YGTApplication, which
 * checkExpireDate reads before opening the list screen. A color focus border scales focused views;
 * it is bound while the fragment is resumed and unbound on pause or when the login dialog closes.
 * The clock subscription and all video players are released in onDestroy.
 */
package com.dorvevik.ygt.home;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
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
import com.dorvevik.ygt.bean.WeatherBean;
import com.dorvevik.ygt.common.ConstantsCommon;
import com.dorvevik.ygt.common.DisplayCommon;
import com.dorvevik.ygt.common.SSOUtil;
import com.dorvevik.ygt.common.TimeUtils;
import com.dorvevik.ygt.common.WetherConstants;
import com.dorvevik.ygt.common.glide.GlideUtil;
import com.dorvevik.ygt.interfacehelper.IChangeOrganizationListener;
import com.dorvevik.ygt.interfacehelper.INetworkState;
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

/**
 * Implements INetworkState so the host can push connectivity changes, which only swap the Wi‑Fi
 * icon.
 */
public class HomeV2Fragment extends BaseFragment implements INetworkState {

    private RoundedFrameLayout bannerOneLayout;
    private ImageView bannerOneView, bannerTwoView;
    private RoundedFrameLayout bannerTwoLayout;
    private RoundedConstraintLayout h2_1Layout, h2_2Layout, h2_3Layout, h2_4Layout, h2_5Layout;
    private ImageView changeOrganization, changeWifi, logoIcon;
    private TextView companyName;
    private TextView timeView;
    private HorizontalScrollView noticeScrollView;
    private TextView noticeView;
    /**
     * The once-per-second clock subscription created in setTimeView and ended in onDestroy.
     */
    private Subscription subscription;
    private TextView locationWeather, temperatureWeather;
    private ImageView iconWeather;
    private View vLine;
    private SimpleMarqueeView<String> smvDistributionContent;
    private LinearLayout layoutDistribution;
    private TextView distributionUser;
    private ImageView distributionIcon;
    /**
     * Holds the last non-null distribution response, or null after a null response; onStart and
     * onStop only start or stop the marquee when it is set.
     */
    private DistributionNoticeBean distributionNoticeBean;
    /**
     * Created on first use in showExpireDialog and reused for later calls.
     */
    private ExpireDialogFragment contentDialogFragment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_v2, container, false);
        bindView(view);
        return view;
    }

    /**
     * Caches every view the other methods touch, so it must run before anything in onViewCreated
     * uses them.
     */
    private void bindView(View view) {
        bannerOneLayout = view.findViewById(R.id.banner_one_layout);
        bannerOneView = view.findViewById(R.id.banner_one);
        bannerTwoLayout = view.findViewById(R.id.banner_two_layout);
        bannerTwoView = view.findViewById(R.id.banner_two);
        changeOrganization = view.findViewById(R.id.logo_layout_change);
        changeWifi = view.findViewById(R.id.logo_layout_wifi);
        logoIcon = view.findViewById(R.id.logo_layout_icon);
        companyName = view.findViewById(R.id.logo_layout_name);
        locationWeather = view.findViewById(R.id.layout_weather_location);
        iconWeather = view.findViewById(R.id.layout_weather_icon);
        temperatureWeather = view.findViewById(R.id.layout_weather_temperature);
        noticeScrollView = view.findViewById(R.id.hsv_notice);
        noticeView = view.findViewById(R.id.notice_view);
        h2_1Layout = view.findViewById(R.id.h2_1_layout);
        h2_2Layout = view.findViewById(R.id.h2_2_layout);
        h2_3Layout = view.findViewById(R.id.h2_3_layout);
        h2_4Layout = view.findViewById(R.id.h2_4_layout);
        h2_5Layout = view.findViewById(R.id.h2_5_layout);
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
        // initView wires the fixed click targets; the banner tiles get their listeners later, from
        // setVideoBannerData's response.
        initView();
        initOrganizationView();
        setOrganizationData();
        // The border must exist before the login dialog can be dismissed or onResume runs, since
        // both use mColorFocusBorder without a null check.
        initBorderView();
        // An empty notice only clears the text; no scroll animation starts until setNoticeData
        // supplies a non-empty one.
        initNoticeView("");
        setNoticeData();
        setVideoBannerData();
        // When logged out, the notice, banner and distribution loads return at once, so the screen
        // keeps its defaults and the user is asked to log in first.
        if (!SSOUtil.isLogin()) {
            showChangOrganizationDialog();
        }
        setTimeView();
        getDistributionData();
        initWeatherInfo();
    }

    private void initView() {
        // The first tile opens the video list with an empty type and id -1 rather than a banner
        // entry.
        h2_1Layout.setOnClickListener(v -> VideoListMainActivity.start(getActivity(), "", -1));
        h2_5Layout.setOnClickListener(v -> {
            // Opens list screen 6 only when checkExpireDate finds no expired token; otherwise the
            // expiry dialog is shown and nothing opens.
            if (checkExpireDate()) {
                ListMainActivity.start(getActivity(), 6);
            }
        });
        // Opens the system Wi‑Fi settings screen.
        changeWifi.setOnClickListener(v -> startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS)));
    }

    @Override
    public void onNetworkState(boolean isConnected) {
        if (isConnected) {
            changeWifi.setImageResource(R.drawable.icon_wifi);
        } else {
            changeWifi.setImageResource(R.drawable.icon_wifi_un);
        }
    }

    private void initOrganizationView() {
        changeOrganization.setOnClickListener(v -> showChangOrganizationDialog());
    }

    /**
     * Only runs the request when logged in with a non-empty organization code. On error or cancel
     * the header is drawn from what was stored before.
     */
    private void setOrganizationData() {
        if (SSOUtil.isLogin()) {
            String code = SSOUtil.getOrganizationCode();
            if (!TextUtils.isEmpty(code)) {
                ApiManager.getInstance().changeChannel(code, new CommonResponseCallback<OrganizationBean>() {
                    @Override
                    public void onError(Object tag, com.tamic.novate.Throwable e) {
                        setOrganizationView();
                    }


                    @Override
                    public void onCancel(Object tag, com.tamic.novate.Throwable e) {
                        setOrganizationView();
                    }

                    @Override
                    public void onNext(Object tag, int status, String message, OrganizationBean organizationBean) {
                        // Runs before the bean check, so status 1001 marks the token expired even
                        // when the body is null.
                        setExpireInfo(status, message);
                        if (organizationBean != null) {
                            // Only an id above zero is stored; otherwise setOrganizationView falls
                            // back to whatever organization data was saved before.
                            if (organizationBean.id > 0) {
                                SSOUtil.setOrganizationId(String.valueOf(organizationBean.id));
                                SSOUtil.setOrganizationData(organizationBean);
                            }
                        }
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

    /**
     * Status 1001 sets the shared expired flag and stores the message; any other status clears the
     * flag but leaves the old message in place. Example: 1001 with "a" gives flag true and message
     * "a"; a later 200 gives flag false with message still "a".
     */
    private void setExpireInfo(int status, String message) {
        YGTApplication.isExpireToken = (status == 1001);
        if (YGTApplication.isExpireToken) {
            YGTApplication.expireMsg = message;
        }
    }

    /**
     * Returns true when navigation may go on. When the token is expired it fills in the re-login
     * text if no message was stored, shows the expiry dialog and returns false.
     */
    private boolean checkExpireDate() {
        if (YGTApplication.isExpireToken) {
            if (TextUtils.isEmpty(YGTApplication.expireMsg)) {
                YGTApplication.expireMsg = getString(R.string.msg_please_re_login);
            }
            showExpireDialog(YGTApplication.expireMsg);
            return false;
        }
        return true;
    }

    /**
     * Draws the header from stored organization data, not from a response; a missing record or
     * missing seller_company gives the default title and bundled logo.
     */
    private void setOrganizationView() {
        final OrganizationBean organizationBean = SSOUtil.getOrganizationData();
        if (organizationBean == null || organizationBean.seller_company == null) {
            companyName.setText(getString(R.string.tip_logo_title));
            logoIcon.setImageResource(R.drawable.logo);
        } else {
            String name = organizationBean.seller_company.name;
            companyName.setText(name);
            String iconUrl = ConstantsCommon.getImageUrl(organizationBean.seller_company.img_resource.src);
            // The logo URL is built from the image path by ConstantsCommon and loaded as a
            // circular image.
            GlideUtil.loadCircleImage(getActivity(), iconUrl, logoIcon);
        }
    }

    /**
     * A single dialog instance is created lazily and shown again on later calls.
     */
    private void showExpireDialog(String message) {
        if (contentDialogFragment == null) {
            contentDialogFragment = ExpireDialogFragment.newInstance();
        }
        contentDialogFragment.show(getFragmentManager(), "ExpireDialogFragment");
    }

    /**
     * Opens a fresh login dialog each time. On dismiss it hides the focus border, unbinds its
     * global focus listener and tells the host activity, which must implement
     * IChangeOrganizationListener, that the organization changed; cancel does nothing.
     */
    private void showChangOrganizationDialog() {
        final LoginDialogFragment loginDialogFragment = LoginDialogFragment.newInstance();
        loginDialogFragment.onDismissListener(new DialogInterface() {
            @Override
            public void dismiss() {
                mColorFocusBorder.setVisible(false);
                mColorFocusBorder.unBoundGlobalFocusListener();
                ((IChangeOrganizationListener) getActivity()).changeOrganizationSuccess();
            }

            @Override
            public void cancel() {
            }
        });
        loginDialogFragment.show(getFragmentManager(), "LoginDialogFragment");
    }

    /**
     * Maps banners by list position: 0 and 1 to the two large banners, 2 to 4 to tiles h2_2 to
     * h2_4; entries past index 4 are ignored. Example: a list of three fills bannerOne, bannerTwo
     * and h2_2, leaving h2_3 and h2_4 as laid out.
     */
    private void initVideoBannerView(List<IndexVideoBannerBean> bannerBeans) {
        if (bannerBeans == null) {
            return;
        }
        for (int i = 0; i < bannerBeans.size(); i++) {
            // The final local is captured by the click lambdas below, so each view opens its own
            // bean's type and id.
            final IndexVideoBannerBean bean = bannerBeans.get(i);
            if (i == 0) {
                bannerOneView.setVisibility(View.VISIBLE);
                GlideUtil.loadImage(getActivity(), ConstantsCommon.getImageUrl(bean.img_tv_resource.src), bannerOneView);
                bannerOneLayout.setOnClickListener(v -> VideoListMainActivity.start(getActivity(), bean.type, bean.id));
            }
            if (i == 1) {
                bannerTwoView.setVisibility(View.VISIBLE);
                GlideUtil.loadImage(getActivity(), ConstantsCommon.getImageUrl(bean.img_tv_resource.src), bannerTwoView);
                bannerTwoLayout.setOnClickListener(v -> VideoListMainActivity.start(getActivity(), bean.type, bean.id));
            }
            if (i == 2) {
                ImageView h22Image = h2_2Layout.findViewById(R.id.h2_2_image);
                GlideUtil.loadImage(getActivity(), ConstantsCommon.getImageUrl(bean.img_tv_resource.src), h22Image);
                h2_2Layout.setOnClickListener(v -> VideoListMainActivity.start(getActivity(), bean.type, bean.id));
            }
            if (i == 3) {
                ImageView h23Image = h2_3Layout.findViewById(R.id.h2_3_image);
                GlideUtil.loadImage(getActivity(), ConstantsCommon.getImageUrl(bean.img_tv_resource.src), h23Image);
                h2_3Layout.setOnClickListener(v -> VideoListMainActivity.start(getActivity(), bean.type, bean.id));
            }
            if (i == 4) {
                ImageView h24Image = h2_4Layout.findViewById(R.id.h2_4_image);
                GlideUtil.loadImage(getActivity(), ConstantsCommon.getImageUrl(bean.img_tv_resource.src), h24Image);
                h2_4Layout.setOnClickListener(v -> VideoListMainActivity.start(getActivity(), bean.type, bean.id));
            }
        }
    }

    /**
     * Skipped when logged out; errors, cancels and null lists leave the tiles as laid out.
     */
    private void setVideoBannerData() {
        if (!SSOUtil.isLogin()) {
            return;
        }
        ApiManager.getInstance().getVideoBannerList(SSOUtil.getOrganization(), new CommonResponseCallback<List<IndexVideoBannerBean>>() {
            @Override
            public void onError(Object tag, com.tamic.novate.Throwable e) {

            }

            @Override
            public void onCancel(Object tag, com.tamic.novate.Throwable e) {

            }

            @Override
            public void onNext(Object tag, int status, String message, List<IndexVideoBannerBean> bannerBeans) {
                if (bannerBeans != null) {
                    initVideoBannerView(bannerBeans);
                }
            }

        });
    }


    /**
     * Built once per fragment instance in initBorderView and reused across resume and pause.
     */
    private FocusBorder mColorFocusBorder;

    /**
     * Builds the color border with shadow, shimmer and breathing effects on first call only, then
     * binds the global focus listener; onResume binds it again.
     */
    private void initBorderView() {
        if (mColorFocusBorder == null) {
            mColorFocusBorder = new FocusBorder.Builder()
                    .asColor()
                    .shadowWidth(TypedValue.COMPLEX_UNIT_DIP, 20.0f)
                    .shadowColor(getResources().getColor(R.color.colorShadow))
                    .borderWidth(TypedValue.COMPLEX_UNIT_DIP, 2.2f)
                    .borderColor(getResources().getColor(R.color.colorBorder))
                    .padding(2.0f)
                    .animDuration(200L)
                    .shimmerColor(getResources().getColor(R.color.colorShime))
                    .shimmerDuration(1000L)
                    .breathingDuration(3000L)
                    .animMode(AbsFocusBorder.Mode.TOGETHER)
                    .build(this);
        }
        mColorFocusBorder.boundGlobalFocusListener(focusCallback);
    }

    /**
     * Any focused view other than bannerViewPager is scaled to 1.1 in both axes, with a third
     * value of 4 dp in pixels times the same 1.1; null focus or that pager hides the border, and
     * returning null gives no options.
     */
    FocusBorder.OnFocusCallback focusCallback = new FocusBorder.OnFocusCallback() {
        @Override
        public FocusBorder.Options onFocus(View oldFocus, View newFocus) {
            if (newFocus != null && R.id.bannerViewPager != newFocus.getId()) {
                return FocusBorder.OptionsFactory.get(1.1f, 1.1f, DisplayCommon.dp2px(getActivity(), 4) * 1.1f);
            } else {
                mColorFocusBorder.setVisible(false);
                return null;
            }
        }
    };

    private void initNoticeView(String notice) {
        noticeView.setText(notice);
        if (!TextUtils.isEmpty(notice)) {
            // Posted so the widths are read after layout has measured the text and scroll view.
            noticeView.post(() -> {
                int noticeViewWidth = noticeView.getWidth();
                int scrollViewWidth = noticeScrollView.getWidth();
                // start from the right edge of whichever is wider, scroll until the text has left on the left
                int startX = noticeViewWidth;
                if (startX < scrollViewWidth) {
                    startX = scrollViewWidth;
                }
                TranslateAnimation animation = new TranslateAnimation(startX, -noticeViewWidth, 0, 0);
                animation.setRepeatCount(Animation.INFINITE);
                animation.setInterpolator(new LinearInterpolator());
                // The duration is the sum of both widths divided by 0.1, in milliseconds. Example:
                // a 1000 px scroll view and 600 px text start at x 1000 and end at ‑600, 1600 px
                // in 16000 ms, so 0.1 px per ms.
                animation.setDuration((long) ((noticeScrollView.getWidth() + noticeView.getWidth()) / .1f));
                noticeView.startAnimation(animation);
            });
        }
    }


    /**
     * Fetches the about info for the stored organization and scrolls its notice; errors, cancels
     * and a null body leave the notice blank.
     */
    private void setNoticeData() {
        if (!SSOUtil.isLogin()) {
            return;
        }
        ApiManager.getInstance().getAboutInfo(SSOUtil.getOrganization(), new CommonResponseCallback<AboutBean>() {
            @Override
            public void onError(Object tag, com.tamic.novate.Throwable e) {

            }

            @Override
            public void onCancel(Object tag, com.tamic.novate.Throwable e) {

            }

            @Override
            public void onNext(Object tag, int status, String message, AboutBean aboutBean) {
                if (aboutBean != null) {
                    initNoticeView(aboutBean.notice);
                }
            }
        });
    }

    private void setTimeView() {
        // ticks once per second; the emitted value is not used
        subscription = Observable.interval(0, 1, TimeUnit.SECONDS).map(new Func1<Long, Long>() {
            @Override
            public Long call(Long aLong) {
                return null;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Long>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Long aLong) {
                // The time is read fresh on each tick rather than counted from the ticks, so
                // missed ticks don't make the clock drift.
                long time = System.currentTimeMillis();
                timeView.setText(TimeUtils.milliseconds2String(time, TimeUtils.CN_YYYY_MM_DD_hh_mm_ss_aa));
            }
        });
    }


    /**
     * Loads the distribution notice when logged in; error, cancel or a null body hide the whole
     * distribution layout, and a body shows it and fills it.
     */
    private void getDistributionData() {
        if (!SSOUtil.isLogin()) {
            return;
        }
        ApiManager.getInstance().getDistributionNotice(new CommonResponseCallback<DistributionNoticeBean>() {
            @Override
            public void onError(Object tag, com.tamic.novate.Throwable e) {
                layoutDistribution.setVisibility(View.GONE);
            }


            @Override
            public void onCancel(Object tag, com.tamic.novate.Throwable e) {
                layoutDistribution.setVisibility(View.GONE);
            }

            @Override
            public void onNext(Object tag, int status, String message, DistributionNoticeBean bean) {
                if (bean != null) {
                    distributionNoticeBean = bean;
                    layoutDistribution.setVisibility(View.VISIBLE);
                    initDistribution(bean);
                } else {
                    distributionNoticeBean = null;
                    layoutDistribution.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Shows the user name only when users is present. A non-empty seller list fills the marquee
     * with each item's desc, in list order, through a new factory and starts flipping; an empty or
     * null list hides the divider line, icon and marquee.
     */
    private void initDistribution(DistributionNoticeBean bean) {
        if (bean == null) {
            return;
        }
        if (bean.users != null) {
            distributionUser.setVisibility(View.VISIBLE);
            distributionUser.setText(bean.users.name);
        } else {
            distributionUser.setVisibility(View.GONE);
        }
        if (bean.distribution_notice_seller != null && bean.distribution_notice_seller.size() > 0) {
            vLine.setVisibility(View.VISIBLE);
            distributionIcon.setVisibility(View.VISIBLE);
            smvDistributionContent.setVisibility(View.VISIBLE);
            List<String> data = new ArrayList<>();
            for (DistributionNoticeBean.DistributionNoticeSellerBean item : bean.distribution_notice_seller) {
                data.add(item.desc);
            }
            SimpleMF<String> marqueeFactory = new SimpleMF<>(getActivity());
            marqueeFactory.setData(data);
            smvDistributionContent.setMarqueeFactory(marqueeFactory);
            smvDistributionContent.startFlipping();
        } else {
            vLine.setVisibility(View.GONE);
            distributionIcon.setVisibility(View.GONE);
            smvDistributionContent.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Restarts flipping only once a distribution bean has arrived, since before that the marquee
     * has no factory set.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (distributionNoticeBean != null) {
            smvDistributionContent.startFlipping();
        }
    }

    /**
     * Rebinds the focus listener on each resume, as onPause and the login dialog's dismiss unbind
     * it.
     */
    @Override
    public void onResume() {
        super.onResume();
        mColorFocusBorder.boundGlobalFocusListener(focusCallback);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unbinding here stops focus changes from moving the border while the fragment is paused.
        mColorFocusBorder.unBoundGlobalFocusListener();
    }

    /**
     * Stops flipping under the same condition that onStart uses to restart it.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (distributionNoticeBean != null) {
            smvDistributionContent.stopFlipping();
        }
    }

    /**
     * Ends the clock ticks, if still running, and releases every GSY video player.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        GSYVideoManager.releaseAllVideos();
    }

    private OnItemClickListener<TextView, String> onSimpleItemClickListener = new OnItemClickListener<TextView, String>() {
        @Override
        public void onItemClickListener(TextView mView, String mData, int mPosition) {
            Toast.makeText(getActivity(), String.format("mPosition:%s,mData:%s,mView:%s,.", mPosition, mData, mView), Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Fills the weather header from one live-weather record: the city text, an icon chosen by
     * WetherConstants from the weather text, and the temperature text.
     */
    @Override
    protected void initWeatherInfo(WeatherBean.LivesBean livesBean) {
        locationWeather.setText(livesBean.city);
        iconWeather.setImageResource(WetherConstants.getWeatherIcon(livesBean.weather));
        temperatureWeather.setText(livesBean.temperature);
    }


}
