/*
 * Extends the library's standard player with a completion callback and with access to its bottom
 * bar, timers and touch handling for VideoPlayFragment's D-pad code. The base class keeps the
 * playback state, and this class only forwards to it. A VideoStateListener hears about a video
 * that played through once the base class has handled the completion.
 */
package com.dorvevik.ygt.widget.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * The app's player: opens the controls VideoPlayFragment drives from the D-pad and reports when a
 * video plays to its end.
 */
public class YGTVideoPlayer extends StandardGSYVideoPlayer {

    /**
     * Stays null until setVideoStateListener is called, and then completions reach no one.
     */
    private VideoStateListener videoStateListener;

    public YGTVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoStateListener(VideoStateListener videoStateListener) {
        this.videoStateListener = videoStateListener;
    }

    /**
     * Lets the base class finish its completion handling first, then tells the listener if one is
     * set.
     */
    @Override
    protected void onAutoCompletion() {
        super.onAutoCompletion();
        if (videoStateListener != null) {
            videoStateListener.onAutoCompletion();
        }
    }

    /**
     * Returns true only while the bottom bar with the controls is VISIBLE; both INVISIBLE and GONE
     * give false.
     */
    public boolean getBottomContainerVisible() {
        return mBottomContainer.getVisibility() == View.VISIBLE;
    }

    public View getBottomProgressBar() {
        return mBottomProgressBar;
    }

    /**
     * This override and the ones below only call super. Declared public, they can be called from
     * any class that holds the player.
     */
    @Override
    public void onClickUiToggle() {
        super.onClickUiToggle();
    }

    @Override
    public void startDismissControlViewTimer() {
        super.startDismissControlViewTimer();
    }

    @Override
    public void cancelDismissControlViewTimer() {
        super.cancelDismissControlViewTimer();
    }

    @Override
    public void clickStartIcon() {
        super.clickStartIcon();
    }

    @Override
    public void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        super.touchSurfaceMoveFullLogic(absDeltaX, absDeltaY);
    }

    @Override
    public void touchSurfaceMove(float deltaX, float deltaY, float y) {
        super.touchSurfaceMove(deltaX, deltaY, y);
    }

    @Override
    public void touchSurfaceUp() {
        super.touchSurfaceUp();
    }

    @Override
    public void startProgressTimer() {
        super.startProgressTimer();
    }

    public interface VideoStateListener {
        void onAutoCompletion();
    }
}
