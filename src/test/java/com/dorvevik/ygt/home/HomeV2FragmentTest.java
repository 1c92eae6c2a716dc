/*
 * Opens MainActivity with a login that yields HomeV2Fragment and checks what the fragment renders
 * from server data: a circular organization logo, name, clock, weather and notice, a hidden
 * distribution strip, and where each tile leads. open() goes through TestSupport.openHome, so by
 * the time view is set the fragment is attached and the permission request has been drained.
 * click() returns the intent a tile started, or null when it started none. setUp resets the static
 * expiry state, so only the test that logs in as ygt003 sees it.
 */
package com.dorvevik.ygt.home;

import android.content.Intent;
import android.provider.Settings;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvevik.ygt.MainActivity;
import com.dorvevik.ygt.R;
import com.dorvevik.ygt.TestSupport;
import com.dorvevik.ygt.YGTApplication;
import com.dorvevik.ygt.common.ConstantsCommon;
import com.dorvevik.ygt.common.WetherConstants;
import com.dorvevik.ygt.list.ListMainActivity;
import com.dorvevik.ygt.video.VideoListMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeV2FragmentTest {

    /** Answers still in flight land in the test that asked for them. */
    @After
    public void drain() {
        TestSupport.settle(300);
    }

    /**
     * Set by open(); every test must call open before it uses text or click.
     */
    private MainActivity activity;
    private View view;

    @Before
    public void setUp() {
        TestSupport.server();
        YGTApplication.isExpireToken = false;
        YGTApplication.expireMsg = null;
    }

    private void open(String code) {
        activity = TestSupport.openHome(code, HomeV2Fragment.class);
        // The fragment is looked up with its class name as the tag it was added under.
        view = activity.getSupportFragmentManager().findFragmentByTag(HomeV2Fragment.class.getName()).getView();
    }

    private TextView text(int id) {
        return view.findViewById(id);
    }

    private Intent click(int id) {
        view.findViewById(id).performClick();
        // getNextStartedActivity also removes the intent from the queue, so each call sees only
        // what this click started.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void showsHeaderNoticeAndOpensVideoTiles() {
        open("ygt002");
        ImageView logo = view.findViewById(R.id.logo_layout_icon);
        ImageView weather = view.findViewById(R.id.layout_weather_icon);
        ImageView lastTile = view.findViewById(R.id.h2_4_image);
        // The header, weather, tiles and notice load independently; waiting on all of them at once
        // avoids asserting while any one is still in flight.
        TestSupport.waitFor("header, weather and tiles", () -> "明德齿科诊所".equals(text(R.id.logo_layout_name).getText().toString())
                && logo.getDrawable() instanceof RoundedBitmapDrawable && "6".equals(text(R.id.layout_weather_temperature).getText().toString())
                && lastTile.getDrawable() != null && text(R.id.notice_view).length() > 0);
        assertTrue(((RoundedBitmapDrawable) logo.getDrawable()).isCircular());
        assertEquals("北京市", text(R.id.layout_weather_location).getText().toString());
        assertEquals(WetherConstants.getWeatherIcon("晴"), shadowOf(weather.getDrawable()).getCreatedFromResId());
        assertEquals("明德齿科温馨提示：就诊请提前预约。", text(R.id.notice_view).getText().toString());
        // Capturing the shown time and waiting for a different value proves that the clock keeps
        // updating rather than being set once.
        String time = text(R.id.logo_layout_time).getText().toString();
        TestSupport.waitFor("clock tick", () -> !time.equals(text(R.id.logo_layout_time).getText().toString()));
        // org 2 has no distribution notice: the strip is hidden
        assertEquals(View.GONE, view.findViewById(R.id.layout_distribution_layout).getVisibility());

        // tiles[i], types[i] and ids[i] line up: for example, banner_one opens type 469 with video
        // 20298, while h2_1 passes an empty type and id -1.
        int[] tiles = {R.id.banner_one_layout, R.id.banner_two_layout, R.id.h2_2_layout, R.id.h2_3_layout, R.id.h2_4_layout, R.id.h2_1_layout};
        String[] types = {"469", "10", "469", "10", "12", ""};
        int[] ids = {20298, 163, 20299, 164, 301, -1};
        for (int i = 0; i < tiles.length; i++) {
            Intent intent = click(tiles[i]);
            assertEquals(VideoListMainActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(types[i], intent.getStringExtra("type"));
            assertEquals(ids[i], intent.getIntExtra("videoId", 0));
        }
        // The Wi-Fi icon opens the system Wi-Fi settings.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, click(R.id.logo_layout_wifi).getAction());
        Intent wiki = click(R.id.h2_5_layout);
        assertEquals(ListMainActivity.class.getName(), wiki.getComponent().getClassName());
        assertEquals(6, wiki.getIntExtra(ConstantsCommon.KEY_POSITION, 0));
    }

    @Test
    public void expiredOrganizationGetsExpireDialogInsteadOfWiki() {
        // ygt003 is expired, so the wiki tile starts no activity and shows ExpireDialogFragment
        // instead.
        open("ygt003");
        // The flag is set when the organization answer is applied, which can come after home
        // appears, so the click waits for it.
        TestSupport.waitFor("expiry flag", () -> YGTApplication.isExpireToken);
        assertNull(click(R.id.h2_5_layout));
        TestSupport.waitFor("expire dialog", () -> activity.getSupportFragmentManager().findFragmentByTag("ExpireDialogFragment") != null);
        assertEquals("授权已过期，请联系客服续费", YGTApplication.expireMsg);
    }
}
