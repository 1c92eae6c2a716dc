/*
 * Checks the frame that the list screen puts around its tab pages. The tab bar is built from
 * index_array with the opened tab selected, and the header holds the organization name and a
 * rounded logo. The test also covers the focus border, which follows a focused list row and hides
 * when focus moves to the tab bar, and tab clicks, where one tab swaps the page and tab 0 finishes
 * the activity.
 */
package com.dorvevik.ygt.list;

import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvevik.ygt.R;
import com.dorvevik.ygt.TestSupport;
import com.dorvevik.ygt.list.casecenter.CaseFragment;
import com.dorvevik.ygt.list.doctororder.DoctorOrderFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.dorvevik.ygt.list.ListScreens.item;
import static com.dorvevik.ygt.list.ListScreens.open;
import static com.dorvevik.ygt.list.ListScreens.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ListMainActivityTest {

    /** Answers still in flight land in the test that asked for them. */
    @After
    public void drain() {
        TestSupport.settle(300);
    }

    /** Tab bar, chosen tab's page, organization header, focus border, tab switch, tab 0 closes. */
    @Test
    public void listScreenShowsTabsHeaderAndTheChosenPage() {
        ListMainActivity activity = open(1);
        CaseFragment cases = shown(activity, CaseFragment.class);
        // The tab views are children of the first child of tab_index, not of tab_index itself.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tab_index)).getChildAt(0);
        String[] names = activity.getResources().getStringArray(R.array.index_array);
        assertEquals(names.length, tabs.getChildCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) tabs.getChildAt(i)).getText().toString());
            // After open(1), only tab 1 is selected; every other tab must read unselected.
            assertEquals(i == 1, tabs.getChildAt(i).isSelected());
        }
        assertEquals("康美口腔门诊部", ((TextView) activity.findViewById(R.id.logo_layout_name)).getText().toString());
        ImageView logo = activity.findViewById(R.id.logo_layout_icon);
        TestSupport.waitFor("round logo", () -> logo.getDrawable() instanceof RoundedBitmapDrawable);

        View border = (View) activity.getFocusBorder();
        // requestFocus returns true only if the row could take focus, so an unfocusable row fails
        // here instead of in the border wait.
        assertTrue(item(cases.mRecyclerView, 0, "全口种植案例1").requestFocus());
        TestSupport.waitFor("border on the item", () -> border.isShown());
        activity.findViewById(R.id.tab_index).requestFocus();
        // Moving focus to the tab bar, outside the list, hides the border again.
        TestSupport.waitFor("border hidden", () -> !border.isShown());

        // Tab 5 swaps in DoctorOrderFragment within the same activity, so the screen keeps
        // running.
        tabs.getChildAt(5).performClick();
        shown(activity, DoctorOrderFragment.class);
        assertFalse(activity.isFinishing());
        tabs.getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
    }
}
