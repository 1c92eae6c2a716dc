/*
 * Builds a focusable horizontal strip of text tabs for a TV screen. addTab gives each tab its
 * index, and every later selection goes through selectTab: a click, D-pad left or right, or the
 * flag passed to addTab. selectTab moves the selected and activated view states, scrolls the strip
 * to centre the new tab and notifies listeners in the order they were added. The activated state
 * follows the strip's focus, so the focused text colour shows only while the strip itself has
 * focus.
 */
package com.dorvevik.ygt.widget.tab;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvevik.ygt.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal TV tab strip. The strip itself takes focus; D-pad left/right and clicks select a
 * tab. The selected tab is highlighted, more strongly while the strip has focus.
 */
public class TvTabLayout extends HorizontalScrollView {
    /**
     * The single child of the scroll view, wrapping its width so it can grow wider than the screen
     * and scroll.
     */
    private final LinearLayout tabStrip;
    /**
     * Ordered by position: a tab's index in this list is always the position addTab gave it.
     */
    private final List<Tab> tabs = new ArrayList<>();
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    /**
     * Null until the first selection, and after that never null again.
     */
    private Tab selectedTab;

    public TvTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        // The clickable tabs would otherwise become focusable themselves.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setHorizontalScrollBarEnabled(false);
        tabStrip = new LinearLayout(context);
        addView(tabStrip, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public Tab newTab() {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        // Converts 20dp to pixels, so at density 1.5 the side padding becomes 30px.
        int padding = (int) (20 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, 0, padding, 0);
        // ColorStateList takes the first state set that matches, so a tab that is both activated
        // and selected shows the focused colour, a selected tab alone shows the selected colour,
        // and the empty set catches every other tab.
        view.setTextColor(new ColorStateList(
                new int[][]{{android.R.attr.state_activated}, {android.R.attr.state_selected}, {}},
                new int[]{getResources().getColor(R.color.tab_text_focused),
                        getResources().getColor(R.color.tab_text_selected),
                        getResources().getColor(R.color.tab_text_normal)}));
        return new Tab(view);
    }

    public void addTab(Tab tab, boolean setSelected) {
        // Takes the position from the list size before the add, so the first tab gets 0 and the
        // next gets 1.
        tab.position = tabs.size();
        tabs.add(tab);
        tabStrip.addView(tab.view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tab.view.setOnClickListener(v -> selectTab(tab));
        if (setSelected) {
            selectTab(tab);
        }
    }

    /**
     * A listener added after a tab was selected is told of that tab at once, so the page of the
     * tab selected while adding the tabs is shown.
     */
    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.add(listener);
        if (selectedTab != null) {
            listener.onTabSelected(selectedTab);
        }
    }

    private void selectTab(Tab tab) {
        // Selecting the current tab again changes no state and only fires onTabReselected.
        if (tab == selectedTab) {
            for (OnTabSelectedListener listener : listeners) {
                listener.onTabReselected(tab);
            }
            return;
        }
        // The old tab loses both states before listeners hear onTabUnselected, so they see the
        // strip in its new state.
        Tab oldTab = selectedTab;
        selectedTab = tab;
        if (oldTab != null) {
            oldTab.view.setSelected(false);
            oldTab.view.setActivated(false);
            for (OnTabSelectedListener listener : listeners) {
                listener.onTabUnselected(oldTab);
            }
        }
        tab.view.setSelected(true);
        // Uses the focused colour only while the strip has focus; otherwise onFocusChanged turns
        // it on later.
        tab.view.setActivated(isFocused());
        // Centres the tab. With a strip 1000px wide and a 200px tab at left 1200, the scroll goes
        // to 1200 - (1000 - 200) / 2 = 800, which puts the tab at 400 to 600 on screen. Before
        // layout, left and width are both 0.
        smoothScrollTo(tab.view.getLeft() - (getWidth() - tab.view.getWidth()) / 2, 0);
        for (OnTabSelectedListener listener : listeners) {
            listener.onTabSelected(tab);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With no tab selected the position is -1, so LEFT does nothing and RIGHT selects tab 0.
        int position = selectedTab == null ? -1 : selectedTab.position;
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && position > 0) {
            selectTab(tabs.get(position - 1));
            return true;
        }
        // At the last tab, RIGHT is not consumed here.
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && position < tabs.size() - 1) {
            selectTab(tabs.get(position + 1));
            return true;
        }
        // Keys at either end, and all other keys, get HorizontalScrollView's own handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (selectedTab != null) {
            // Switches the selected tab between the focused colour and the plain selected colour
            // as the strip gains or loses focus.
            selectedTab.view.setActivated(gainFocus);
        }
    }

    /**
     * Wraps the tab's TextView, which only this layout can create through newTab.
     */
    public static final class Tab {
        private final TextView view;
        /**
         * Stays -1 until the tab is added, then holds its index in the strip.
         */
        private int position = -1;

        private Tab(TextView view) {
            this.view = view;
        }

        public Tab setText(CharSequence text) {
            view.setText(text);
            return this;
        }

        public int getPosition() {
            return position;
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }
}
