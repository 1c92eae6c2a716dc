// Stand-in for com.owen:tv-widget TvRecyclerView, written from the app's callers: item focus/click callbacks,
// spacing and load-more on a support RecyclerView.
package com.owen.tvrecyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.owen.tvrecyclerview.TwoWayLayoutManager;

public class TvRecyclerView extends RecyclerView {

    public interface OnItemListener {
        void onItemSelected(TvRecyclerView parent, View itemView, int position);

        void onItemClick(TvRecyclerView parent, View itemView, int position);
    }

    public interface OnLoadMoreListener {
        /** Returns whether more data remains after this load. */
        boolean onLoadMore();
    }

    private OnItemListener mOnItemListener;
    private OnLoadMoreListener mOnLoadMoreListener;
    private ItemDecoration mSpacing;
    private boolean mHasMoreData = true;
    private boolean mLoadingMore;
    private boolean mFocusInside;

    private final OnClickListener mItemClick = v -> {
        int position = getChildAdapterPosition(v);
        if (mOnItemListener != null && position != NO_POSITION) {
            mOnItemListener.onItemClick(this, v, position);
        }
    };

    private final OnFocusChangeListener mItemFocus = (v, focused) -> {
        if (focused) {
            if (!mFocusInside) {
                mFocusInside = true;
                notifyListFocus(true);
            }
            int position = getChildAdapterPosition(v);
            if (mOnItemListener != null && position != NO_POSITION) {
                mOnItemListener.onItemSelected(this, v, position);
            }
        } else {
            // The new focus is only known once the change completes.
            post(() -> {
                if (mFocusInside && !hasFocus()) {
                    mFocusInside = false;
                    notifyListFocus(false);
                }
            });
        }
    };

    public TvRecyclerView(Context context) {
        this(context, null);
    }

    public TvRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TvRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (getLayoutManager() == null) {
            setLayoutManager(new ListLayoutManager(context, TwoWayLayoutManager.Orientation.VERTICAL));
        }
    }

    /** The list's own focus listener also hears focus entering and leaving its items. */
    private void notifyListFocus(boolean hasFocus) {
        OnFocusChangeListener listener = getOnFocusChangeListener();
        if (listener != null) {
            listener.onFocusChange(this, hasFocus);
        }
    }

    @Override
    public void onChildAttachedToWindow(View child) {
        super.onChildAttachedToWindow(child);
        child.setFocusable(true);
        child.setOnFocusChangeListener(mItemFocus);
        child.setOnClickListener(mItemClick);
    }

    public void setSpacingWithMargins(final int vertical, final int horizontal) {
        if (mSpacing != null) {
            removeItemDecoration(mSpacing);
        }
        mSpacing = new ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
                outRect.set(horizontal / 2, vertical / 2, horizontal - horizontal / 2, vertical - vertical / 2);
            }
        };
        addItemDecoration(mSpacing);
    }

    public void setOnItemListener(OnItemListener listener) {
        mOnItemListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    public void setHasMoreData(boolean hasMoreData) {
        mHasMoreData = hasMoreData;
    }

    public void setLoadingMore(boolean loadingMore) {
        mLoadingMore = loadingMore;
    }

    /** Asks for more once the last item is on screen (also after each layout). */
    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (mOnLoadMoreListener == null || !mHasMoreData || mLoadingMore || getAdapter() == null
                || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int count = getAdapter().getItemCount();
        if (count > 0 && ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition() >= count - 1) {
            mLoadingMore = true;
            post(() -> mHasMoreData = mOnLoadMoreListener.onLoadMore());
        }
    }
}
