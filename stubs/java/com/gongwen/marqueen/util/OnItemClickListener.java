// Stand-in for Marqueen's item click listener, written from the app's callers.
package com.gongwen.marqueen.util;

public interface OnItemClickListener<V, E> {
    void onItemClickListener(V view, E data, int position);
}
