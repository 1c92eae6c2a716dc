/*
 * Robolectric tests of the video list activity. setUp registers the clip with ShadowMediaPlayer
 * and captures each new MediaPlayer, and start opens the activity through its own start method
 * with a category type and a video id. The helpers wait on the player state, the shown title and
 * RecyclerView rows. The tests cover the category and video lists, the three loop modes and how
 * they persist across activities, and pausing, full-screen toggling, Back handling and held-key
 * seeking.
 */
package com.dorvevik.ygt.video;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dorvevik.ygt.R;
import com.dorvevik.ygt.TestSupport;
import com.dorvevik.ygt.widget.player.YGTVideoPlayer;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import static com.shuyu.gsyvideoplayer.video.base.GSYVideoView.CURRENT_STATE_PAUSE;
import static com.shuyu.gsyvideoplayer.video.base.GSYVideoView.CURRENT_STATE_PLAYING;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoListMainActivityTest {

    /** Answers still in flight land in the test that asked for them. */
    @After
    public void drain() {
        TestSupport.settle(300);
    }

    private String url;
    private MediaPlayer mediaPlayer;
    /**
     * Set by start; every helper reads the views of this activity.
     */
    private VideoListMainActivity activity;

    @Before
    public void setUp() {
        url = TestSupport.server() + "/files/clip.mp4";
        GSYVideoManager.releaseAllVideos();
        TestSupport.login("ygt001");
        // An hour-long clip (3,600,000 ms) with no preparation delay, so ShadowMediaPlayer accepts
        // the url and seeks stay inside it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3600000, 0));
        // Each newly created player replaces the last one, so mediaPlayer always refers to the
        // player of the current video.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> mediaPlayer = player);
    }

    /**
     * Returns the controller so that a test can take the activity through pause, stop and destroy
     * before it starts another.
     */
    private ActivityController<VideoListMainActivity> start(String type, int videoId) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        VideoListMainActivity.start(caller, type, videoId);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        ActivityController<VideoListMainActivity> controller = Robolectric.buildActivity(VideoListMainActivity.class, intent).setup();
        activity = controller.get();
        return controller;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private YGTVideoPlayer player() {
        return activity.findViewById(R.id.video_player);
    }

    /**
     * Waits for both the playing state and the title, because the state alone could still be met
     * by the previous video.
     */
    private void waitPlaying(String title) {
        TestSupport.waitFor(title, () -> player().getCurrentState() == CURRENT_STATE_PLAYING
                && title.equals(text(R.id.tv_video_title)));
    }

    /**
     * Ends the latest created player as if its clip had finished, which lets the app choose the
     * next video by the current loop mode.
     */
    private void complete() {
        shadowOf(mediaPlayer).invokeCompletionListener();
    }

    private View item(int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        // findViewHolderForAdapterPosition is null until the list has laid out that row, so the
        // lookup waits instead of failing at once.
        TestSupport.waitFor("item " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String title(int listId, int position) {
        return ((TextView) item(listId, position).findViewById(R.id.menu_title)).getText().toString();
    }

    @Test
    public void showsCategoriesVideosClockNoticeAndPlaysTheChosenVideo() {
        // Category 10 with video 164, which is expected at row 1 of the video list.
        start("10", 164);
        waitPlaying("正确刷牙方法");
        assertEquals(DataSource.toDataSource(url), shadowOf(mediaPlayer).getDataSource());
        assertEquals("种植专题", title(R.id.rv_menu, 0));
        assertEquals("正畸矫正", title(R.id.rv_menu, 2));
        assertEquals("蛀牙是怎样形成的", title(R.id.rv_sub_menu, 0));
        assertEquals("正确刷牙方法", title(R.id.rv_sub_menu, 1));
        assertEquals("康美口腔门诊部", text(R.id.logo_layout_name));
        TestSupport.waitFor("clock", () -> text(R.id.logo_layout_time).length() > 0);
        TestSupport.waitFor("notice", () -> text(R.id.notice_view).startsWith("欢迎光临康美口腔"));
        assertEquals("单个循环", text(R.id.tv_cycle_type));

        // Row 2 of the category list shows another category's videos while video 164 keeps
        // playing.
        item(R.id.rv_menu, 2).performClick();
        TestSupport.waitFor("category 12", () -> "隐形矫正原理".equals(title(R.id.rv_sub_menu, 0)));
        // the tab bar points back at the playing category once the other one is shown
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(item(R.id.rv_menu, 1).isSelected());
        // Picking a video of the shown category switches playback to it.
        item(R.id.rv_sub_menu, 0).performClick();
        waitPlaying("隐形矫正原理");
        activity.rvSubMenu.setAdapter(activity.rvSubMenu.getAdapter());
    }

    @Test
    public void cycleModesChooseTheNextVideoAndAreKept() {
        // In the first loop mode a finished clip plays again, on a new MediaPlayer, which the
        // identity check confirms.
        ActivityController<VideoListMainActivity> first = start("469", 20298);
        waitPlaying("种植牙手术全过程");
        MediaPlayer played = mediaPlayer;
        complete();
        waitPlaying("种植牙手术全过程");
        assertTrue(played != mediaPlayer);

        // Each tap on the loop label moves to the next mode; in the second, completion walks the
        // current category's two videos and wraps to the first of them.
        activity.findViewById(R.id.tv_cycle_type).performClick();
        assertEquals("分类循环", text(R.id.tv_cycle_type));
        complete();
        waitPlaying("种植牙术后护理");
        complete();
        waitPlaying("种植牙手术全过程");

        // In the third mode, completion walks every category in order: five clips, then back to
        // the very first video.
        activity.findViewById(R.id.tv_cycle_type).performClick();
        assertEquals("全部循环", text(R.id.tv_cycle_type));
        complete();
        waitPlaying("种植牙术后护理");
        complete();
        waitPlaying("蛀牙是怎样形成的");
        complete();
        waitPlaying("正确刷牙方法");
        complete();
        waitPlaying("隐形矫正原理");
        complete();
        waitPlaying("种植牙手术全过程");
        // The first activity is torn down before the second starts, so the mode the next one shows
        // comes from what the app kept.
        first.pause().stop().destroy();

        start("", -1);
        assertEquals("全部循环", text(R.id.tv_cycle_type));
        waitPlaying("种植牙手术全过程");
    }

    @Test
    public void pauseToggleFullScreenBackAndHeldSeeking() {
        start("10", 163);
        waitPlaying("蛀牙是怎样形成的");
        // Tapping the row of the video that is playing pauses it; in that state held keys do not
        // seek, and a second tap resumes.
        item(R.id.rv_sub_menu, 0).performClick();
        assertEquals(CURRENT_STATE_PAUSE, player().getCurrentState());
        int position = mediaPlayer.getCurrentPosition();
        hold(KeyEvent.KEYCODE_DPAD_RIGHT, 3);
        assertEquals(position, mediaPlayer.getCurrentPosition());
        item(R.id.rv_sub_menu, 0).performClick();
        assertEquals(CURRENT_STATE_PLAYING, player().getCurrentState());

        // A root tap while playing hides the video list and title and shows the header name; the
        // next root tap pauses.
        activity.findViewById(R.id.cl_video_root).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.rv_sub_menu).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_video_title).getVisibility());
        assertEquals("康美口腔门诊部", text(R.id.tv_video_header_name));
        activity.findViewById(R.id.cl_video_root).performClick();
        assertEquals(CURRENT_STATE_PAUSE, player().getCurrentState());
        int paused = mediaPlayer.getCurrentPosition();
        hold(KeyEvent.KEYCODE_DPAD_RIGHT, 3);
        // Three right key-downs of 2000 ms each give paused + 6000; two left ones take 4000 back,
        // which leaves paused + 2000.
        assertEquals(paused + 6000, mediaPlayer.getCurrentPosition());
        hold(KeyEvent.KEYCODE_DPAD_LEFT, 2);
        assertEquals(paused + 2000, mediaPlayer.getCurrentPosition());

        // The first Back leaves full screen and shows the list again; only the second finishes the
        // activity.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rv_sub_menu).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_video_title).getVisibility());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * As in the full-screen test: repeat counts from 1 mark every key-down as held, and a key-up
     * with count 0 ends the hold.
     */
    private void hold(int keyCode, int repeats) {
        for (int i = 1; i <= repeats; i++) {
            activity.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, keyCode, i));
        }
        activity.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_UP, keyCode, 0));
        TestSupport.waitFor("idle", () -> true);
    }
}
