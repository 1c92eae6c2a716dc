// Stand-in for com.owen:tv-widget TvVerticalScrollView, written from the app's callers: a focusable ScrollView.
package com.owen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class TvVerticalScrollView extends ScrollView {

    public TvVerticalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
    }
}
