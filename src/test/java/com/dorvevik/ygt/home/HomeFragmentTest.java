/*
 * Hosts HomeFragment in a plain FragmentActivity after logging in as ygt002, waits for the header
 * name and the banner image from the server, then checks that the banner opens
 * VideoListMainActivity with its video id and that each tile opens ListMainActivity at its list
 * position.
 */
package com.dorvevik.ygt.home;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvevik.ygt.R;
import com.dorvevik.ygt.TestSupport;
import com.dorvevik.ygt.YGTApplication;
import com.dorvevik.ygt.common.ConstantsCommon;
import com.dorvevik.ygt.list.ListMainActivity;
import com.dorvevik.ygt.video.VideoListMainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /** Answers still in flight land in the test that asked for them. */
    @After
    public void drain() {
        TestSupport.settle(300);
    }

    @Test
    public void opensWithHeaderAndTiles() {
        // The expiry flag is static; clearing it keeps an expired organization from an earlier
        // test from changing what the tiles do.
        YGTApplication.isExpireToken = false;
        TestSupport.login("ygt002");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views can be looked up on the next
        // lines.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomeFragment()).commitNow();
        ImageView banner = activity.findViewById(R.id.banner_two);
        TextView name = activity.findViewById(R.id.logo_layout_name);
        TestSupport.waitFor("header and banners", () -> "明德齿科诊所".equals(name.getText().toString()) && banner.getDrawable() != null);

        activity.findViewById(R.id.banner_two_layout).performClick();
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoListMainActivity.class.getName(), video.getComponent().getClassName());
        // 163 is the video id the server gives for this banner.
        assertEquals(163, video.getIntExtra("videoId", 0));
        int[] tiles = {R.id.clinic_item_layout, R.id.case_layout, R.id.medical_team_layout,
                R.id.doctor_orders_layout, R.id.article_layout, R.id.image_animation_layout};
        // positions[i] is the KEY_POSITION expected for tiles[i], so the two arrays must stay
        // aligned; for example, case_layout opens position 1.
        int[] positions = {4, 1, 3, 7, 6, 2};
        for (int i = 0; i < tiles.length; i++) {
            activity.findViewById(tiles[i]).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(ListMainActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(positions[i], intent.getIntExtra(ConstantsCommon.KEY_POSITION, 0));
        }
    }
}
