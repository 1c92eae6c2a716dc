// Stand-in for com.owen:tv-widget ListLayoutManager, written from the app's callers: a plain LinearLayoutManager.
package com.owen.tvrecyclerview.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;

import com.owen.tvrecyclerview.TwoWayLayoutManager;

public class ListLayoutManager extends LinearLayoutManager {

    public ListLayoutManager(Context context, TwoWayLayoutManager.Orientation orientation) {
        super(context, orientation == TwoWayLayoutManager.Orientation.HORIZONTAL ? HORIZONTAL : VERTICAL, false);
    }

    public ListLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
