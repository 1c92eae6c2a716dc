/*
 * The helpers poll with TestSupport.waitFor instead of asserting at once, because list data,
 * images and HTML come from the test server asynchronously. open builds the ListMainActivity from
 * the Intent that ListMainActivity.start recorded on a plain home Activity, so the screen gets the
 * same extras as it does in the app. The other helpers read that activity's fragment_container,
 * recycler views, view text, WebView data and popup windows through Robolectric shadows.
 */
package com.dorvevik.ygt.list;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorvevik.ygt.R;
import com.dorvevik.ygt.TestSupport;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps the list-screen tests share: open the screen as the home screen does, wait for and read what the user sees. */
final class ListScreens {

    /**
     * Only static helpers; no instances.
     */
    private ListScreens() {
    }

    /** Logs in as ygt001 and opens the list screen on a tab through ListMainActivity.start. */
    static ListMainActivity open(int position) {
        TestSupport.login("ygt001");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ListMainActivity.start(home, position);
        // Building from the recorded Intent passes the tab position to the screen exactly as
        // start() packed it.
        return Robolectric.buildActivity(ListMainActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    static <T extends Fragment> T shown(Activity activity, Class<T> type) {
        FragmentManager manager = activity.getFragmentManager();
        // A replace can still be pending, so the container is polled by type; after the wait, the
        // lookup returns whichever instance is there.
        TestSupport.waitFor(type.getSimpleName(), () -> type.isInstance(manager.findFragmentById(R.id.fragment_container)));
        return type.cast(manager.findFragmentById(R.id.fragment_container));
    }

    /** The laid-out item view at position, once the list shows text. */
    static View item(RecyclerView list, int position, String text) {
        // Both conditions are needed: the text can show before that position is laid out, and a
        // row can be laid out before it gets its text.
        TestSupport.waitFor(text, () -> texts(list).contains(text) && list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Counts adapter items, including rows that are not laid out.
     */
    static int count(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    /** Waits until the view shows the first text, then checks it shows all. */
    static void assertShows(View view, String... texts) {
        TestSupport.waitFor(texts[0], () -> texts(view).contains(texts[0]));
        String shown = texts(view);
        for (String text : texts) {
            assertTrue(text + " not in " + shown, shown.contains(text));
        }
    }

    /**
     * Walks the tree depth-first and puts '|' after every TextView's text; a group with TextViews
     * "a" and "b" gives "a|b|".
     */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** The HTML the page's WebView was given. */
    static String html(View page) {
        WebView web = page.findViewById(R.id.wv_content);
        // Waits until loadDataWithBaseURL has been called; data holds the HTML passed last.
        TestSupport.waitFor("web page", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    static void waitImage(ImageView image) {
        TestSupport.waitFor("image", () -> image.getDrawable() != null);
    }

    /** Clicks the page's share icon: the popup shows with a QR code; a second click closes it. */
    static void assertShareShowsQrCode(View page) {
        page.findViewById(R.id.iv_share).performClick();
        // The application shadow gives the most recent PopupWindow, which here is the one the
        // share click just opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        waitImage(popup.getContentView().findViewById(R.id.iv_qrcode));
        page.findViewById(R.id.iv_share).performClick();
        // The second click must close that same popup.
        assertTrue(!popup.isShowing());
    }
}
