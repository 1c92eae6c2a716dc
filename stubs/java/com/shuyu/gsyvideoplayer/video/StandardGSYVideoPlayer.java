// Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer, written from the app's callers: thumb, title/back
// bar, start button and a bottom bar (progress, full screen) built in code, plus D-pad seeking.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

public class StandardGSYVideoPlayer extends GSYVideoView {
    private static final int DISMISS_DELAY_MS = 2500;
    private static final int PROGRESS_PERIOD_MS = 300;
    /** One seek unit (as passed to touchSurfaceMove) moves the position by this many ms. */
    private static final int SEEK_MS_PER_UNIT = 100;

    protected final FrameLayout mThumbImageViewLayout;
    protected final LinearLayout mTopContainer;
    protected final LinearLayout mBottomContainer;
    protected final TextView mTitleTextView;
    protected final TextView mBackButton;
    protected final ImageView mStartButton;
    protected final TextView mFullscreenButton;
    protected final ProgressBar mBottomProgressBar;
    protected boolean mIsTouchWiget;
    private boolean mChangePosition;
    private long mDownPosition;
    private long mSeekTimePosition;

    private final Runnable mDismissTask = () -> setControlsVisible(false);

    private final Runnable mProgressTask = new Runnable() {
        @Override
        public void run() {
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                showProgress(getCurrentPositionWhenPlaying());
                postDelayed(this, PROGRESS_PERIOD_MS);
            }
        }
    };

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mThumbImageViewLayout = new FrameLayout(context);
        addView(mThumbImageViewLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mTopContainer = new LinearLayout(context);
        mTopContainer.setGravity(Gravity.CENTER_VERTICAL);
        mBackButton = newText(context, "返回");
        mTitleTextView = newText(context, "");
        mTopContainer.addView(mBackButton);
        mTopContainer.addView(mTitleTextView);
        addView(mTopContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        mStartButton = new ImageView(context);
        mStartButton.setImageResource(android.R.drawable.ic_media_play);
        mStartButton.setOnClickListener(v -> clickStartIcon());
        addView(mStartButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mBottomContainer = new LinearLayout(context);
        mBottomContainer.setGravity(Gravity.CENTER_VERTICAL);
        mBottomContainer.setBackgroundColor(0x80000000);
        mBottomProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mBottomProgressBar.setMax(1000);
        mFullscreenButton = newText(context, "全屏");
        mBottomContainer.addView(mBottomProgressBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mBottomContainer.addView(mFullscreenButton);
        addView(mBottomContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setControlsVisible(false);
    }

    private static TextView newText(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    @Override
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        mTitleTextView.setText(title);
        return super.setUp(url, cacheWithPlay, title);
    }

    public void setThumbImageView(View view) {
        mThumbImageViewLayout.removeAllViews();
        mThumbImageViewLayout.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public View getBackButton() {
        return mBackButton;
    }

    public View getStartButton() {
        return mStartButton;
    }

    public View getFullscreenButton() {
        return mFullscreenButton;
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
        // The flag is only stored and never read here, unlike GSYVideoPlayer, where false turns
        // off the slide gestures of the player outside full screen.
        mIsTouchWiget = isTouchWiget;
    }

    @Override
    protected void setStateAndUi(int state) {
        super.setStateAndUi(state);
        boolean started = state == CURRENT_STATE_PLAYING || state == CURRENT_STATE_PAUSE;
        mThumbImageViewLayout.setVisibility(started ? GONE : VISIBLE);
        mStartButton.setImageResource(state == CURRENT_STATE_PLAYING
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        if (state == CURRENT_STATE_PLAYING) {
            startProgressTimer();
        } else {
            removeCallbacks(mProgressTask);
            if (!started) {
                mBottomProgressBar.setProgress(0);
            }
        }
    }

    protected void setControlsVisible(boolean visible) {
        int visibility = visible ? VISIBLE : GONE;
        mTopContainer.setVisibility(visibility);
        mStartButton.setVisibility(visibility);
        mBottomContainer.setVisibility(visibility);
    }

    protected void onClickUiToggle() {
        if (mBottomContainer.getVisibility() == VISIBLE) {
            cancelDismissControlViewTimer();
            setControlsVisible(false);
        } else {
            setControlsVisible(true);
            startDismissControlViewTimer();
        }
    }

    protected void startDismissControlViewTimer() {
        removeCallbacks(mDismissTask);
        postDelayed(mDismissTask, DISMISS_DELAY_MS);
    }

    protected void cancelDismissControlViewTimer() {
        removeCallbacks(mDismissTask);
    }

    protected void startProgressTimer() {
        removeCallbacks(mProgressTask);
        post(mProgressTask);
    }

    /** Plays from the start or after an end/error, pauses when playing, resumes when paused. */
    protected void clickStartIcon() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            onVideoPause();
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            onVideoResume();
        } else if (mCurrentState != CURRENT_STATE_PREPAREING) {
            startPlayLogic();
        }
    }

    /** Starts a seek gesture from the current position. */
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        // Both deltas are ignored here and any call starts a seek, unlike GSYVideoPlayer, which
        // uses them to choose between seeking, volume and brightness.
        if (!mChangePosition && (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE)) {
            mChangePosition = true;
            mDownPosition = getCurrentPositionWhenPlaying();
            mSeekTimePosition = mDownPosition;
            removeCallbacks(mProgressTask);
            cancelDismissControlViewTimer();
            setControlsVisible(true);
        }
    }

    /** deltaX is the running seek offset in units of SEEK_MS_PER_UNIT; the target shows on the progress bar. */
    protected void touchSurfaceMove(float deltaX, float deltaY, float y) {
        if (mChangePosition) {
            // One unit is a fixed 100 ms here: deltaX 50 from 10000 ms aims at 15000 ms.
            // GSYVideoPlayer instead treats deltaX as pixels and scales it by the duration over
            // the view width.
            long target = mDownPosition + (long) (deltaX * SEEK_MS_PER_UNIT);
            mSeekTimePosition = Math.max(0, Math.min(getDuration(), target));
            showProgress(mSeekTimePosition);
        }
    }

    protected void touchSurfaceUp() {
        if (mChangePosition) {
            mChangePosition = false;
            seekTo(mSeekTimePosition);
        }
    }

    private void showProgress(long position) {
        int duration = getDuration();
        mBottomProgressBar.setProgress(duration > 0 ? (int) (position * 1000 / duration) : 0);
    }
}
