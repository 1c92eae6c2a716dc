/*
 * Builds and runs a home screen for a focus-driven (D-pad style) interface. The header shows the
 * organization name and logo, a Wi-Fi button, the weather and a ticking clock, over a notice
 * ticker, a distribution marquee, an auto-looping video, a rotating expert card, a banner pager,
 * two statistic tiles and shortcut tiles. onViewCreated wires the click handlers, builds the focus
 * border and fires requests; the login-gated requests return early when the user is not logged in.
 * Their callbacks fill each section and start the timer, pager, marquee and playlist that keep the
 * screen moving. onResume/onPause and onStart/onStop pause and restart those loops, and onDestroy
 * releases the player and the clock subscription. unBorderColorIds is filled during setup and read
 * by focusCallback to decide which focused views get the drawn border.
 */
package com.dorvevik.ygt.home;

import android.app.Activity;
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

import com.carlt.networklibs.utils.NetworkUtils;
import com.galnedex.updatelib.UpdateBuilder;
import com.galnedex.updatelib.flow.Launcher;
import com.galnedex.updatelib.model.Update;
import com.gongwen.marqueen.SimpleMF;
import com.gongwen.marqueen.SimpleMarqueeView;
import com.google.gson.internal.LinkedTreeMap;
import com.dorvevik.ygt.R;
import com.dorvevik.ygt.YGTApplication;
import com.dorvevik.ygt.adapter.BannerPageAdapter;
import com.dorvevik.ygt.bean.AboutBean;
import com.dorvevik.ygt.bean.DistributionNoticeBean;
import com.dorvevik.ygt.bean.HomeAdvanceBean;
import com.dorvevik.ygt.bean.OrganizationBean;
import com.dorvevik.ygt.bean.WeatherBean;
import com.dorvevik.ygt.common.AppUtils;
import com.dorvevik.ygt.common.ConstantsCommon;
import com.dorvevik.ygt.common.DisplayCommon;
import com.dorvevik.ygt.common.GsonUtil;
import com.dorvevik.ygt.common.SSOUtil;
import com.dorvevik.ygt.common.TimeUtils;
import com.dorvevik.ygt.common.WetherConstants;
import com.dorvevik.ygt.common.glide.GlideUtil;
import com.dorvevik.ygt.interfacehelper.IChangeOrganizationListener;
import com.dorvevik.ygt.interfacehelper.INetworkState;
import com.dorvevik.ygt.list.ListMainActivity;
import com.dorvevik.ygt.network.ApiManager;
import com.dorvevik.ygt.network.CommonResponseCallback;
import com.dorvevik.ygt.update.YGTDialogShowStrategy;
import com.dorvevik.ygt.video.VideoListMainActivity;
import com.dorvevik.ygt.widget.RoundedConstraintLayout;
import com.dorvevik.ygt.widget.RoundedFrameLayout;
import com.dorvevik.ygt.widget.player.EmptyControlVideo;
import com.dorvevik.ygt.widget.player.GSYCustomerVideoManager;
import com.owen.focus.AbsFocusBorder;
import com.owen.focus.FocusBorder;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;
import com.tmall.ultraviewpager.UltraViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Also receives connectivity changes through INetworkState, which only swap the Wi-Fi icon.
 */
public class HomeV3Fragment extends BaseFragment implements INetworkState {
    private ImageView changeOrganization;
    private ImageView logoIcon;
    private TextView companyName;
    protected ImageView changeWifi;
    private TextView locationWeather;
    private ImageView iconWeather;
    private TextView temperatureWeather;
    private TextView timeView;
    private View vLine;
    private SimpleMarqueeView<String> smvDistributionContent;
    private LinearLayout layoutDistribution;
    private TextView distributionUser;
    private ImageView distributionIcon;
    private HorizontalScrollView noticeScrollView;
    private TextView noticeView;

    protected LinearLayout llAllVideo;
    protected LinearLayout llSpecialVideo;
    protected LinearLayout llAnimationVideo;
    protected LinearLayout llTvVideo;
    protected LinearLayout llOtherFunction;

    /**
     * The expert list arrives with the home response; currentExpertPosition indexes it and wraps
     * to 0 past the last item, and it survives pause/resume so the rotation continues where it
     * stopped.
     */
    private List<HomeAdvanceBean.ExpertTeamBean> expertTeamBeanList;
    private Timer expertTimer;
    private int currentExpertPosition = 0;

