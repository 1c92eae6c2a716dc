/*
 * Tests the rules the list pages keep across loads: paging stops by a total or by an empty page,
 * paging starts over when the category changes, a failed page is asked for again, detail pages
 * stay empty for ids the server lacks, and back returns from a detail to its list. scrollToEnd
 * drives paging by scrolling to the last loaded row. The page counter currentPage and
 * loadingDialog are read straight from the fragments. The organization id set through SSOUtil is
 * shared state that aFailedPageIsAskedForAgain changes and then sets back.
 */
package com.dorvevik.ygt.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvevik.ygt.R;
import com.dorvevik.ygt.TestSupport;
import com.dorvevik.ygt.common.SSOUtil;
import com.dorvevik.ygt.list.casecenter.CaseDetailFragment;
import com.dorvevik.ygt.list.casecenter.CaseFragment;
import com.dorvevik.ygt.list.clinic.ClinicDetailFragment;
import com.dorvevik.ygt.list.doctororder.DoctorOrderDetailFragment;
import com.dorvevik.ygt.list.wiki.MouthWikiFragment;
import com.dorvevik.ygt.list.wiki.WikiDetailFragment;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.dorvevik.ygt.list.ListScreens.count;
import static com.dorvevik.ygt.list.ListScreens.item;
import static com.dorvevik.ygt.list.ListScreens.open;
import static com.dorvevik.ygt.list.ListScreens.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListRulesTest {

    /** Answers still in flight land in the test that asked for them. */
    @After
    public void drain() {
        TestSupport.settle(300);
    }

    /** Page n+1 is asked while n * 20 < total (cases: 25) or, without a total, until a page comes back empty (wiki). */
    @Test
    public void listsLoadTheNextPageUntilTheEnd() {
        ListMainActivity activity = open(1);
        CaseFragment cases = shown(activity, CaseFragment.class);
        // Waiting for the first row makes sure page 1 has arrived; it holds 20 rows, the page
        // size.
        item(cases.mRecyclerView, 0, "全口种植案例1");
        assertEquals(20, count(cases.mRecyclerView));
        scrollToEnd(cases.mRecyclerView);
        // With a total of 25: page 1 gives 20, and 1 * 20 < 25, so page 2 is asked and brings the
        // list to 25.
        TestSupport.waitFor("case page 2", () -> count(cases.mRecyclerView) == 25);
        scrollToEnd(cases.mRecyclerView);
        // Now 2 * 20 = 40 is not below 25, so no page 3 may be asked; the settle gives such a
        // request time to show before the checks.
        TestSupport.settle(500);
        assertEquals(2, cases.currentPage);
        assertEquals(25, count(cases.mRecyclerView));

        ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.tab_index)).getChildAt(0)).getChildAt(6).performClick();
        MouthWikiFragment wiki = shown(activity, MouthWikiFragment.class);
        item(wiki.mRecyclerView, 0, "口腔百科第1期");
        assertEquals(20, count(wiki.mRecyclerView));
        scrollToEnd(wiki.mRecyclerView);
        TestSupport.waitFor("wiki page 2", () -> count(wiki.mRecyclerView) == 25);
        scrollToEnd(wiki.mRecyclerView);
        // The wiki answer has no total, so page 3 is still asked; it comes back empty, and
        // currentPage reaching 3 marks that request.
        TestSupport.waitFor("empty wiki page 3", () -> wiki.currentPage == 3);
        scrollToEnd(wiki.mRecyclerView);
        // After the empty page, another scroll must ask for nothing: the count stays at 25 and
        // currentPage at 3.
        TestSupport.settle(500);
        assertEquals(3, wiki.currentPage);
        assertEquals(25, count(wiki.mRecyclerView));
    }

    /** A category chosen after another list reached its end pages again (种植案例: 25 cases after 正畸案例: 2). */
    @Test
    public void aCategoryChosenAfterAnEndedListPagesAgain() {
        CaseFragment cases = shown(open(1), CaseFragment.class);
        TvRecyclerView menu = cases.getView().findViewById(R.id.menu_recycler_view);
        item(cases.mRecyclerView, 0, "全口种植案例1");
        item(menu, 1, "正畸案例").performClick();
        item(cases.mRecyclerView, 0, "隐形矫正案例");
        // The short category counts as ended once currentPage reads 2 and the loading dialog is
        // closed; the next category must not inherit that end.
        TestSupport.waitFor("end of 正畸案例", () -> cases.currentPage == 2 && !cases.loadingDialog.isShowing());
        item(menu, 0, "种植案例").performClick();
        item(cases.mRecyclerView, 0, "全口种植案例1");
        // Back on the first category, the list restarts at 20 rows, and scrolling still fetches
        // its page 2.
        assertEquals(20, count(cases.mRecyclerView));
        scrollToEnd(cases.mRecyclerView);
        TestSupport.waitFor("case page 2", () -> count(cases.mRecyclerView) == 25);
    }

    /** A load-more that fails is asked for again at the next scroll (page 2 of 种植案例 while the organization is unknown). */
    @Test
    public void aFailedPageIsAskedForAgain() {
        CaseFragment cases = shown(open(1), CaseFragment.class);
        item(cases.mRecyclerView, 0, "全口种植案例1");
        // An id the test server does not know makes the page-2 request fail; the settle lets that
        // failure arrive before the id is restored.
        SSOUtil.setOrganizationId("99");
        scrollToEnd(cases.mRecyclerView);
        TestSupport.settle(500);
        SSOUtil.setOrganizationId("1");
        // Scrolling to the top first makes the following scrollToEnd a real move again, so the
        // list sees a new scroll to its end.
        cases.mRecyclerView.scrollToPosition(0);
        TestSupport.settle(100);
        scrollToEnd(cases.mRecyclerView);
        TestSupport.waitFor("case page 2", () -> count(cases.mRecyclerView) == 25);
    }

    /** A detail id the server does not know: the loading dialog closes and the page shows no content. */
    @Test
    public void unknownDetailIdsLeaveTheDetailPageEmpty() {
        ListMainActivity activity = open(1);
        shown(activity, CaseFragment.class);
        // Every detail type is created with the same id 9999.
        BaseFragment[] details = {CaseDetailFragment.newInstance("9999"), ClinicDetailFragment.newInstance("9999"),
                DoctorOrderDetailFragment.newInstance("9999"), WikiDetailFragment.newInstance("9999")};
        // The title view ids run parallel to details; the clinic detail uses its own title id.
        int[] titles = {R.id.tv_detail_title, R.id.tv_clinic_item_name, R.id.tv_detail_title, R.id.tv_detail_title};
        for (int i = 0; i < details.length; i++) {
            BaseFragment detail = details[i];
            // addToBackStack keeps each detail on the back stack, just as a click from a list
            // would.
            activity.getFragmentManager().beginTransaction().replace(R.id.fragment_container, detail).addToBackStack(null).commit();
            shown(activity, detail.getClass());
            // loadingDialog must be non-null and closed, so the dialog was created for the request
            // and dismissed after the failed answer.
            TestSupport.waitFor("loading closed", () -> detail.loadingDialog != null && !detail.loadingDialog.isShowing());
            assertEquals("", ((TextView) detail.getView().findViewById(titles[i])).getText().toString());
            View web = detail.getView().findViewById(R.id.wv_content);
            // A detail without wv_content passes; one that has it must never have been given HTML.
            assertTrue(web == null || shadowOf((android.webkit.WebView) web).getLastLoadDataWithBaseURL() == null);
        }
        // None of the four failures may finish the screen.
        assertFalse(activity.isFinishing());
    }

    /** Back from a detail page (header or back key) returns to its list; back on the list closes the screen. */
    @Test
    public void backFromADetailPageReturnsToTheList() {
        ListMainActivity activity = open(6);
        MouthWikiFragment wiki = shown(activity, MouthWikiFragment.class);
        item(wiki.mRecyclerView, 0, "口腔百科第1期").performClick();
        shown(activity, WikiDetailFragment.class).getView().findViewById(R.id.cl_back_layout).performClick();
        // The list fragment is looked up again in fragment_container rather than through the old
        // reference.
        wiki = shown(activity, MouthWikiFragment.class);
        item(wiki.mRecyclerView, 1, "口腔百科第2期").performClick();
        shown(activity, WikiDetailFragment.class);
        // The first back press pops the detail from the back stack; the second, with only the list
        // left, finishes the activity.
        activity.onBackPressed();
        shown(activity, MouthWikiFragment.class);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    private static void scrollToEnd(TvRecyclerView list) {
        // Scrolls to the last row the adapter holds, for example 19 after one page of 20, which is
        // what makes the list load its next page.
        list.scrollToPosition(count(list) - 1);
    }
}
