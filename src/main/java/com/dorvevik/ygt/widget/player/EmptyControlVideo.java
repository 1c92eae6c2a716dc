/*
 * Turns the app's player into a bare surface for the home banner: its controls stay hidden
 * whatever visibility is asked for, and it registers itself in GSYCustomerVideoManager's own list
 * through the two manager hooks.
 */
package com.dorvevik.ygt.widget.player;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Control-less player for the home banner, held by GSYCustomerVideoManager.
 */
public class EmptyControlVideo extends YGTVideoPlayer {

    public EmptyControlVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setControlsVisible(boolean visible) {
        super.setControlsVisible(false);
    }

    @Override
    protected void addToVideoManager() {
        GSYCustomerVideoManager.add(this);
    }

    @Override
    protected void removeFromVideoManager() {
        GSYCustomerVideoManager.remove(this);
    }
}
