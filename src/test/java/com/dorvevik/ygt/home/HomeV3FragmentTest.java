/*
 * Covers HomeV3Fragment, which ygt001 gets: the server's home data, the looping video player, the
 * banner pager that advances on a timer, the video and list tiles, and the TV video tile, which
 * either offers a download or opens an installed app. setUp registers media info for the server's
 * clip with ShadowMediaPlayer, which plays only data sources it has been told about, and releases
 * any video left over from a previous test. Timers are driven by idling the main looper through
 * virtual time, while server answers are awaited with TestSupport.waitFor.
 */
package com.dorvevik.ygt.home;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvevik.ygt.MainActivity;
import com.dorvevik.ygt.R;
import com.dorvevik.ygt.TestSupport;
import com.dorvevik.ygt.YGTApplication;
import com.dorvevik.ygt.common.ConstantsCommon;
import com.dorvevik.ygt.list.ListMainActivity;
import com.dorvevik.ygt.video.VideoListMainActivity;
import com.dorvevik.ygt.widget.player.EmptyControlVideo;
import com.dorvevik.ygt.widget.player.GSYCustomerVideoManager;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeV3FragmentTest {

    /** Answers still in flight land in the test that asked for them. */
    @After
    public void drain() {
        TestSupport.settle(300);
    }

    private MainActivity activity;
    private View view;

    @Before
    public void setUp() throws Exception {
        String server = TestSupport.server();
        YGTApplication.isExpireToken = false;
        // Releasing every video first keeps a clip started by an earlier test from affecting the
        // player state checked here.
        GSYCustomerVideoManager.releaseAllVideos();
        // MediaInfo(5000, 0) gives the clip a 5000 ms duration and no preparation delay; without
        // this entry the shadow player would not play the server's clip.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server + "/files/clip.mp4"), new ShadowMediaPlayer.MediaInfo(5000, 0));
    }

    private void open() {
        activity = TestSupport.openHome("ygt001", HomeV3Fragment.class);
        view = activity.getSupportFragmentManager().findFragmentByTag(HomeV3Fragment.class.getName()).getView();
    }

    private String text(int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private Intent click(int id) {
        view.findViewById(id).performClick();
        // Idling once after the click runs anything it posted before the started intent is read.
        TestSupport.waitFor("click", () -> true);
        return shadowOf(activity).getNextStartedActivity();
    }

    private TextView dialogText(int id) {
        // HomeV3Fragment shows its prompts under the tag warnContentDialog, unlike the
        // warn_content_dialog tag that MainActivity uses.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("warnContentDialog");
        return dialog.getDialog().findViewById(id);
    }

    @Test
    public void showsHomeDataPlaysVideosAndOpensTiles() {
        AtomicInteger players = new AtomicInteger();
        // Counting the media players created shows that a new one is made for the next clip.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.incrementAndGet());
        open();
        EmptyControlVideo player = view.findViewById(R.id.video_player);
        ImageView avatar = view.findViewById(R.id.h2_2_avatar);
        // The count, avatar, distribution notice, notice text, weather and playback all arrive
        // separately, so the wait covers all of them before the plain assertions below.
        TestSupport.waitFor("home data", () -> "56000".equals(text(R.id.h2_4_count)) && avatar.getDrawable() instanceof RoundedBitmapDrawable
                && "配送员 刘强".equals(text(R.id.tv_distribution_notice_user)) && text(R.id.notice_view).length() > 0
                && "6".equals(text(R.id.layout_weather_temperature))
                && player.getCurrentState() == GSYVideoView.CURRENT_STATE_PLAYING);
        assertEquals("康美口腔门诊部", text(R.id.logo_layout_name));
        assertEquals("张明", text(R.id.h2_2_name));
        assertEquals("主任医师", text(R.id.h2_2_job));
        assertEquals("擅长：种植修复", text(R.id.h2_2_title));
        assertEquals("12800", text(R.id.h2_3_count));
        assertEquals("累计种植", text(R.id.h2_3_des));
        assertEquals("服务患者", text(R.id.h2_4_des));
        assertEquals(View.VISIBLE, view.findViewById(R.id.smv_distribution_notice_content).getVisibility());
        ViewPager banners = view.findViewById(R.id.h2_1_ultra_viewpager);
        assertEquals(3, banners.getAdapter().getCount());

        // each 5 s clip is followed by the next; the banner pager moves on every 8 s
        int played = players.get();
        // With 5 s clips, 8 s of virtual time ensures that at least one clip has ended and the
        // next one is playing; the pager moves one page and wraps with modulo 3, so page 2 goes to
        // 0.
        int page = banners.getCurrentItem();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertTrue(players.get() > played);
        assertEquals(GSYVideoView.CURRENT_STATE_PLAYING, player.getCurrentState());
        assertEquals((page + 1) % 3, banners.getCurrentItem());

        // The all-videos tile passes an empty type and id -1, and the other two pass the same type
        // and id pairs as the HomeV2 banners.
        int[] tiles = {R.id.ll_all_video, R.id.ll_special_video, R.id.ll_animation_video};
        String[] types = {"", "469", "10"};
        int[] ids = {-1, 20298, 163};
        for (int i = 0; i < tiles.length; i++) {
            Intent intent = click(tiles[i]);
            assertEquals(VideoListMainActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(types[i], intent.getStringExtra("type"));
            assertEquals(ids[i], intent.getIntExtra("videoId", 0));
        }
        Intent list = click(R.id.ll_other_function);
        assertEquals(ListMainActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(1, list.getIntExtra(ConstantsCommon.KEY_POSITION, 0));
        // Setting the static flag directly is enough: on click the tile sees it and shows
        // ExpireDialogFragment instead of starting the list.
        YGTApplication.isExpireToken = true;
        assertNull(click(R.id.ll_other_function));
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("ExpireDialogFragment"));
    }

    @Test
    public void tvVideoTileOffersDownloadOrOpensInstalledApp() throws Exception {
        open();
        // While the TV app is not installed, the tile asks whether to download it.
        click(R.id.ll_tv_video);
        assertEquals(activity.getString(R.string.str_message_warn_download), dialogText(R.id.tv_dialog_content).getText().toString());
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("warnContentDialog")).dismiss();

        // Registering an activity with a MAIN/LAUNCHER filter makes the package manager report the
        // app as installed and launchable, which switches the tile to the open prompt.
        ComponentName tv = new ComponentName("com.ktcp.video", "com.ktcp.video.Main");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(tv);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(tv, launcher);
        click(R.id.ll_tv_video);
        assertEquals(activity.getString(R.string.str_msg_warn_tv_open), dialogText(R.id.tv_dialog_content).getText().toString());
        // Confirming the prompt starts the registered launcher activity.
        dialogText(R.id.tv_login_btn_ok).performClick();
        assertEquals(tv, shadowOf(activity).getNextStartedActivity().getComponent());
    }
}
