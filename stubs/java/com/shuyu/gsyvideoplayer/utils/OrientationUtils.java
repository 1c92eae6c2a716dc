// Stand-in for GSYVideoPlayer's OrientationUtils, written from the app's callers: no sensor rotation here,
// so there is no listener to release.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

public class OrientationUtils {

    public OrientationUtils(Activity activity, GSYVideoView player) {
    }

    public void releaseListener() {
    }
}
