/*
 * Opens ListMainActivity through the ListScreens helpers and checks two list screens against
 * server data: open(1) leads to CaseFragment and open(2) to ClinicFragment. Each test goes from
 * menu to grid to detail: choosing a menu entry reloads the grid, clicking a grid cell shows the
 * detail fragment, and the detail is checked for its text, its HTML content, and its share QR code
 * or picture preview.
 */
package com.dorvevik.ygt.list;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.dorvevik.ygt.R;
import com.dorvevik.ygt.TestSupport;
import com.dorvevik.ygt.bean.ClinicItemBean;
import com.dorvevik.ygt.list.casecenter.CaseDetailFragment;
import com.dorvevik.ygt.list.casecenter.CaseFragment;
import com.dorvevik.ygt.list.clinic.ClinicDetailFragment;
import com.dorvevik.ygt.list.clinic.ClinicFragment;
import com.dorvevik.ygt.list.clinic.ClinicGridAdapter;
import com.google.gson.Gson;
import com.owen.adapter.CommonRecyclerViewHolder;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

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
public class CaseAndClinicTest {

    /** Answers still in flight land in the test that asked for them. */
    @After
    public void drain() {
        TestSupport.settle(300);
    }

    /** Category menu, case grid, detail with base info and content in the HTML template, QR share. */
    @Test
    public void caseCenterShowsCategoriesCasesAndTheCaseDetail() {
        ListMainActivity activity = open(1);
        CaseFragment cases = shown(activity, CaseFragment.class);
        TvRecyclerView menu = cases.getView().findViewById(R.id.menu_recycler_view);
        assertShows(cases.mRecyclerView, "全口种植案例1", "张明", "种植案例", "2024-11-01");
        // Choosing the second category reloads the grid; its first cell then shows that category's
        // case, and only two cases remain.
        item(menu, 1, "正畸案例").performClick();
        View first = item(cases.mRecyclerView, 0, "隐形矫正案例");
        assertEquals(2, count(cases.mRecyclerView));
        waitImage(first.findViewById(R.id.iv_thumbs));

        first.performClick();
        View page = shown(activity, CaseDetailFragment.class).getView();
        assertShows(page, "隐形矫正案例", "案例：5例", "2024-10-12");
        // Base info and content are rendered into an HTML template rather than into views, so they
        // are checked in the page's HTML string, which also serves as the failure message.
        String html = html(page);
        assertTrue(html, html.contains("年龄：24  性别：女") && html.contains("<p>牙列拥挤，隐形矫正18个月。</p>"));
        assertShareShowsQrCode(page);
    }

    /** Project menu, item grid with prices and badges, detail with gallery, tags, price rows, picture preview. */
    @Test
    public void clinicItemsShowPricesBadgesAndTheItemDetail() {
        ListMainActivity activity = open(2);
        ClinicFragment clinic = shown(activity, ClinicFragment.class);
        TvRecyclerView grid = clinic.mRecyclerView;
        // Cell 1 has no badges or old price and cell 0 has all of them, so the loop below checks
        // each of those views both ways.
        View plain = item(grid, 1, "瑞士种植体");
        View hot = item(grid, 0, "韩国进口种植体");
        assertShows(hot, "¥6800", "¥8000", "★★★★★", "终身质保|无痛种植|当天取模");
        for (int id : new int[]{R.id.tv_suggest, R.id.iv_tie, R.id.iv_bao, R.id.tv_price_old}) {
            assertEquals(View.VISIBLE, hot.findViewById(id).getVisibility());
            assertEquals(View.GONE, plain.findViewById(id).getVisibility());
        }
        // a cell bound again to an item without pictures or price options shows none of the one before
        ClinicItemBean bare = new Gson().fromJson("{\"title\":\"口腔检查\",\"star\":3}", ClinicItemBean.class);
        ((ClinicGridAdapter) grid.getAdapter()).onBindItemHolder((CommonRecyclerViewHolder) grid.getChildViewHolder(hot), bare, 0);
        // Gson builds an item with only a title and a star count, leaving pictures and price
        // options unset, and rebinding it into the badge cell's holder must hide the suggest
        // badge.
        assertEquals(View.GONE, hot.findViewById(R.id.tv_suggest).getVisibility());
        TvRecyclerView menu = clinic.getView().findViewById(R.id.menu_recycler_view);
        // Switching to 牙齿矫正 leaves a single item, and switching back restores the implant list
        // before its first item is opened.
        item(menu, 1, "牙齿矫正").performClick();
        item(grid, 0, "隐形矫正");
        assertEquals(1, count(grid));
        item(menu, 0, "种植牙").performClick();
        item(grid, 0, "韩国进口种植体").performClick();

        View page = shown(activity, ClinicDetailFragment.class).getView();
        assertShows(page, "韩国进口种植体", "¥500", "质保120个月", "320人关注", "单颗种植体|¥6800", "烤瓷冠|¥1200",
                "共2个价格选项", "¥8000", "★★★★★", "进口种植体，稳固耐用。");
        // The item gives three tags and two price rows, and with rows present the price list has a
        // top margin of 0.
        assertEquals(3, ((ViewGroup) page.findViewById(R.id.flex_tag)).getChildCount());
        ViewGroup prices = page.findViewById(R.id.ll_item_price_layout);
        assertEquals(2, prices.getChildCount());
        assertEquals(0, ((ViewGroup.MarginLayoutParams) prices.getLayoutParams()).topMargin);
        TvRecyclerView gallery = page.findViewById(R.id.rv_picture_gallery);
        assertEquals(2, count(gallery));
        // Gallery cells exist only after layout, so the test waits for the second holder before
        // focusing it; the focused picture then becomes the preview's start position.
        TestSupport.waitFor("gallery", () -> gallery.findViewHolderForAdapterPosition(1) != null);
        gallery.findViewHolderForAdapterPosition(1).itemView.requestFocus();
        page.findViewById(R.id.iv_picture_view).performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        // Position 1 is the focused gallery cell, and the preview receives the item's full list of
        // two images.
        assertEquals(1, preview.getIntExtra("position", -1));
        assertEquals(2, ((List<?>) preview.getSerializableExtra("images")).size());
    }
}
