/*
 * Plays one video in a player view, switches the surrounding layout between a compact mode and a
 * full-screen mode as the hosting activity directs, and shows a scrolling distribution notice to
 * logged-in users. The URL and title saved by newInstance are read back in onViewCreated; there
 * the views are bound, the player is configured, playback starts, the host's full-screen flag is
 * applied and the notice is requested. When the host activity implements VideoCallbackHelper, it
 * reports the full-screen state, receives requests to go full screen and supplies the next source
 * when a video ends. Lifecycle callbacks pass pause, resume and release on to the player and start
 * or stop the marquee. changePlayPosition accumulates seek offsets until changedPosition applies
 * them and resets the total.
 */
package com.dorvevik.ygt.video;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gongwen.marqueen.SimpleMF;
import com.gongwen.marqueen.SimpleMarqueeView;
import com.dorvevik.ygt.R;
import com.dorvevik.ygt.bean.DistributionNoticeBean;
import com.dorvevik.ygt.bean.OrganizationBean;
import com.dorvevik.ygt.bean.VideoSourceBean;
import com.dorvevik.ygt.common.ConstantsCommon;
import com.dorvevik.ygt.common.SSOUtil;
import com.dorvevik.ygt.common.glide.GlideUtil;
import com.dorvevik.ygt.interfacehelper.VideoArgumentsHelper;
import com.dorvevik.ygt.interfacehelper.VideoCallbackHelper;
import com.dorvevik.ygt.network.ApiManager;
import com.dorvevik.ygt.network.CommonResponseCallback;
import com.dorvevik.ygt.widget.player.YGTVideoPlayer;
import com.owen.focus.AbsFocusBorder;
import com.owen.focus.FocusBorder;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoPlayFragment extends Fragment implements VideoArgumentsHelper {

    protected String title;
    protected TextView titleView;
    protected TextView organizationView;
    protected ImageView iconView;
    protected View vLine;
    protected ConstraintLayout clVideoRoot;
    protected String urlStr;
    protected YGTVideoPlayer videoPlayer;
    private OrientationUtils orientationUtils;
    protected SimpleMarqueeView<String> smvDistributionContent;
    protected LinearLayout layoutDistribution;
    protected TextView distributionUser;
    protected ImageView distributionIcon;
    /**
     * Non-null only after a notice request returned a bean; the lifecycle methods and
     * setFullScreen use it to decide whether the marquee has content to show or flip.
     */
    private DistributionNoticeBean distributionNoticeBean;
    /**
     * Stays null when the host activity does not implement VideoCallbackHelper.
     */
    private VideoCallbackHelper videoCallbackHelper;
    /**
     * Both borders are created lazily by their getters and shared by every focus listener that
     * uses them.
     */
    private FocusBorder mColorFocusBorder;
    private FocusBorder mWidthColorFocusBorder;

    //快进时间
    private int seekPosition = 0;

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them;
     * newInstance is what passes data in.
     */
    public VideoPlayFragment() {

    }

    /**
     * The URL goes under KEY_ID and the title under KEY_EXTRA; onViewCreated reads them back with
     * those keys.
     */
    public static VideoPlayFragment newInstance(String url, String title) {
        Bundle bundle = new Bundle();
        bundle.putString(ConstantsCommon.KEY_ID, url);
        bundle.putString(ConstantsCommon.KEY_EXTRA, title);
        VideoPlayFragment fragment = new VideoPlayFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Before Android M only this overload is called, so the callback is captured here; from M on
     * the Context overload does it, and the version check keeps the assignment in one place.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (getActivity() instanceof VideoCallbackHelper) {
                videoCallbackHelper = (VideoCallbackHelper) activity;
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getActivity() instanceof VideoCallbackHelper) {
            videoCallbackHelper = (VideoCallbackHelper) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself;
        // bindView caches the child views before onViewCreated uses them.
        View view = inflater.inflate(R.layout.fragment_video_play, container, false);
        bindView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A missing key yields the default, and the TextUtils.isEmpty check then skips autoplay.
        urlStr = getArguments().getString(ConstantsCommon.KEY_ID, "");
        title = getArguments().getString(ConstantsCommon.KEY_EXTRA, "");
        // The player is configured before the first setUp so its listeners and thumbnail are in
        // place when playback starts.
        initPlayerView();
        if (!TextUtils.isEmpty(urlStr)) {
            videoStart(urlStr, title);
        }
        // Matches the layout to the host's current mode right away rather than waiting for a later
        // setFullScreen call.
        if (videoCallbackHelper != null) {
            setFullScreen(videoCallbackHelper.getIsFullScreen());
        }
        // Runs last; its result arrives asynchronously and may change distribution visibility
        // after the layout has been set.
        getDistributionData();
    }

    /**
     * Does nothing when the user is not logged in, which leaves distributionNoticeBean null and
     * the layout as inflated. A returned bean shows and fills the notice; a null bean, an error or
     * a cancel hides it.
     */
    private void getDistributionData() {
        if (!SSOUtil.isLogin()) {
            return;
        }
        ApiManager.getInstance().getDistributionNotice(new CommonResponseCallback<DistributionNoticeBean>() {
            @Override
            public void onNext(Object tag, int resultCode, String message, DistributionNoticeBean bean) {
                if (bean != null) {
                    distributionNoticeBean =  bean;
                    layoutDistribution.setVisibility(View.VISIBLE);
                    initDistribution(bean);
                } else {
                    distributionNoticeBean = null;
                    layoutDistribution.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Object tag, com.tamic.novate.Throwable throwable) {
                layoutDistribution.setVisibility(View.GONE);

            }

            @Override
            public void onCancel(Object tag, com.tamic.novate.Throwable throwable) {
                layoutDistribution.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The user name is shown only when users is present. An empty or missing seller list hides the
     * divider, icon and marquee; otherwise each seller's desc becomes one flipping line, so two
     * sellers give a two-line marquee.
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
        if (bean.distribution_notice_seller == null || bean.distribution_notice_seller.size() <= 0) {
            vLine.setVisibility(View.GONE);
            distributionIcon.setVisibility(View.GONE);
            smvDistributionContent.setVisibility(View.GONE);
        } else {
            vLine.setVisibility(View.VISIBLE);
            distributionIcon.setVisibility(View.VISIBLE);
            smvDistributionContent.setVisibility(View.VISIBLE);
            List<String> list = new ArrayList<>();
            for (DistributionNoticeBean.DistributionNoticeSellerBean data : bean.distribution_notice_seller) {
                list.add(data.desc);
            }
            SimpleMF marqueeFactory = new SimpleMF(getActivity());
            marqueeFactory.setData(list);
            smvDistributionContent.setMarqueeFactory(marqueeFactory);
            smvDistributionContent.startFlipping();
        }
        // onNext made the layout visible unconditionally, so it is hidden again when the host is
        // in compact mode; setFullScreen shows it later.
        if (!videoCallbackHelper.getIsFullScreen()) {
            layoutDistribution.setVisibility(View.GONE);
        }
    }

    /**
     * Sets up the player for D-pad navigation. Focusing the full-screen button, the start button
     * or the root reveals the control bar when it is hidden and draws a focus border. Clicking the
     * full-screen button or the root asks the host to go full screen; in full screen a root click
     * toggles play and pause instead.
     */
    private void initPlayerView() {
        ImageView imageView = new ImageView(getActivity());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(R.drawable.home_bg);
        videoPlayer.setThumbImageView(imageView);
        videoPlayer.getTitleTextView().setVisibility(View.GONE);
        videoPlayer.getBackButton().setVisibility(View.GONE);
        // Created here and released in onDestroy.
        orientationUtils = new OrientationUtils(getActivity(), videoPlayer);
        videoPlayer.getFullscreenButton().setVisibility(View.VISIBLE);
        videoPlayer.getFullscreenButton().setFocusable(true);
        videoPlayer.getFullscreenButton().setClickable(true);
        videoPlayer.getFullscreenButton().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (!videoPlayer.getBottomContainerVisible()) {
                        videoPlayer.onClickUiToggle();
                    }
                    // Scales the focused button by 1.2 in both directions with a corner radius of
                    // 0.
                    getColorFocusBorder().onFocus(v, FocusBorder.OptionsFactory.get(1.2f, 1.2f, 0f));
                } else {
                    getColorFocusBorder().setVisible(false);
                }
            }
        });
        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!videoCallbackHelper.getIsFullScreen()) {
                    Toast.makeText(getActivity(), "全屏", Toast.LENGTH_SHORT).show();
                    getColorFocusBorder().setVisible(false);
                    videoCallbackHelper.fullScreenListener(true);
                    videoPlayer.startDismissControlViewTimer();
                }
            }
        });
        videoPlayer.getStartButton().setFocusable(true);
        videoPlayer.getStartButton().setClickable(true);
        videoPlayer.getStartButton().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Keeps the controls on screen while the start button has focus; they only
                    // auto-hide after focus moves elsewhere.
                    videoPlayer.cancelDismissControlViewTimer();
                    if (!videoPlayer.getBottomContainerVisible()) {
                        videoPlayer.onClickUiToggle();
                    }
                    // The width argument matters only on the first call, because
                    // getWidthColorFocusBorder caches the border it builds.
                    getWidthColorFocusBorder(2).onFocus(v, FocusBorder.OptionsFactory.get(1.2f, 1.2f, 72f));
                } else {
                    getWidthColorFocusBorder(2).setVisible(false);
                }

            }
        });
        // Leaves the bottom progress bar out of D-pad focus, so focus moves between the buttons
        // and the root.
        videoPlayer.getBottomProgressBar().setFocusable(false);
        clVideoRoot.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (!videoPlayer.getBottomContainerVisible()) {
                        videoPlayer.onClickUiToggle();
                    }
                    getWidthColorFocusBorder(2).onFocus(v, FocusBorder.OptionsFactory.get(1f, 1f, 2f));
                } else {
                    // Losing focus restarts the hide timer so the control bar disappears again
                    // after a delay.
                    videoPlayer.startDismissControlViewTimer();
                    getWidthColorFocusBorder(2).setVisible(false);
                }
            }
        });
        clVideoRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!videoCallbackHelper.getIsFullScreen()) {
                    getWidthColorFocusBorder(2).setVisible(false);
                    videoCallbackHelper.fullScreenListener(true);
                    videoPlayer.startDismissControlViewTimer();
                } else {
                    videoPlayer.clickStartIcon();
                }
            }
        });

        videoPlayer.setIsTouchWiget(true);
        //不循环
        videoPlayer.setLooping(false);
        // Looping is off, so each completion asks the host for the next source; a null source ends
        // playback.
        videoPlayer.setVideoStateListener(new YGTVideoPlayer.VideoStateListener() {
            @Override
            public void onAutoCompletion() {
                VideoSourceBean next = videoCallbackHelper.getNextVideoSource();
                if (next != null) {
                    videoStart(next.url, next.title);
                }
            }
        });
    }

    /**
     * The title goes into the fragment's own TextView, and the player's built-in title stays empty
     * because initPlayerView hides it.
     */
    private void videoStart(String url, String title) {
        //设置title
        titleView.setText(title);
        //设置播放url
        videoPlayer.setUp(url, true, "");
        //开始自动播放
        videoPlayer.startPlayLogic();
    }

    /**
     * IDs come from fragment_video_play; every view the other methods touch is cached here.
     */
    private void bindView(View view) {
        videoPlayer = view.findViewById(R.id.video_player);
        titleView = view.findViewById(R.id.tv_video_title);
        clVideoRoot = view.findViewById(R.id.cl_video_root);
        organizationView = view.findViewById(R.id.tv_video_header_name);
        iconView = view.findViewById(R.id.iv_video_icon);
        vLine = view.findViewById(R.id.v_v_line);
        smvDistributionContent = view.findViewById(R.id.smv_distribution_notice_content);
        layoutDistribution = view.findViewById(R.id.layout_distribution_layout);
        distributionUser = view.findViewById(R.id.tv_distribution_notice_user);
        distributionIcon = view.findViewById(R.id.iv_distribution_notice_icon);
    }

    /**
     * Pairs with onPause so playback halts while the fragment is not in the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        videoPlayer.onVideoResume();
    }

    /**
     * Pairs with onStop, flipping the marquee only once a notice has been loaded.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (distributionNoticeBean != null) {
            smvDistributionContent.startFlipping();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        videoPlayer.onVideoPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (distributionNoticeBean != null) {
            smvDistributionContent.stopFlipping();
        }
    }

    /**
     * Frees the player and the orientation listener created in initPlayerView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        videoPlayer.release();
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
    }

    /**
     * Builds a border with width 0, so only its shadow and colour show; it is created once and
     * reused.
     */
    protected FocusBorder getColorFocusBorder() {
        if (mColorFocusBorder == null) {
            mColorFocusBorder = getFocusBorder(0);
        }
        return mColorFocusBorder;
    }

    /**
     * The first call fixes the width; later calls return the cached border whatever width they
     * pass.
     */
    protected FocusBorder getWidthColorFocusBorder(float width) {
        if (mWidthColorFocusBorder == null) {
            mWidthColorFocusBorder = getFocusBorder(width);
        }
        return mWidthColorFocusBorder;
    }

    /**
     * Builds a colour focus border bound to this fragment: a 20dp shadow, the given border width
     * in dp, padding 2, a 300 ms move animation, a 1000 ms shimmer and a 3000 ms breathing cycle,
     * with the animations run one after another.
     */
    protected FocusBorder getFocusBorder(float borderWidth) {
        return new FocusBorder.Builder()
                .asColor()
                .shadowWidth(TypedValue.COMPLEX_UNIT_DIP, 20)
                .shadowColor(getResources().getColor(R.color.colorShadow))
                .borderWidth(TypedValue.COMPLEX_UNIT_DIP, borderWidth)
                .borderColor(getResources().getColor(R.color.colorBorder))
                .padding(2)
                .animDuration(300)
                .shimmerColor(getResources().getColor(R.color.colorShime))
                .shimmerDuration(1000)
                .breathingDuration(3000)
                .animMode(AbsFocusBorder.Mode.SEQUENTIALLY)
                .build(this);
    }

    /**
     * Implements the interface method, not Fragment.setArguments(Bundle); it restarts playback
     * with the new source and leaves the stored Bundle unchanged.
     */
    @Override
    public void setArguments(String playTitle, String playUrl) {
        videoStart(playUrl, playTitle);
    }

    @Override
    public void changePlayState() {
        videoPlayer.clickStartIcon();
    }

    /**
     * Full screen shows the organisation header and hides the title, then restores the notice when
     * one was loaded; compact mode reverses each of these and stops the marquee.
     */
    @Override
    public void setFullScreen(boolean isFullScreen) {
        if (isFullScreen) {
            setOrganizationData();
            titleView.setVisibility(View.GONE);
            if (distributionNoticeBean != null) {
                layoutDistribution.setVisibility(View.VISIBLE);
                smvDistributionContent.startFlipping();
            }
        } else {
            organizationView.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);
            iconView.setVisibility(View.GONE);
            if (distributionNoticeBean != null) {
                layoutDistribution.setVisibility(View.GONE);
                smvDistributionContent.stopFlipping();
            }
        }
    }

    /**
     * Does nothing when logged out, so the header stays hidden. Otherwise it shows the seller
     * company's name and circular logo, or the default title text and logo when the organisation
     * or its company is absent.
     */
    private void setOrganizationData() {
        if (SSOUtil.isLogin()) {
            OrganizationBean organizationBean = SSOUtil.getOrganizationData();
            String company;
            if (organizationBean != null && organizationBean.seller_company != null) {
                company = organizationBean.seller_company.name;
                organizationView.setText(company);

                String imgUrl = ConstantsCommon.getImageUrl(organizationBean.seller_company.img_resource.src);

                GlideUtil.loadCircleImage(getActivity(), imgUrl, iconView);
            } else {
                company = getString(R.string.tip_logo_title);
                organizationView.setText(company);
                iconView.setImageResource(R.drawable.logo);
            }
            organizationView.setVisibility(View.VISIBLE);
            iconView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Offsets add up across calls: three calls with +10 give 30, and two with -10 give -20. The
     * absolute value drives the player's drag-seek setup, while the signed value gives the
     * direction of the simulated horizontal move.
     */
    public void changePlayPosition(int offset) {
        this.seekPosition = this.seekPosition + offset;
        videoPlayer.touchSurfaceMoveFullLogic(Math.abs(seekPosition), 0);
        videoPlayer.touchSurfaceMove(seekPosition, 0, 0);
    }

    /**
     * Resetting the total first makes the next run of changePlayPosition calls start from zero
     * instead of from the previous seek.
     */
    public void changedPosition() {
        seekPosition = 0;
        videoPlayer.startDismissControlViewTimer();//隐藏滑动
        videoPlayer.touchSurfaceUp();//快进快退
        videoPlayer.startProgressTimer();//恢复进度更新
    }
}
