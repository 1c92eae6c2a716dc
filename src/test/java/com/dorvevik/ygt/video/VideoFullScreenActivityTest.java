/*
 * Robolectric test of the full-screen video activity. It fires VideoFullScreenActivity.start from
 * a plain activity and builds the activity from the recorded intent. It then checks the player's
 * data source and the header name, that a tap pauses, and that held D-pad keys seek.
 */
package com.dorvevik.ygt.video;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.widget.TextView;

import com.dorvevik.ygt.R;
import com.dorvevik.ygt.TestSupport;
import com.dorvevik.ygt.widget.player.YGTVideoPlayer;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static com.shuyu.gsyvideoplayer.video.base.GSYVideoView.CURRENT_STATE_PAUSE;
import static com.shuyu.gsyvideoplayer.video.base.GSYVideoView.CURRENT_STATE_PLAYING;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoFullScreenActivityTest {

    /** Answers still in flight land in the test that asked for them. */
    @After
    public void drain() {
        TestSupport.settle(300);
    }

    /**
     * Set by the create listener to the latest MediaPlayer the app makes, so assertions read the
     * player actually in use.
     */
    private MediaPlayer mediaPlayer;

    @Test
    public void playsTheUrlFullScreenAndHeldKeysSeek() {
        String url = TestSupport.server() + "/files/clip.mp4";
        // Releases players that earlier tests left in GSYVideoManager's shared state before this
        // test makes its own.
        GSYVideoManager.releaseAllVideos();
        TestSupport.login("ygt001");
        // ShadowMediaPlayer plays only data sources it has media info for; this clip lasts
        // 3,600,000 ms (one hour) and prepares at once, so seeks of a few seconds stay inside it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3600000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> mediaPlayer = player);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        VideoFullScreenActivity.start(caller, "种植牙动画", url);
        // start only fires the intent; the activity is then built from that recorded intent, so
        // its extras reach onCreate.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        VideoFullScreenActivity activity = Robolectric.buildActivity(VideoFullScreenActivity.class, intent).setup().get();
        YGTVideoPlayer player = activity.findViewById(R.id.video_player);
        TestSupport.waitFor("playing", () -> player.getCurrentState() == CURRENT_STATE_PLAYING);
        assertEquals(DataSource.toDataSource(url), shadowOf(mediaPlayer).getDataSource());
        assertEquals("康美口腔门诊部", ((TextView) activity.findViewById(R.id.tv_video_header_name)).getText().toString());

        activity.findViewById(R.id.cl_video_root).performClick();
        assertEquals(CURRENT_STATE_PAUSE, player.getCurrentState());
        int paused = mediaPlayer.getCurrentPosition();
        // Each held key-down moves 2000 ms: four right ones give paused + 8000, and three left
        // ones then take 6000 back, which leaves paused + 2000.
        hold(activity, KeyEvent.KEYCODE_DPAD_RIGHT, 4);
        assertEquals(paused + 8000, mediaPlayer.getCurrentPosition());
        hold(activity, KeyEvent.KEYCODE_DPAD_LEFT, 3);
        assertEquals(paused + 2000, mediaPlayer.getCurrentPosition());
    }

    /**
     * The fifth KeyEvent argument is the repeat count, so the key-downs carry counts 1, 2, ... and
     * each arrives as part of a held key; one key-up with count 0 ends the hold.
     */
    private static void hold(Activity activity, int keyCode, int repeats) {
        for (int i = 1; i <= repeats; i++) {
            activity.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, keyCode, i));
        }
        activity.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_UP, keyCode, 0));
        TestSupport.waitFor("idle", () -> true);
    }
}