    /**
     * Playlist for the header video; currentPlayPosition points at the item now playing, and the
     * first item played is index 0.
     */
    private List<HomeAdvanceBean.VideoMainBean> mVideoMainBeanList;
    private int currentPlayPosition = 0;

    private List<HomeAdvanceBean.BannerListBean> bannerListBeanList;

    private Subscription subscription;
    private int mPlayPosition;

    /**
     * Built once in initBorderView and bound or unbound as a global focus listener in
     * onResume/onPause and when the login dialog closes, so it must exist before onResume runs.
     */
    private FocusBorder mColorFocusBorder;

    /**
     * Created lazily on first use and reused for later expiry prompts.
     */
    private ExpireDialogFragment contentDialogFragment;

    /**
     * Non-null only after a distribution response carried data; onStart and onStop use it to
     * decide whether the marquee has a factory to flip.
     */
    private DistributionNoticeBean distributionNoticeBean;

    /**
     * Set in onAttach; used for image loading, starting activities, and cast to Activity by the
     * expert timer to reach the UI thread.
     */
    Context mContext;
    EmptyControlVideo videoPlayer;

    protected ImageView h22Avatar;
    protected TextView h22Name;
    protected TextView h22Job;
    protected TextView h22Title;

    protected TextView h23Des;
    protected TextView h23Count;
    protected ImageView h23Icon;

    protected TextView h24Des;
    protected TextView h24Count;
    protected ImageView h24Icon;

    protected RoundedFrameLayout bannerOneLayout;
    protected RoundedConstraintLayout h22Layout;
    protected RoundedConstraintLayout h21Layout;
    protected RoundedConstraintLayout h23Layout;
    protected RoundedConstraintLayout h24Layout;

    protected ImageView videoBannerView;

    protected ImageView bannerOne;

    protected UltraViewPager h21ultraViewPager;


