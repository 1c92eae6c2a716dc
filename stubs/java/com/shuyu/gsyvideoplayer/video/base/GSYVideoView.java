// Stand-in for GSYVideoPlayer's GSYVideoView, written from the app's callers: plays one URL with
// android.media.MediaPlayer on a TextureView and keeps the player state.
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

public abstract class GSYVideoView extends FrameLayout implements TextureView.SurfaceTextureListener {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;
    private static final String TAG = "GSYVideoView";

    protected int mCurrentState = CURRENT_STATE_NORMAL;
    protected String mUrl;
    protected boolean mLooping;
    private MediaPlayer mMediaPlayer;
    private Surface mSurface;
    private boolean mPauseWhenPrepared;

    public GSYVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextureView textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Stores the source; playback starts with startPlayLogic(). */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        // cacheWithPlay is ignored here, so nothing is cached, unlike GSYVideoPlayer, which caches
        // the stream while it plays when the flag is true.
        releaseMediaPlayer();
        mUrl = url;
        setStateAndUi(CURRENT_STATE_NORMAL);
        return true;
    }

    public void startPlayLogic() {
        releaseMediaPlayer();
        addToVideoManager();
        mPauseWhenPrepared = false;
        final MediaPlayer player = new MediaPlayer();
        mMediaPlayer = player;
        player.setOnPreparedListener(mp -> {
            if (mp != mMediaPlayer) {
                return;
            }
            if (mPauseWhenPrepared) {
                setStateAndUi(CURRENT_STATE_PAUSE);
            } else {
                mp.start();
                setStateAndUi(CURRENT_STATE_PLAYING);
            }
        });
        player.setOnCompletionListener(mp -> {
            if (mp == mMediaPlayer) {
                setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
                onAutoCompletion();
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            Log.e(TAG, "playback error " + what + "/" + extra + ": " + mUrl);
            if (mp == mMediaPlayer) {
                setStateAndUi(CURRENT_STATE_ERROR);
            }
            return true;
        });
        setStateAndUi(CURRENT_STATE_PREPAREING);
        try {
            player.setDataSource(mUrl);
            player.setLooping(mLooping);
            if (mSurface != null) {
                player.setSurface(mSurface);
            }
            player.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "cannot play " + mUrl, e);
            setStateAndUi(CURRENT_STATE_ERROR);
        }
    }

    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            mMediaPlayer.pause();
            setStateAndUi(CURRENT_STATE_PAUSE);
        } else if (mCurrentState == CURRENT_STATE_PREPAREING) {
            mPauseWhenPrepared = true;
        }
    }

    public void onVideoResume() {
        mPauseWhenPrepared = false;
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            mMediaPlayer.start();
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    public void release() {
        releaseMediaPlayer();
        setStateAndUi(CURRENT_STATE_NORMAL);
        removeFromVideoManager();
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    /** The playback position in ms. */
    public int getPlayPosition() {
        return getCurrentPositionWhenPlaying();
    }

    public int getCurrentPositionWhenPlaying() {
        return isPlayable() ? mMediaPlayer.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return isPlayable() ? mMediaPlayer.getDuration() : 0;
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    protected void seekTo(long position) {
        if (isPlayable()) {
            mMediaPlayer.seekTo((int) position);
        }
    }

    private boolean isPlayable() {
        return mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE;
    }

    protected void setStateAndUi(int state) {
        mCurrentState = state;
    }

    /** Called when the source plays to its end (not when looping). */
    protected void onAutoCompletion() {
    }

    protected void addToVideoManager() {
        GSYVideoManager.add(this);
    }

    protected void removeFromVideoManager() {
        GSYVideoManager.remove(this);
    }

    private void releaseMediaPlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        mSurface = new Surface(texture);
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(mSurface);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(null);
        }
        mSurface.release();
        mSurface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
