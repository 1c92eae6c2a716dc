/*
 * Drives a TV-style video screen: categories fetched from the server fill the left menu, choosing
 * one fetches its videos into the sub list, and choosing a video passes its title and URL to the
 * embedded VideoPlayFragment. The fields currentPlayType, currentPlayList, currentPlayPosition and
 * videoId describe what is playing, while currentLoadType records which category the sub list
 * shows, so the two lists can differ. isPlaying decides whether a freshly loaded list starts
 * playback or only updates selection. When a video ends, the fragment calls getNextVideoSource,
 * which follows the loop mode and may fetch or reuse the next category's cached list. Full screen
 * hides the lists, and leaving it rebuilds them from the cache; a clock and a scrolling notice run
 * alongside.
 */
package com.dorvevik.ygt.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvevik.ygt.R;
import com.dorvevik.ygt.bean.AboutBean;
import com.dorvevik.ygt.bean.CatBean;
import com.dorvevik.ygt.bean.OrganizationBean;
import com.dorvevik.ygt.bean.VideoBean;
import com.dorvevik.ygt.bean.VideoSourceBean;
import com.dorvevik.ygt.common.ConstantsCommon;
import com.dorvevik.ygt.common.CycleModelUtil;
import com.dorvevik.ygt.common.DisplayCommon;
import com.dorvevik.ygt.common.OPENLOG;
import com.dorvevik.ygt.common.SSOUtil;
import com.dorvevik.ygt.common.TimeUtils;
import com.dorvevik.ygt.common.glide.GlideUtil;
import com.dorvevik.ygt.interfacehelper.VideoCallbackHelper;
import com.dorvevik.ygt.network.ApiManager;
import com.dorvevik.ygt.network.CommonResponseCallback;
import com.dorvevik.ygt.widget.CustomerRecyclerView;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Implements VideoCallbackHelper so the play fragment can ask for the next source and report
 * full-screen changes back to this screen.
 */
public class VideoListMainActivity extends BaseActivity implements VideoCallbackHelper {

    /**
     * 所有视频循环
     */
    private static final int ALL_VIDEO_CYCLE = 2;

    /**
     * 单个视频类型循环
     */
    private static final int SINGLE_VIDEO_TYPE_CYCLE = 1;

    /**
     * 单个视频循环
     */
    private static final int SINGLE_VIDEO_CYCLE = 0;

    /**
     * Adapter of the category menu; it is created in initAdapter and must exist before the
     * category request returns.
     */
    protected VideoMenuAdapter menuAdapter;

    /**
     * Adapter of the video list for the category in currentLoadType; its data is what sub-list
     * clicks index into.
     */
    protected VideoSubMenuAdapter subMenuAdapter;

    /**
     * Clock ticker started in setTimeView and unsubscribed in onDestroy.
     */
    private Subscription subscription;

    /**
     * 当前播放的视频类型
     */
    private String currentPlayType = "";

    /**
     * 当前子列表显示的视频类型
     */
    private String currentLoadType = "";

    /**
     * List that currentPlayPosition indexes into; it may belong to a category other than the one
     * shown in the sub list.
     */
    private List<VideoBean> currentPlayList;

    /**
     * Categories in server order; getNextVideoType walks this list to advance the category in
     * all-video loop mode.
     */
    private List<CatBean> catBeans;

    /**
     * Index of the playing video in currentPlayList; -1 until the first list loads.
     */
    private int currentPlayPosition = -1;

    /**
     * Id of the playing video, first taken from the launch extras; updateSubMenuData only looks it
     * up when it is above 0.
     */
    private int videoId = -1;

    /**
     * While true, the lists are hidden, selection changes are skipped and the seek keys are
     * forwarded to the fragment.
     */
    private boolean isFullScreen;

    /**
     * Becomes true in setPlayData; while it is true, a newly loaded list does not restart
     * playback.
     */
    private boolean isPlaying = false;

