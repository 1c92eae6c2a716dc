// Stand-in for com.owen:tv-widget TwoWayLayoutManager, written from the app's callers: only its Orientation enum.
package com.owen.tvrecyclerview;

public final class TwoWayLayoutManager {

    public enum Orientation { HORIZONTAL, VERTICAL }

    private TwoWayLayoutManager() {
    }
}
