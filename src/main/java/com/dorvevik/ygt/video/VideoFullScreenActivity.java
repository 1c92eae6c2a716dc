/*
 * Full-screen video screen that reads a url and title from its launching intent and hosts a
 * VideoPlayFragment in its container. It routes BaseActivity's held-key seeking to that fragment.
 * start writes the extras that getArguments reads back, and onCreate enables progress changes only
 * after the fragment has been set up.
 */
package com.dorvevik.ygt.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.FrameLayout;

import com.dorvevik.ygt.R;
import com.dorvevik.ygt.bean.VideoSourceBean;
import com.dorvevik.ygt.common.ConstantsCommon;
import com.dorvevik.ygt.interfacehelper.VideoCallbackHelper;

public class VideoFullScreenActivity extends BaseActivity implements VideoCallbackHelper {
    public String url, title;

    protected FrameLayout flContainer;
    VideoPlayFragment videoPlayFragment;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置Activity的布局
        super.setContentView(R.layout.activity_video_full_screen);
        initView();
        // This must run before showFragment, which passes url and title to the fragment; with no
        // extras, both stay null.
        getArguments();
        showFragment();
        super.setCanChangePlayProgress(true);
    }

    private void getArguments() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            url = bundle.getString(ConstantsCommon.KEY_ID);
            title = bundle.getString(ConstantsCommon.KEY_EXTRA);
        }
    }

    private void showFragment() {
        if (videoPlayFragment == null) {
            videoPlayFragment = VideoPlayFragment.newInstance(url, title);
        }
        // This replaces whatever the container holds, and the fragment instance is cached in the
        // field.
        getFragmentManager().beginTransaction().replace(R.id.fl_container, videoPlayFragment, "").commit();
    }

    private void initView() {
        flContainer = (FrameLayout) findViewById(R.id.fl_container);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, VideoFullScreenActivity.class);
        Bundle bundle = new Bundle();
        // The url goes under KEY_ID and the title under KEY_EXTRA, matching the keys getArguments
        // reads.
        bundle.putString(ConstantsCommon.KEY_ID, url);
        bundle.putString(ConstantsCommon.KEY_EXTRA, title);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    @Override
    protected void fastForward() {
        // Each repeated right key-down moves by 20, and fallBack moves by -20; the key-up then
        // calls changedPosition.
        videoPlayFragment.changePlayPosition(20);
    }

    @Override
    protected void seekPosition() {
        videoPlayFragment.changedPosition();
    }

    @Override
    protected void fallBack() {
        videoPlayFragment.changePlayPosition(-20);
    }

    @Override
    public void fullScreenListener(boolean isFullScreen) {

    }

    @Override
    public boolean getIsFullScreen() {
        // This always reports full screen, and getNextVideoSource always returns null.
        return true;
    }

    @Override
    public VideoSourceBean getNextVideoSource() {
        return null;
    }
}