    /**
     * Video lists cached by category id string, written only when a list starts playback;
     * unFullScreen and all-video looping read from it.
     */
    private Map<String, List<VideoBean>> allVideoMap = new HashMap<String, List<VideoBean>>();

    /**
     * 左上角Logo布局
     */
    protected ConstraintLayout logoLayout;

    /**
     * 菜单按钮栏
     */
    protected CustomerRecyclerView rvMenu;

    /**
     * 视频列表
     */
    protected CustomerRecyclerView rvSubMenu;

    /**
     * 视频播放主Fragment
     */
    protected VideoPlayFragment videoPlayFragment;

    /**
     * 视频播放Fragment的父布局，主要是用控制全屏、正常切换的时候，Fragment的布局大小
     */
    protected FrameLayout flContainer;

    /**
     * 内容布局
     */
    protected ConstraintLayout contentLayout;

    /**
     * 左上角图标IV
     */
    protected ImageView logoLayoutIcon;

    /**
     * 左上角标题
     */
    protected TextView logoLayoutName;

    /**
     * 退出主界面 TV
     */
    protected TextView backMain;

    /**
     * 循环模式 TV
     */
    protected TextView cycleType;

    /**
     * 公告滚动View（HorizontalScrollView）
     */
    protected HorizontalScrollView hsvNotice;

    /**
     * 公告内容TV
     */
    protected TextView noticeView;

    /**
     * 公告图标IV
     */
    protected ImageView noticeIconView;

    /**
     * 时间TV
     */
    protected TextView logoLayoutTime;

    /**
     * 正常状态下底部view（多个控件的父布局）
     */
    protected LinearLayout bottomLayout;

    /**
     * 每一次点击后，需要调用{@link CycleModelUtil#setCycleModel(int)} 方法保存选择模式
     * 当退出APP，再次进入APP的时候，界面恢复到上一次的循环模式状态
     */
    private int recyclerModel = SINGLE_VIDEO_CYCLE;