    /**
     * Ids of views whose focus should hide the border instead of drawing it; duplicates can occur
     * because initNoticeView adds its id on each call, which does not affect the contains check.
     */
    private List<Integer> unBorderColorIds = new ArrayList<>();
    /**
     * When focus moves to a view not in unBorderColorIds, returns options with both factors at 1
     * and a 4dp value converted to pixels. For listed views, or when focus leaves everything, it
     * hides the border and returns null.
     */
    FocusBorder.OnFocusCallback focusCallback = new FocusBorder.OnFocusCallback() {
        @Override
        public FocusBorder.Options onFocus(View oldFocus, View newFocus) {
            if (newFocus != null) {
                if (!unBorderColorIds.contains(newFocus.getId())) {
                    return FocusBorder.OptionsFactory.get(1.f, 1.f,
                            DisplayCommon.dp2px(mContext,4));
                } else {
                    mColorFocusBorder.setVisible(false);
                }
            } else {
                mColorFocusBorder.setVisible(false);
            }

            return null;
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, as the fragment manager adds the returned
        // view itself.
        View view = inflater.inflate(R.layout.fragment_home_v3, container, false);
        bindView(view);
        return view;
    }

    /**
     * Caches every view reference used later; the banner pager and the three right-hand cards are
     * registered as borderless here, before the focus listener is bound.
     */
    private void bindView(View view) {
        changeOrganization = view.findViewById(R.id.logo_layout_change);
        logoIcon= view.findViewById(R.id.logo_layout_icon);
        companyName = view.findViewById(R.id.logo_layout_name);
        changeWifi = view.findViewById(R.id.logo_layout_wifi);
        locationWeather = view.findViewById(R.id.layout_weather_location);
        iconWeather = view.findViewById(R.id.layout_weather_icon);
        temperatureWeather = view.findViewById(R.id.layout_weather_temperature);
        timeView = view.findViewById(R.id.logo_layout_time);
        vLine = view.findViewById(R.id.v_v_line);
        smvDistributionContent = view.findViewById(R.id.smv_distribution_notice_content);
        layoutDistribution = view.findViewById(R.id.layout_distribution_layout);
        distributionUser = view.findViewById(R.id.tv_distribution_notice_user);
        distributionIcon = view.findViewById(R.id.iv_distribution_notice_icon);
        videoPlayer = view.findViewById(R.id.video_player);
        bannerOne = view.findViewById(R.id.banner_one);
        bannerOneLayout = view.findViewById(R.id.banner_one_layout);
        noticeScrollView = view.findViewById(R.id.hsv_notice);
        noticeView = view.findViewById(R.id.notice_view);
        h21ultraViewPager = view.findViewById(R.id.h2_1_ultra_viewpager);
        unBorderColorIds.add(h21ultraViewPager.getId());
        h21Layout = view.findViewById(R.id.h2_1_layout);
        h22Avatar = view.findViewById(R.id.h2_2_avatar);
        h22Name = view.findViewById(R.id.h2_2_name);
        h22Job = view.findViewById(R.id.h2_2_job);
        h22Title = view.findViewById(R.id.h2_2_title);
        h22Layout = view.findViewById(R.id.h2_2_layout);
        unBorderColorIds.add(h22Layout.getId());
        h23Icon = view.findViewById(R.id.h2_3_icon);
        h23Des = view.findViewById(R.id.h2_3_des);
        h23Count = view.findViewById(R.id.h2_3_count);
        h23Layout = view.findViewById(R.id.h2_3_layout);
        unBorderColorIds.add(h23Layout.getId());
        h24Icon = view.findViewById(R.id.h2_4_icon);
        h24Des = view.findViewById(R.id.h2_4_des);
        h24Count = view.findViewById(R.id.h2_4_count);
        h24Layout = view.findViewById(R.id.h2_4_layout);
        unBorderColorIds.add(h24Layout.getId());
        llAllVideo = view.findViewById(R.id.ll_all_video);
        llSpecialVideo= view.findViewById(R.id.ll_special_video);
        llAnimationVideo = view.findViewById(R.id.ll_animation_video);
        llTvVideo = view.findViewById(R.id.ll_tv_video);
        llOtherFunction = view.findViewById(R.id.ll_other_function);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initOrganizationView();
        getOrganizationData();
        initBorderView();
        initNoticeView("");
        getNoticeData();
        getVideoAndHomeData();
        // A user who is not logged in gets the login dialog, while the login-gated requests in
        // this method return without doing anything.
        if (!SSOUtil.isLogin()) {
            showChangOrganizationDialog();
        }
        setTimeView();
        getDistributionData();
        // The no-argument initWeatherInfo is inherited; the one-argument override at the end of
        // this class draws the weather row.
        initWeatherInfo();
    }

    /**
     * Sets the shortcut tile actions and marks each tile as borderless so focusing it hides the
     * drawn border.
     */
    private void initView() {
        // The whole-library tile passes an empty string and -1; the special and animation tiles
        // pass fixed arguments to the same list screen.
        llAllVideo.setOnClickListener(view -> VideoListMainActivity.start(mContext,"",-1));
        unBorderColorIds.add(llAllVideo.getId());
        llSpecialVideo.setOnClickListener(view -> VideoListMainActivity.start(mContext,"469",20298));
        unBorderColorIds.add(llSpecialVideo.getId());
        llAnimationVideo.setOnClickListener(view -> VideoListMainActivity.start(mContext,"10",163));
        unBorderColorIds.add(llAnimationVideo.getId());
        // Pauses the header video before showing the prompt, so cancel and dismiss both restart
        // playback while confirm does nothing.
        llTvVideo.setOnClickListener(view -> {
            videoPlayer.onVideoPause();
            WarnContentDialog dialog = new WarnContentDialog();
            dialog.onDismissListener(new WarnContentDialog.ContentDialogInterface() {
                @Override
                public void cancel() {
                    // A paused player is resumed; in any other state clickStartIcon is used to
                    // start it again.
                    if(videoPlayer.getCurrentState() == GSYVideoView.CURRENT_STATE_PAUSE) {
                        videoPlayer.onVideoResume();
                    } else {
                        videoPlayer.clickStartIcon();
                    }
                }

                @Override
                public void confirm() {

                }

                @Override
                public void dismiss() {
                    if(videoPlayer.getCurrentState() == GSYVideoView.CURRENT_STATE_PAUSE) {
                        videoPlayer.onVideoResume();
                    } else {
                        videoPlayer.clickStartIcon();
                    }
                }
            });
            // The prompt offers a download when the package is not installed and a launch when it
            // is; both branches use the same dialog tag.
            if(!AppUtils.isInstallApp(YGTApplication.get(), "com.ktcp.video")) {
                dialog.setIconImage(R.drawable.icon_qq_video);
                dialog.setContent(getString(R.string.str_message_warn_download));
                dialog.setOkOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Builds the update record by hand: not forced, not ignorable, with an
                        // empty MD5 and description, and hands it to the update library's launcher
                        // with YGTDialogShowStrategy controlling how progress is shown.
                        Update update = new Update();
                        String url = "https://dldir1.qq.com/qqmi/kt/snm/video/tv_video_4.7.0.1023_android_16118.apk";
                        update.setUpdateUrl(url);
                        update.setVersionName("v4.7.0");
                        update.setUpdateContent("");
                        update.setForced(false);
                        update.setIgnore(false);
                        update.setUpdate(true);
                        update.setMd5("");
                        UpdateBuilder builder = UpdateBuilder.create()
                                .setUpdateStrategy(new YGTDialogShowStrategy());
                        Launcher.getInstance().launchDownload(update, builder);
                        dialog.dismissCurrentDialog(WarnContentDialog.BTN_OK);
                    }
                });
                dialog.show(getFragmentManager(), "warnContentDialog");
            } else {
                dialog.setIconImage(R.drawable.icon_qq_video);
                dialog.setContent(getString(R.string.str_msg_warn_tv_open));
                dialog.setOkOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the installed package through its launch intent, then closes the
                        // prompt as if OK was pressed.
                        Intent intent = mContext.getPackageManager().getLaunchIntentForPackage("com.ktcp.video");
                        startActivity(intent);
                        dialog.dismissCurrentDialog(WarnContentDialog.BTN_OK);
                    }
                });
                dialog.show(getFragmentManager(), "warnContentDialog");
            }
        });
        unBorderColorIds.add(llTvVideo.getId());
        // Opens the other-functions list only while the session is not flagged as expired;
        // otherwise checkExpireDate shows the expiry prompt.
        llOtherFunction.setOnClickListener(view -> {
            if (checkExpireDate()) {
                ListMainActivity.start(mContext,1);
            }
        });
        unBorderColorIds.add(llOtherFunction.getId());
        // The prompt text depends on NetworkUtils.isAvailable at click time; OK opens the system
        // Wi-Fi settings and closes with state loss allowed.
        changeWifi.setOnClickListener(view -> {
            WarnContentDialog dialog = new WarnContentDialog();
            dialog.setOkOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    startActivity(intent);
                    dialog.dismissAllowingStateLoss();
                }
            });
            dialog.setIconImage(0);
            String conTip = getString(R.string.str_warn_wifi_un);
            if(NetworkUtils.isAvailable()) {
                conTip = getString(R.string.str_warn_wifi);
            }
            dialog.setContent(conTip);
            dialog.show(getFragmentManager(), "warn_content_dialog");
        });
    }

    /**
     * Writes the app-wide expiry flag on each response: code 1001 sets it to true and stores msg,
     * while any other code clears the flag and leaves the previous message in place. For example,
     * 1001 with "relogin" sets both, and a following 200 sets the flag false and keeps "relogin".
     */
    private void setExpireInfo(int code, String msg) {
        YGTApplication.isExpireToken = code == 1001;
        if (YGTApplication.isExpireToken) {
            YGTApplication.expireMsg = msg;
        }
    }

    /**
     * Returns true when the session is not flagged as expired. Otherwise it fills an empty stored
     * message with the default re-login text, shows the expiry dialog and returns false so the
     * caller skips its action.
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
     * Reuses one dialog instance across calls, creating it on first use.
     */
    private void showExpireDialog(String msg) {
        if (contentDialogFragment == null) {
            contentDialogFragment = ExpireDialogFragment.newInstance();
        }
        contentDialogFragment.show(getFragmentManager(), "ExpireDialogFragment");
    }

    /**
     * The change-organization button opens the same login dialog that appears at start-up for
     * users who are not logged in.
     */
    private void initOrganizationView() {
        changeOrganization.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showChangOrganizationDialog();
            }
        });
    }

    /**
     * Asks the server for the organization only when logged in with a non-empty organization code.
     * Otherwise, and on error or cancel, the header is drawn from locally stored data.
     */
    private void getOrganizationData() {
        if (SSOUtil.isLogin()) {
            String organizationCode = SSOUtil.getOrganizationCode();
            if (!TextUtils.isEmpty(organizationCode)) {
                ApiManager.getInstance().changeChannel(organizationCode, new CommonResponseCallback<OrganizationBean>() {
                    @Override
                    public void onError(Object tag, com.tamic.novate.Throwable e) {
                        setOrganizationView();
                    }

                    @Override
                    public void onCancel(Object tag, com.tamic.novate.Throwable e) {
                        setOrganizationView();
                    }

                    @Override
                    public void onNext(Object tag, int code, String msg, OrganizationBean bean) {
                        // The expiry flag is updated from every successful reply; organization
                        // data is stored only when the returned id is positive, otherwise the
                        // header keeps the previously stored data.
                        setExpireInfo(code, msg);
                        if (bean != null && bean.id > 0) {
                            SSOUtil.setOrganizationId(String.valueOf(bean.id));
                            SSOUtil.setOrganizationData(bean);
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
     * Falls back to the default title and bundled logo when nothing is stored or the stored data
     * has no seller_company. Otherwise it shows the company name and loads its image as a circle.
     */
    private void setOrganizationView() {
        OrganizationBean organizationBean = SSOUtil.getOrganizationData();
        if (organizationBean == null || organizationBean.seller_company == null) {
            companyName.setText(getString(R.string.tip_logo_title));
            logoIcon.setImageResource(R.drawable.logo);
        } else {
            String companyStr = organizationBean.seller_company.name;
            companyName.setText(companyStr);
            String logoUrl = ConstantsCommon.getImageUrl(organizationBean.seller_company.img_resource.src);
            GlideUtil.loadCircleImage(mContext,logoUrl, logoIcon);
        }
    }

    /**
     * When the dialog is dismissed the border is hidden, the global focus listener is unbound, and
     * the host activity is told the organization changed. The host must implement
     * IChangeOrganizationListener or the cast throws.
     */
    private void showChangOrganizationDialog() {
        LoginDialogFragment dialogFragment = LoginDialogFragment.newInstance();
        dialogFragment.onDismissListener(new DialogInterface() {
            @Override
            public void cancel() {
            }

            @Override
            public void dismiss() {
                mColorFocusBorder.setVisible(false);
                mColorFocusBorder.unBoundGlobalFocusListener();
                ((IChangeOrganizationListener)getActivity()).changeOrganizationSuccess();
            }
        });
        dialogFragment.show(getFragmentManager(),"LoginDialogFragment");
    }

    /**
     * Ignores a null or empty playlist. Otherwise it keeps the list, makes the banner click start
     * playback, and starts item 0; the state listener then advances through getNextVideoSource on
     * each callback.
     */
    private void initVideoBannerView(List<HomeAdvanceBean.VideoMainBean> videoMainBeans) {
        if(videoMainBeans == null || videoMainBeans.size() == 0) {
            return;
        }
        mVideoMainBeanList = videoMainBeans;
        HomeAdvanceBean.VideoMainBean videoMainBean = videoMainBeans.get(0);
        bannerOneLayout.setOnClickListener(view -> videoPlayer.clickStartIcon());
        videoPlayer.setVideoStateListener(() -> {
            HomeAdvanceBean.VideoMainBean nextVideo = getNextVideoSource();
            if(nextVideo != null) {
                videoStart(nextVideo.new_source_url, nextVideo.name);
            }
        });
        videoStart(videoMainBean.new_source_url, videoMainBean.name);
    }

    private void initPlayerView() {
        videoBannerView = new ImageView(mContext);
        videoBannerView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        videoBannerView.setImageResource(R.drawable.logo);
        videoPlayer.setThumbImageView(videoBannerView);
    }

    /**
     * Sets the source and title on the player, then starts playback immediately.
     */
    private void videoStart(String videoUrl, String videoName) {
        videoPlayer.setUp(videoUrl, true, videoName);
        videoPlayer.startPlayLogic();
    }

    /**
     * Advances currentPlayPosition with wrap-around and returns that item, or null for a missing
     * or empty list. With 3 items, position 0 gives 1, 1 gives 2, and 2 wraps to 0; with 1 item it
     * always returns index 0.
     */
    private HomeAdvanceBean.VideoMainBean getNextVideoSource() {
        if (mVideoMainBeanList != null && mVideoMainBeanList.size() > 0) {
            if (currentPlayPosition >= mVideoMainBeanList.size() - 1) {
                currentPlayPosition = 0;
            } else {
                currentPlayPosition = currentPlayPosition + 1;
            }
            return mVideoMainBeanList.get(currentPlayPosition);
        }
        return null;
    }

    /**
     * Keeps the list and shows it in a horizontal, indicator-free, endlessly looping pager that
     * auto-scrolls every 8000 ms.
     */
    private void startRightBannerView(List<HomeAdvanceBean.BannerListBean> list) {
        bannerListBeanList = list;
        h21ultraViewPager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
        BannerPageAdapter adapter = new BannerPageAdapter(mContext);
        adapter.setData(bannerListBeanList);
        h21ultraViewPager.setAdapter(adapter);
        h21ultraViewPager.disableIndicator();
        h21ultraViewPager.setInfiniteLoop(true);
        h21ultraViewPager.setAutoScroll(8*1000);
    }

    /**
     * Called from the home response and from every onResume. A missing or empty list does nothing.
     * Otherwise it shows the current expert at once, then advances 5 s later and every 10 s after
     * that. With 4 experts starting at 0, the card shows 1 at 5 s, 2 at 15 s, 3 at 25 s and 0
     * again at 35 s.
     */
    private void startSpecialView(List<HomeAdvanceBean.ExpertTeamBean> list) {
        this.expertTeamBeanList = list;
        if (expertTeamBeanList != null && expertTeamBeanList.size() > 0) {
            expertTimer = new Timer();
            changeExpertView(expertTeamBeanList.get(currentExpertPosition));
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    // The task runs on the Timer thread, so it stops the timer once the activity
                    // is gone and posts the view update to the UI thread.
                    if (getActivity() == null || getActivity().isDestroyed()) {
                        expertTimer.cancel();
                        return;
                    }
                    if (currentExpertPosition >= expertTeamBeanList.size() - 1) {
                        currentExpertPosition = 0;
                    } else {
                        currentExpertPosition++;
                    }
                    ((Activity) mContext).runOnUiThread(() -> changeExpertView(expertTeamBeanList.get(currentExpertPosition)));
                }
            };
            expertTimer.purge();
            expertTimer.schedule(timerTask, 5000, 10000);
        }
    }

    /**
     * Called from onPause. A cancelled Timer cannot take new tasks, which is why startSpecialView
     * creates a fresh Timer each time.
     */
    private void cancelStartedTimer() {
        if (expertTimer != null) {
            expertTimer.purge();
            expertTimer.cancel();
        }
    }

    /**
     * The name, job and avatar are set regardless, but the formatted title needs getString, which
     * requires the fragment to be attached, so it is set only while isAdded.
     */
    private void changeExpertView(HomeAdvanceBean.ExpertTeamBean expertTeamBean) {
        String avatar = ConstantsCommon.getImageUrl(expertTeamBean.img_resource.src);
        GlideUtil.loadCircleImage(mContext,avatar, h22Avatar);
        h22Name.setText(expertTeamBean.name);
        h22Job.setText(expertTeamBean.post);
        if (isAdded()) {
            h22Title.setText(String.format(getString(R.string.format_str_expert_special), expertTeamBean.professional));
        }
    }

    /**
     * One response feeds four sections: playlist, expert rotation, banner pager and statistic
     * tiles. Errors and cancels are ignored, leaving those sections in their layout defaults.
     */
    private void getVideoAndHomeData() {
        if (!SSOUtil.isLogin()) {
            return;
        }
        ApiManager.getInstance().getHomeAdvance(SSOUtil.getOrganization(), new CommonResponseCallback<HomeAdvanceBean>() {
            @Override
            public void onError(Object tag, com.tamic.novate.Throwable e) {

            }

            @Override
            public void onCancel(Object tag, com.tamic.novate.Throwable e) {

            }

            @Override
            public void onNext(Object tag, int code, String msg, HomeAdvanceBean bean) {
                if (bean != null) {
                    initVideoBannerView(bean.video_main);
                    startSpecialView(bean.expert_team);
                    startRightBannerView(bean.banner_list);
                    // tv_data is passed as a raw List because its elements can arrive as Gson
                    // LinkedTreeMap objects that initRightNumberView converts itself.
                    initRightNumberView((List) bean.company_info.tv_data);
                }
            }


        });
    }

    /**
     * Element 0 fills the h23 tile and element 1 fills the h24 tile. An element that is not a
     * LinkedTreeMap, or fails to convert, ends the method. With two elements where the first
     * fails, neither tile is updated; with one valid element, only h23 is filled.
     */
    private void initRightNumberView(List<Object> list) {
        if (list != null) {
            if (list.size() > 0) {
                Object object = list.get(0);
                HomeAdvanceBean.CompanyInfoBean.TvDataBean tvDataBean = null;
                if(object instanceof LinkedTreeMap) {
                    tvDataBean = GsonUtil.parseMapToBean(HomeAdvanceBean.CompanyInfoBean.TvDataBean.class, object);
                }
                if(tvDataBean == null) {
                    return;
                }
                h23Count.setText(String.valueOf(tvDataBean.value));
                h23Des.setText(tvDataBean.name);
                String iconUrl = ConstantsCommon.getImageUrl(tvDataBean.icon);
                GlideUtil.loadImage(mContext,iconUrl, h23Icon);
            }
            if (list.size() > 1) {
                Object object = list.get(1);
                HomeAdvanceBean.CompanyInfoBean.TvDataBean tvDataBean1 = null;
                if(object instanceof LinkedTreeMap) {
                    tvDataBean1 = GsonUtil.parseMapToBean(HomeAdvanceBean.CompanyInfoBean.TvDataBean.class, object);
                }
                if(tvDataBean1 == null) {
                    return;
                }
                h24Count.setText(String.valueOf(tvDataBean1.value));
                h24Des.setText(tvDataBean1.name);
                String iconUrl2 = ConstantsCommon.getImageUrl(tvDataBean1.icon);
                GlideUtil.loadImage(mContext,iconUrl2, h24Icon);
            }
        }
    }

    /**
     * Builds the colour border only once, so repeated calls just rebind the callback. Shimmer and
     * breathing are switched off, so their colour and duration settings have no visible effect.
     */
    private void initBorderView() {
        if (mColorFocusBorder == null) {
            mColorFocusBorder = new FocusBorder.Builder()
                    .asColor()
                    .shadowWidth(TypedValue.COMPLEX_UNIT_DIP, 20)
                    .shadowColor(getResources().getColor(R.color.colorShadow))
                    .borderWidth(TypedValue.COMPLEX_UNIT_DIP, 2.2f)
                    .borderColor(getResources().getColor(R.color.colorBorder))
                    .padding(2.0f)
                    .animDuration(200L)
                    .noShimmer()
                    .shimmerColor(getResources().getColor(R.color.colorShime))
                    .shimmerDuration(1000L)
                    .noBreathing()
                    .breathingDuration(3000L)
                    .animMode(AbsFocusBorder.Mode.TOGETHER)
                    .build(this);
        }
        mColorFocusBorder.boundGlobalFocusListener(focusCallback);
    }

    /**
     * Sets the text and marks the scroll view as borderless. For non-empty text it waits for
     * layout via post, because the widths are 0 before measurement.
     */
    private void initNoticeView(String notice) {
        noticeView.setText(notice);
        unBorderColorIds.add(noticeScrollView.getId());
        if (!TextUtils.isEmpty(notice)) {
            noticeView.post(() -> {
                //获取文本的长度
                int textWidth = noticeView.getWidth();
                int scrollWidth = noticeScrollView.getWidth();
                // The text starts at the larger of the two widths, so short text still enters from
                // the right edge, and it scrolls until fully off the left.
                int startX = textWidth;
                if (textWidth < scrollWidth) {
                    startX = scrollWidth;
                }
                TranslateAnimation animation = new TranslateAnimation(startX, -textWidth, 0, 0);
                //设置动画无限循环
                animation.setRepeatCount(Animation.INFINITE);
                //设置线性插值
                animation.setInterpolator(new LinearInterpolator());
                //根据长度设置速度
                long duration = (long) ((noticeScrollView.getWidth() + noticeView.getWidth()) / 0.1f);
                animation.setDuration(duration);
                noticeView.startAnimation(animation);
            });
        }
    }

    /**
     * Replaces the empty ticker with the organization notice; errors leave it empty.
     */
    private void getNoticeData() {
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
            public void onNext(Object tag, int code, String msg, AboutBean bean) {
                if (bean != null) {
                    initNoticeView(bean.notice);
                }
            }


        });
    }

    /**
     * Emits immediately and then every second; onNext ignores the emitted value and formats the
     * current wall-clock time itself. The subscription is kept so onDestroy can stop it.
     */
    private void setTimeView() {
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
                        timeView.setText(TimeUtils.milliseconds2String(System.currentTimeMillis(), TimeUtils.CN_YYYY_MM_DD_hh_mm_ss_aa));
                    }
                });
    }

    /**
     * The distribution row is shown only when a non-null notice arrives and is hidden on error,
     * cancel or a null body. The bean is kept so onStart/onStop know a marquee exists.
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
            public void onNext(Object tag, int code, String msg, DistributionNoticeBean bean) {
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
     * The user label follows bean.users. The divider, icon and marquee are shown or hidden
     * together depending on whether any seller entries exist, and each entry's desc becomes one
     * marquee line.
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
            List<String> msgList = new ArrayList<>();
            for (DistributionNoticeBean.DistributionNoticeSellerBean distributionNoticeSellerBean : bean.distribution_notice_seller) {
                msgList.add(distributionNoticeSellerBean.desc);
            }
            SimpleMF<String> marqueeFactory = new SimpleMF(mContext);
            marqueeFactory.setData(msgList);
            smvDistributionContent.setMarqueeFactory(marqueeFactory);
            smvDistributionContent.startFlipping();
        } else {
            vLine.setVisibility(View.GONE);
            distributionIcon.setVisibility(View.GONE);
            smvDistributionContent.setVisibility(View.GONE);
        }
    }

    /**
     * mContext must be set here, before onViewCreated, because every later section uses it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Restarts flipping only once data has been received, since before that no marquee factory has
     * been set.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (distributionNoticeBean != null) {
            smvDistributionContent.startFlipping();
        }
    }

    /**
     * Restarts the expert timer with the current list (a no-op while it is still null), resumes
     * the video and rebinds focus handling. This relies on initBorderView having run in
     * onViewCreated.
     */
    @Override
    public void onResume() {
        super.onResume();
        startSpecialView(expertTeamBeanList);
        videoPlayer.onVideoResume();
        mColorFocusBorder.boundGlobalFocusListener(focusCallback);
    }


    /**
     * Mirrors onResume: stops the expert timer, pauses the video, records the play position and
     * unbinds the focus listener.
     */
    @Override
    public void onPause() {
        super.onPause();
        cancelStartedTimer();
        videoPlayer.onVideoPause();
        mPlayPosition = videoPlayer.getPlayPosition();
        mColorFocusBorder.unBoundGlobalFocusListener();
    }

    /**
     * Stops the marquee only when one was started from received data.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (distributionNoticeBean != null) {
            smvDistributionContent.stopFlipping();
        }
    }

    /**
     * Releases all players through the shared manager and stops the one-second clock subscription.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        GSYCustomerVideoManager.releaseAllVideos();
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * Only swaps the Wi-Fi icon; the dialog text is decided separately when the button is clicked.
     */
    @Override
    public void onNetworkState(boolean isNetwork) {
        if (isNetwork) {
            changeWifi.setImageResource(R.drawable.icon_wifi);
        } else {
            changeWifi.setImageResource(R.drawable.icon_wifi_un);
        }
    }

    /**
     * Fills the weather row from a LivesBean; WetherConstants maps the weather string to a
     * drawable resource.
     */
    @Override
    protected void initWeatherInfo(WeatherBean.LivesBean livesBean) {
        locationWeather.setText(livesBean.city);
        iconWeather.setImageResource(WetherConstants.getWeatherIcon(livesBean.weather));
        temperatureWeather.setText(livesBean.temperature);
    }
}
