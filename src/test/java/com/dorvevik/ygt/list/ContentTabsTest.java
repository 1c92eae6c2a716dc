/*
 * Robolectric tests that open the list screen on one tab each and check what that tab's page shows
 * once the test server's answers have arrived: the expert panel, the picture and animation grids,
 * the advice list and its type filter, the wiki list and detail, the about page and the image
 * preview. Every check polls through TestSupport.waitFor or the ListScreens helpers, because
 * lists, images and HTML load asynchronously. After each click that replaces the page, shown() is
 * called again to get the new fragment in fragment_container. Clicks that leave the screen are
 * checked only through the Intent that Robolectric records as the next started activity.
 */
package com.dorvevik.ygt.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvevik.ygt.R;
import com.dorvevik.ygt.TestSupport;
import com.dorvevik.ygt.bean.ImageBean;
import com.dorvevik.ygt.common.ConstantsCommon;
import com.dorvevik.ygt.list.about.AboutFragment;
import com.dorvevik.ygt.list.doctor.DoctorFragment;
import com.dorvevik.ygt.list.doctororder.DoctorOrderDetailFragment;
import com.dorvevik.ygt.list.doctororder.DoctorOrderFragment;
import com.dorvevik.ygt.list.image.GraphicAnimationFragment;
import com.dorvevik.ygt.list.image.ImageListFragment;
import com.dorvevik.ygt.list.wiki.MouthWikiFragment;
import com.dorvevik.ygt.list.wiki.WikiDetailFragment;
import com.dorvevik.ygt.video.VideoFullScreenActivity;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static com.dorvevik.ygt.list.ListScreens.assertShareShowsQrCode;
import static com.dorvevik.ygt.list.ListScreens.assertShows;
import static com.dorvevik.ygt.list.ListScreens.count;
import static com.dorvevik.ygt.list.ListScreens.html;
import static com.dorvevik.ygt.list.ListScreens.item;
import static com.dorvevik.ygt.list.ListScreens.open;
import static com.dorvevik.ygt.list.ListScreens.shown;
import static com.dorvevik.ygt.list.ListScreens.waitImage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContentTabsTest {

    /** Answers still in flight land in the test that asked for them. */
    @After
    public void drain() {
        // JUnit runs this after every test, including one that failed, so the wait happens even
        // when an assertion broke off the test early.
        TestSupport.settle(300);
    }

    /** The first expert in the panel (avatar, post, tags, introduction once); selecting another expert shows that one. */
    @Test
    public void expertTeamShowsTheSelectedExpert() {
        // Tab position 3 opens on DoctorFragment, and shown() waits until that fragment sits in
        // fragment_container before its view is read.
        View page = shown(open(3), DoctorFragment.class).getView();
        View panel = page.findViewById(R.id.cl_doctor_detail);
        // assertShows waits only for the first text, the name, and then checks the other fields
        // against that same snapshot of the panel's text.
        assertShows(panel, "张明", "职位：主任医师", "种植修复|全口重建", "从事口腔种植二十年");
        // assertShows only tests containment, so it would pass if the introduction appeared twice;
        // this exact comparison after trim shows it appears once.
        assertEquals("从事口腔种植二十年。", ((TextView) panel.findViewById(R.id.tv_doctor_info)).getText().toString().trim());
        ImageView avatar = panel.findViewById(R.id.iv_doctor_avatar);
        // The check is for a RoundedBitmapDrawable, not just any drawable, so a square avatar that
        // loaded without rounding fails here.
        TestSupport.waitFor("round avatar", () -> avatar.getDrawable() instanceof RoundedBitmapDrawable);
        // item() waits both for the text and for position 1 to have a laid-out view holder,
        // because requestFocus below needs a real row.
        View second = item(page.findViewById(R.id.rv_doctor_list), 1, "李华");
        waitImage(second.findViewById(R.id.iv_doctor_avatar));
        // Focus, not a click, selects the expert: moving focus to the second row is what refills
        // the panel.
        second.requestFocus();
        assertShows(panel, "李华", "职位：副主任医师", "口腔正畸|隐形矫正", "擅长各类错颌畸形矫治");
    }

    /** Project menu, picture grid -> preview, animation grid -> full-screen video. */
    @Test
    public void picturesAndAnimationsOpenPreviewAndVideo() {
        // Tab 4 hosts GraphicAnimationFragment, whose picture and animation lists are child
        // fragments found by the tags "image" and "animation".
        ListMainActivity activity = open(4);
        GraphicAnimationFragment graphic = shown(activity, GraphicAnimationFragment.class);
        // The child fragment is added after the tab page shows, so the tag lookup can return null
        // at first.
        TestSupport.waitFor("picture list", () -> graphic.getChildFragmentManager().findFragmentByTag("image") != null);
        // This list object is kept and counted again after the project changes, which shows the
        // same child fragment reloads it in place.
        TvRecyclerView pictures = ((ListFragment) graphic.getChildFragmentManager().findFragmentByTag("image")).mRecyclerView;
        TestSupport.waitFor("3 pictures", () -> count(pictures) == 3);
        // Position 2 is the third picture; the click only records an Intent for
        // ImagePreviewActivity, which Robolectric does not launch.
        item(pictures, 2, "种植牙").performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The default of -1 makes a missing "position" extra fail instead of matching.
        assertEquals(2, preview.getIntExtra("position", -1));

        // Choosing the second project in the menu cuts the same picture list from 3 items to 1.
        item(graphic.getView().findViewById(R.id.navication_recycler_view), 1, "牙齿矫正").performClick();
        TestSupport.waitFor("1 picture", () -> count(pictures) == 1);
        // a project without pictures shows none of the one before
        ((ImageListFragment) graphic.getChildFragmentManager().findFragmentByTag("image")).setArguments(103);
        TestSupport.waitFor("no pictures", () -> count(pictures) == 0);
        // The video tab adds the "animation" child fragment, so its tag is waited for before its
        // list is read.
        graphic.getView().findViewById(R.id.tv_video_tab).performClick();
        TestSupport.waitFor("animation list", () -> graphic.getChildFragmentManager().findFragmentByTag("animation") != null);
        TvRecyclerView animations = ((ListFragment) graphic.getChildFragmentManager().findFragmentByTag("animation")).mRecyclerView;
        View animation = item(animations, 0, "牙齿矫正");
        // item() already waited for the first title, so the count of exactly 1 is checked at once.
        assertEquals(1, count(animations));
        // The thumbnail is given time to load before the click, so an image answer does not arrive
        // after the screen is left.
        waitImage(animation.findViewById(R.id.iv_thumbs));
        animation.performClick();
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoFullScreenActivity.class.getName(), video.getComponent().getClassName());
        // The video Intent carries the title under KEY_EXTRA and the full clip URL, built on the
        // test server base, under KEY_ID.
        assertEquals("隐形矫正动画", video.getStringExtra(ConstantsCommon.KEY_EXTRA));
        assertEquals(TestSupport.server() + "/files/clip.mp4", video.getStringExtra(ConstantsCommon.KEY_ID));
    }

    /** Type menu from doctor_order_cat_array filters the advice list; detail in the HTML template; QR share. */
    @Test
    public void expertAdviceFiltersByTypeAndShowsTheDetail() {
        // Tab 5 opens on DoctorOrderFragment.
        ListMainActivity activity = open(5);
        DoctorOrderFragment advice = shown(activity, DoctorOrderFragment.class);
        TvRecyclerView menu = advice.getView().findViewById(R.id.menu_recycler_view);
        // The menu labels are compared with the string array itself, so changing the array's texts
        // does not break this test.
        assertShows(menu, activity.getResources().getStringArray(R.array.doctor_order_cat_array));
        // Waiting for the third row first means the whole unfiltered list has arrived before the
        // count of 3 is taken.
        item(advice.mRecyclerView, 2, "拔牙后多久可以种植");
        assertEquals(3, count(advice.mRecyclerView));
        // Menu positions run one ahead of the type value: per the wait labels, position 2 filters
        // to type 1 (1 row) and position 1 to type 0 (2 rows).
        item(menu, 2, "术后医嘱").performClick();
        TestSupport.waitFor("type 1 only", () -> count(advice.mRecyclerView) == 1);
        item(menu, 1, "术前医嘱").performClick();
        TestSupport.waitFor("type 0 only", () -> count(advice.mRecyclerView) == 2);
        item(advice.mRecyclerView, 0, "正畸前需要做哪些检查").performClick();

        View page = shown(activity, DoctorOrderDetailFragment.class).getView();
        assertShows(page, "正畸前需要做哪些检查");
        // A line break in the advice text reaches the WebView as <br> inside the HTML template.
        assertTrue(html(page).contains("拍摄全景片和头颅侧位片。<br>取牙齿模型并拍照。"));
        // The share popup must show a QR image, and a second click on the share icon must close
        // it.
        assertShareShowsQrCode(page);
    }

    /** Wiki list, detail with title, date, views and content in the HTML template, QR share. */
    @Test
    public void mouthWikiShowsTheListAndTheDetail() {
        // Tab 6 opens on MouthWikiFragment.
        ListMainActivity activity = open(6);
        MouthWikiFragment wiki = shown(activity, MouthWikiFragment.class);
        View first = item(wiki.mRecyclerView, 0, "口腔百科第1期：如何保护牙齿");
        // texts() puts a '|' after every TextView, so a pattern like "|100|" matches only a
        // TextView whose whole text is that value, not part of a longer number.
        assertShows(first, "|2024-11-1|", "|100|");
        waitImage(first.findViewById(R.id.iv_thumbs));
        // Clicking the third row opens the detail of the third issue, which the title check below
        // confirms.
        item(wiki.mRecyclerView, 2, "口腔百科第3期").performClick();

        View page = shown(activity, WikiDetailFragment.class).getView();
        assertShows(page, "口腔百科第3期：如何保护牙齿", "|2024-11-3|", "|100|");
        assertTrue(html(page).contains("<p>每天早晚刷牙，饭后漱口（第3期）。</p>"));
        waitImage(page.findViewById(R.id.iv_thumbs));
        assertShareShowsQrCode(page);
    }

    /** Phone, hours and address, the content in the HTML template and the QR image. */
    @Test
    public void aboutShowsInfoContentAndQrImage() {
        View page = shown(open(7), AboutFragment.class).getView();
        // The info block is one TextView whose labels and values are separated by blank lines, so
        // the whole string, \n\n included, must match as one piece.
        assertShows(page, "预约电话：\n\n010-88886666\n\n工作时间：\n\n周一至周日 9:00-18:00\n\n医院地址：\n\n北京市朝阳区建国路88号");
        assertTrue(html(page).contains("<p>康美口腔成立于2008年，专注种植与正畸。</p>"));
        waitImage(page.findViewById(R.id.iv_qrcode));
    }

    /** The preview pages through the given pictures, opened on the chosen one. */
    @Test
    public void imagePreviewOpensOnTheChosenPicture() {
        // A plain Activity is the caller; start() only records an Intent on it, and that Intent
        // builds the preview below.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<ImageBean> images = new ArrayList<>();
        for (String name : new String[]{"a", "b", "c"}) {
            ImageBean image = new ImageBean();
            image.imgsrc = TestSupport.server() + "/files/" + name + ".png";
            images.add(image);
        }
        // Position 1 asks the preview to open on the second of the three images.
        ImagePreviewActivity.start(host, 1, images, new Bundle());
        Activity preview = Robolectric.buildActivity(ImagePreviewActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ViewPager pager = preview.findViewById(R.id.vp_image_preview);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // With the current page at 1 and ViewPager's default offscreen limit of one, pages 0 and 2
        // are built as well, giving 3 children.
        assertEquals(3, pager.getChildCount());
        for (int i = 0; i < 3; i++) {
            waitImage((ImageView) pager.getChildAt(i));
        }
    }
}