    /**
     * Views are bound before initView and initAdapter use them, and the fragment is attached
     * before any data callback can call setPlayData on it. The saved loop mode is passed as-is
     * rather than -1, so it is only displayed and saved, not advanced.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        getArguments();
        bindView();
        initView();
        initAdapter();
        setNoticeData();
        if (SSOUtil.isLogin()) {
            setOrganizationData();
        }
        getVideoTypeData();
        showPlayFragment();
        OPENLOG.initTag("VideoListMainActivity", true);
        setTimeView();
        //设置循环模式
        recyclerModel = CycleModelUtil.getCycleModel();
        changeRecyclerModel(recyclerModel);
    }

    /**
     * Reads the extras written by start; a missing videoId comes back from Bundle.getInt as 0,
     * which updateSubMenuData treats as no requested video.
     */
    private void getArguments() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            currentPlayType = bundle.getString("type");
            videoId = bundle.getInt("videoId");
        }
    }

    /**
     * 获取客户信息
     */
    private void setOrganizationData() {
        // Uses the seller's name and circular logo when organization data is present, and the
        // bundled title and logo otherwise.
        OrganizationBean organizationBean = SSOUtil.getOrganizationData();
        if (organizationBean != null && organizationBean.seller_company != null) {
            String sellerTitle = organizationBean.seller_company.name;
            logoLayoutName.setText(sellerTitle);
            String imgUrl = organizationBean.seller_company.img_resource.src;
            GlideUtil.loadCircleImage(this, ConstantsCommon.getImageUrl(imgUrl), logoLayoutIcon);
        } else {
            logoLayoutName.setText(R.string.tip_logo_title);
            logoLayoutIcon.setImageResource(R.drawable.logo);
        }
    }

    /**
     * 初始化公告滚动内容，布局完成后执行滚动动画
     *
     * @param name 公告内容
     */
    private void initNoticeView(String name) {
        // An empty or null notice is still set as text, but no animation starts.
        noticeView.setText(name);
        if(!TextUtils.isEmpty(name)){
            //等待布局完成后再获取宽度
            noticeView.post(() -> {
                int textWidth = noticeView.getWidth();
                int visibleWidth = hsvNotice.getWidth();
                TranslateAnimation animation;
                /**
                 * 从两者中较宽的位置开始向左滚动，直到文字完全移出
                 */
                if(textWidth >= visibleWidth){
                    // The text starts just past the right edge of the wider of the two and ends
                    // one text width past the left edge, so it fully leaves the view before
                    // repeating.
                    animation = new TranslateAnimation(textWidth,
                            -textWidth, 0, 0);
                }else {
                    animation = new TranslateAnimation(visibleWidth, -textWidth,
                            0, 0);
                }
                animation.setRepeatCount(Animation.INFINITE);           //设置循环
                animation.setInterpolator(new LinearInterpolator());        //匀速动画效果
                /**
                 * 滚动时长=(visibleWidth+textWidth)/ 0.1f
                 */
                animation.setDuration((long) ((hsvNotice.getWidth() + noticeView.getWidth()) / 0.1f));
                noticeView.startAnimation(animation);
            });
        }
    }

    /**
     * The notice is fetched only for a logged-in user; failed or cancelled requests leave the
     * notice empty.
     */
    private void setNoticeData() {
        if (SSOUtil.isLogin()) {
            ApiManager.getInstance().getAboutInfo(SSOUtil.getOrganization(), new CommonResponseCallback<AboutBean>() {
                @Override
                public void onNext(Object tag, int code, String msg, AboutBean bean) {
                    if (bean != null) {
                        initNoticeView(bean.notice);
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
    }

    /**
     * 设置页面左上角的时间
     */
    private void setTimeView() {
        // Ticks immediately and then once a second; the mapped value is ignored, and each tick
        // only redraws the current time.
        subscription = Observable.interval(0, 1, TimeUnit.SECONDS).map(new Func1<Long, Long>() {
            @Override
            public Long call(Long aLong) {
                return null;
            }
        }).subscribeOn(Schedulers.io())//io线程进行发射
                .observeOn(AndroidSchedulers.mainThread())//结果在UI线程中处理
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Long aLong) {
                        // Null check guards a tick arriving when the view is missing.
                        if (logoLayoutTime != null) {
                            logoLayoutTime.setText(TimeUtils.milliseconds2String(System.currentTimeMillis(), TimeUtils.CN_YYYY_MM_DD_hh_mm_ss_aa));
                        }
                    }
                });
    }

    private void getVideoTypeData() {
        // Turns the server's id-to-name map into CatBeans in the map's iteration order; each key
        // is parsed with Integer.valueOf, so a non-numeric key throws NumberFormatException inside
        // the callback.
        ApiManager.getInstance().getVideoType(new CommonResponseCallback<LinkedHashMap<String, String>>() {
            @Override
            public void onNext(Object tag, int code, String msg, LinkedHashMap<String, String> bean) {
                if (bean != null) {
                    Set<String> keySet = bean.keySet();
                    catBeans = new ArrayList<>();
                    for (String key : keySet) {
                        CatBean catBean = new CatBean();
                        catBean.id = Integer.valueOf(key);
                        catBean.project_name = bean.get(key);
                        catBeans.add(catBean);
                    }
                    menuAdapter.setDatas(catBeans);
                    menuAdapter.notifyDataSetChanged();
                    if (catBeans.size() > 0) {
                        // A category passed in at launch is selected and loaded; otherwise the
                        // first category is. An empty map loads nothing.
                        if (!TextUtils.isEmpty(currentPlayType)) {
                            setMenuSelectPosition(getPositionByType(catBeans, currentPlayType));
                            getVideoListData(Integer.valueOf(currentPlayType));
                        } else {
                            getVideoListData(catBeans.get(0).id);
                            setMenuSelectPosition(0);
                        }
                    }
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
     * Shortcut that always refreshes the sub list with the loaded data.
     */
    private void getVideoListData(int video_type) {
        getVideoListData(true, video_type);
    }

    /**
     * 获取指定类型的视频列表数据
     *
     * @param type
     */
    private void getVideoListData(boolean isUpdateUi, int type) {
        showLoading();
        ApiManager.getInstance().getVideoList(type, new CommonResponseCallback<List<VideoBean>>() {
            @Override
            public void onNext(Object tag, int code, String msg, List<VideoBean> bean) {
                cancelLoading();
                updateSubMenuData(bean, isUpdateUi, String.valueOf(type));
            }

            @Override
            public void onError(Object tag, com.tamic.novate.Throwable e) {
                cancelLoading();
            }

            @Override
            public void onCancel(Object tag, com.tamic.novate.Throwable e) {
                cancelLoading();
            }
        });
    }

    /**
     * Replays a cached list through updateSubMenuData without a request; nothing happens if the
     * key was never cached.
     */
    private void updateMenuDataByCacheData(boolean isUpdateUi, String cacheKey) {
        if (allVideoMap.containsKey(cacheKey)) {
            updateSubMenuData(allVideoMap.get(cacheKey), isUpdateUi, cacheKey);
        }
    }

    /**
     * A null or empty list is ignored entirely, so the previous sub list and playback stay as they
     * were.
     */
    private void updateSubMenuData(List<VideoBean> data, boolean isUpdateUi, String currentLoadType) {
        if (data != null && data.size() > 0) {
            if (isUpdateUi) {
                subMenuAdapter.setDatas(data);
                subMenuAdapter.notifyDataSetChanged();
                this.currentLoadType = currentLoadType;
            }
            if (!isPlaying) {
                // Example: the launch type is "3", videoId is 17, and the loaded list for "3" has
                // id 17 at index 4, so playback starts at 4. Any other case starts at 0, including
                // an id not found in the list.
                if (currentPlayType.equals(String.valueOf(currentLoadType)) && videoId > 0) {
                    currentPlayPosition = getPositionById(data, videoId);
                } else {
                    currentPlayPosition = 0;
                }
                //设置视频数据源和播放
                setPlayData(data.get(currentPlayPosition));
                currentPlayList = data;
                // The cache key is currentPlayType, which setPlayData has just set from the chosen
                // video's type.
                if (!allVideoMap.containsKey(currentPlayType)) {
                    allVideoMap.put(currentPlayType, currentPlayList);
                }
                if (isUpdateUi)
                    setSubMenuSelectPosition(currentPlayPosition);
            } else {
                // While something is already playing, the highlight appears only if the loaded
                // category is the playing one; otherwise it is cleared with -1.
                if (currentPlayType.equals(String.valueOf(currentLoadType))) {
                    if (isUpdateUi)
                        setSubMenuSelectPosition(currentPlayPosition);      //设置子菜单选中指定位置视频
                } else {
                    setSubMenuSelectPosition(-1);   //设置子视频列表的选中状态为空
                }
            }
            if (isUpdateUi) {
                setMenuSelectPosition(getPositionByType(catBeans, currentPlayType));    // 设置选中超级菜单（Tab）指定位置Item
            }
        }
    }

    /**
     * 设置选中超级菜单（Tab）指定位置Item
     * @param position 指定的超级菜单位置
     */
    private void setMenuSelectPosition(int position) {
        // In full screen the menu is hidden, so selection is skipped. The 500 ms delay gives the
        // smooth scroll time to bring the item on screen before it is selected.
        if (!isFullScreen) {
            rvMenu.smoothScrollToPosition(position);
            rvMenu.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rvMenu.setSelectedPosition(position);
                }
            }, 500);
        }
    }

    /**
     * 设置子菜单RecyclerView指定位置ItemView焦点
     * @param position 指定的子菜单ItemView位置
     */
    private void setSubMenuSelectPosition(int position) {
        if (!isFullScreen) {
            // -1 only clears the selection; there is nothing to scroll to.
            if (position >= 0) {
                rvSubMenu.smoothScrollToPosition(position);
            }
            rvSubMenu.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rvSubMenu.setSelectedPosition(position);
                }
            }, 500);
        }
    }

    /**
     * Matches the category id as a string; a null list or an unknown type falls back to position
     * 0.
     */
    private int getPositionByType(List<CatBean> data, String type) {
        if (data == null) return 0;
        for (int i = 0; i < data.size(); i++) {
            if (String.valueOf(data.get(i).id).equals(type)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * 根据视频id，获取视频在列表中位置
     *
     * @param data
     * @param id
     * @return
     */
    private int getPositionById(List<VideoBean> data, int id) {
        // Linear search by id; when the id is not found it returns 0, so playback falls back to
        // the first video.
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).id == id) {
                return i;
            }
        }
        return 0;
    }

    /**
     * 布局正常播放Fragment（{@link VideoPlayFragment}) ，后续的布局切换操作仅仅是操作VideoPlayFragment内部的UI
     * 模块
     */
    private void showPlayFragment() {
        // The fragment is created once and reused; later mode changes only alter its internal UI
        // and the container's margins.
        if (videoPlayFragment == null) {
            videoPlayFragment = VideoPlayFragment.newInstance("", "");
        }
        getFragmentManager().beginTransaction().replace(R.id.fl_container, videoPlayFragment, "").commit();
    }

    /**
     * 设置要播放的视频数据
     *
     * @param videoBean
     */
    private void setPlayData(VideoBean videoBean) {
        // Playing type and id are taken from the video itself, so choosing a video can also change
        // currentPlayType. Setting isPlaying stops later list loads from restarting playback.
        videoId = videoBean.id;
        currentPlayType = videoBean.type;
        subMenuAdapter.setSelectedId(videoId);
        isPlaying = true;
        String videoUrl = ConstantsCommon.getVideoUrl(videoBean.video_resource.src_url);
        videoPlayFragment.setArguments(videoBean.title, videoUrl);
    }

    private void initAdapter() {
        menuAdapter = new VideoMenuAdapter(this);
        subMenuAdapter = new VideoSubMenuAdapter(this);
        rvMenu.setAdapter(menuAdapter);
        rvSubMenu.setAdapter(subMenuAdapter);
    }

    private void initView() {
        rvMenu.setLayoutManager(new LinearLayoutManager(this));
        rvSubMenu.setLayoutManager(new LinearLayoutManager(this));
        // Back button closes this screen, and the loop-mode label cycles to the next mode on each
        // click.
        backMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        cycleType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeRecyclerModel(-1);
            }
        });
        // Re-clicking the category already shown in the sub list only updates the menu selection
        // and does not fetch again.
        rvMenu.setOnItemListener(new CustomerRecyclerView.OnItemListener() {
            @Override
            public void onItemClick(RecyclerView parent, View itemView, int position) {
                CatBean catBean = menuAdapter.getItem(position);
                String cateId = String.valueOf(catBean.id);
                menuAdapter.setSelectedId(cateId);
                //如果子列表已是点击的分类，就不重新加载子列表
                if (!cateId.equals(currentLoadType)) {
                    getVideoListData(catBean.id);
                }
            }

            @Override
            public void onItemFocused(RecyclerView parent, View itemView, int position, boolean hasFocus) {

            }
        });
        rvSubMenu.setOnItemListener(new CustomerRecyclerView.OnItemListener() {
            @Override
            public void onItemClick(RecyclerView parent, View itemView, int position) {
                // The click is resolved against the visible sub list, which then becomes the play
                // list.
                currentPlayList = subMenuAdapter.getDatas();
                VideoBean videoBean = currentPlayList.get(position);
                // Clicking the video that is already playing calls changePlayState on the fragment
                // instead of restarting it; the type check keeps the same index in another
                // category from matching.
                if (position == currentPlayPosition && currentPlayType.equals(videoBean.type)) {//如果选择的是正在播放的
                    videoPlayFragment.changePlayState();
                } else {
                    currentPlayPosition = position;
                    setPlayData(videoBean);
                }
            }

            @Override
            public void onItemFocused(RecyclerView parent, View itemView, int position, boolean hasFocus) {

            }
        });
    }

    /**
     * An argument of -1 means the user clicked: the mode advances 0 to 1 to 2 and wraps back to 0,
     * so from 2 it becomes 0. Any other argument leaves the field unchanged, and the current mode
     * is only labelled and saved. The mode indexes recycler_type_array, so the array needs an
     * entry for each of the three modes.
     */
    private void changeRecyclerModel(int recyclerModel) {
        if (recyclerModel == -1) {     //如果是手动切换
            if (this.recyclerModel == ALL_VIDEO_CYCLE) {
                this.recyclerModel = SINGLE_VIDEO_CYCLE;
            } else {
                this.recyclerModel++;
            }
        }
        String[] array = getResources().getStringArray(R.array.recycler_type_array);
        cycleType.setText(array[this.recyclerModel]);
        CycleModelUtil.setCycleModel(this.recyclerModel);
    }

    private void bindView() {
        logoLayoutIcon = (ImageView) findViewById(R.id.logo_layout_icon);
        logoLayoutName = (TextView) findViewById(R.id.logo_layout_name);
        backMain = (TextView) findViewById(R.id.tv_back_main);
        cycleType = (TextView) findViewById(R.id.tv_cycle_type);
        logoLayoutTime = (TextView) findViewById(R.id.logo_layout_time);
        logoLayout = (ConstraintLayout) findViewById(R.id.logo_layout);
        rvMenu = (CustomerRecyclerView) findViewById(R.id.rv_menu);
        rvSubMenu = (CustomerRecyclerView) findViewById(R.id.rv_sub_menu);
        flContainer = (FrameLayout) findViewById(R.id.fl_container);
        contentLayout = (ConstraintLayout) findViewById(R.id.content_layout);
        noticeView = (TextView)findViewById(R.id.notice_view);
        hsvNotice = (HorizontalScrollView)findViewById(R.id.hsv_notice);
        bottomLayout = (LinearLayout)findViewById(R.id.bottom_layout);
        noticeIconView = (ImageView)findViewById(R.id.iv_notice_icon);
    }

    /**
     * Returns null when the next category must be fetched first, and also on any exception, such
     * as currentPlayList being null or empty.
     */
    @Override
    public VideoSourceBean getNextVideoSource() {
        try {
            switch (recyclerModel) {
                case SINGLE_VIDEO_TYPE_CYCLE:
                    //循环当前类型下视频
                    if (currentPlayPosition == currentPlayList.size() - 1) {
                        currentPlayPosition = 0;
                    } else {
                        ++currentPlayPosition;
                    }
                    break;
                case ALL_VIDEO_CYCLE:
                    //当前类型播放完后切换到下一个类型
                    if (currentPlayPosition == currentPlayList.size() - 1) {
                        String nextType = getNextVideoType();
                        if (!TextUtils.isEmpty(nextType)) {
                            currentPlayPosition = 0;
                            if (!allVideoMap.containsKey(nextType)) {
                                //当前数据源里没有缓存下一个类型的数据，会执行这里
                                isPlaying = false;
                                getVideoListData(true, Integer.valueOf(nextType));
                                return null;      //数据加载完成后在updateSubMenuData里设置播放
                            } else {
                                //已有下一个类型的视频缓存，记录当前类型和播放列表
                                currentPlayType = nextType;
                                currentPlayList = allVideoMap.get(currentPlayType);

                            }
                        }
                    } else {
                        ++currentPlayPosition;
                    }
                    break;
                case SINGLE_VIDEO_CYCLE:
                default:
                    //重复播放当前视频
                    break;
            }
            // The sub list highlight moves only when it is showing the playing category.
            VideoBean videoBean = currentPlayList.get(currentPlayPosition);
            if (currentPlayType.equals(videoBean.type) && currentLoadType.equals(videoBean.type)) {
                setSubMenuSelectPosition(currentPlayPosition);
            }
            videoId = videoBean.id;
            subMenuAdapter.setSelectedId(videoId);
            VideoSourceBean next = new VideoSourceBean();
            next.title = videoBean.title;
            next.url = ConstantsCommon.getVideoUrl(videoBean.video_resource.src_url);
            return next;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获得下一个类型
     *
     * @return 最后一个类型之后循环回第一个
     */
    private String getNextVideoType() {
        // Finds the index of the playing category, with 0 if none matches, and returns the one
        // after it, wrapping past the last. Example: with 3 categories, index 2 gives index 0.
        int index = 0;
        for (int i = 0; i < catBeans.size(); i++) {
            CatBean catBean = catBeans.get(i);
            if (currentPlayType.equals(String.valueOf(catBean.id))) {
                index = i;
            }
        }
        index = index < catBeans.size() - 1 ? index + 1 : 0;
        return String.valueOf(catBeans.get(index).id);
    }

    @Override
    public boolean getIsFullScreen() {
        return isFullScreen;
    }

    /**
     * 切换成全屏模式
     */
    private void setFullScreen() {
        isFullScreen = true;
        // Full screen removes the container's margins and hides the logo, bottom bar and both
        // lists.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) flContainer.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        flContainer.setLayoutParams(layoutParams);
        bottomLayout.setVisibility(View.GONE);
        logoLayout.setVisibility(View.GONE);
        rvMenu.setVisibility(View.GONE);
        rvSubMenu.setVisibility(View.GONE);
        videoPlayFragment.setFullScreen(true);

    }

    /**
     * 切换成正常模式
     */
    private void unFullScreen() {
        isFullScreen = false;
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) flContainer.getLayoutParams();
        // Restores 25 dp side margins and the hidden views.
        layoutParams.setMargins((int) DisplayCommon.dp2px(this, 25), 0, (int) DisplayCommon.dp2px(this, 25), 0);
        flContainer.setLayoutParams(layoutParams);
        bottomLayout.setVisibility(View.VISIBLE);
        logoLayout.setVisibility(View.VISIBLE);
        rvMenu.setVisibility(View.VISIBLE);
        rvSubMenu.setVisibility(View.VISIBLE);
        videoPlayFragment.setFullScreen(false);
        //全屏模式下可能切换了播放类型，返回正常模式时用缓存数据刷新当前播放类型的列表和选中状态
        updateMenuDataByCacheData(true, currentPlayType);
    }

    @Override
    public void onBackPressed() {
        // In full screen, Back leaves full screen instead of closing the screen.
        if (isFullScreen) {
            unFullScreen();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In full screen, Enter is reported as unhandled rather than passed to the base class.
        if (isFullScreen && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 视频播放状态监听
     *
     * @param fullScreen 全屏 - true  正常 - false
     */
    @Override
    public void fullScreenListener(boolean fullScreen) {
        // Progress changes are enabled only while in full screen, and are turned off again on
        // return to normal mode.
        if (fullScreen) {    //全屏
            setCanChangePlayProgress(true);
            setFullScreen();
        } else {        //正常
            setCanChangePlayProgress(false);
            unFullScreen();
        }
    }

    /**
     * Launches this screen with a category id string and a video id, which getArguments reads
     * back.
     */
    public static void start(Context context, String type, int videoId) {
        Intent intent = new Intent(context, VideoListMainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putInt("videoId", videoId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void fastForward() {
        // Seeking only acts in full screen: fastForward passes +20 to the fragment, fallBack
        // passes -20, and seekPosition calls changedPosition.
        if (isFullScreen)
            videoPlayFragment.changePlayPosition(20);
    }

    @Override
    protected void seekPosition() {
        if (isFullScreen)
            videoPlayFragment.changedPosition();
    }

    @Override
    protected void fallBack() {
        if (isFullScreen)
            videoPlayFragment.changePlayPosition(-20);
    }

    @Override
    protected void onDestroy() {
        // Stops the clock ticker and releases the player, so neither outlives this screen.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        GSYVideoManager.releaseAllVideos();
        super.onDestroy();
    }
}
