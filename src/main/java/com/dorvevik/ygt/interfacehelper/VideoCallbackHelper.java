/*
 * Callbacks a video player uses to fetch the next source and to query or report full-screen state.
 */
package com.dorvevik.ygt.interfacehelper;

import com.dorvevik.ygt.bean.VideoSourceBean;

/**
 * video player callbacks
 */

public interface VideoCallbackHelper {
    VideoSourceBean getNextVideoSource();
    boolean getIsFullScreen();
    void fullScreenListener(boolean isFullScreen);
}
