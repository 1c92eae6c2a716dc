/*
 * A RecyclerView subclass that tracks one selected item by position and shows it through each item
 * view's selected state, with focus and selection working as two separate highlights. Item views
 * get this class as their click and focus listener when they attach. Clicks, focus changes and
 * setSelectedPosition all read and update mSelectedPosition, and they look up the view through
 * getViewByPosition. An adapter data observer clears the selection when the adapter reports a
 * general change. Callers receive click and focus events through OnItemListener.
 */
package com.dorvevik.ygt.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class CustomerRecyclerView extends RecyclerView implements View.OnClickListener,
        View.OnFocusChangeListener {

    /**
     * A value of -1 means no item is selected. It is reset to -1 after each general data change.
     */
    int mSelectedPosition = -1;
    OnItemListener onItemListener;

    //数据改变时重置选中项
    IRecyclerViewDataObserver iRecyclerViewDataObserver = new IRecyclerViewDataObserver();


    public CustomerRecyclerView(@NonNull Context context) {
        super(context);
    }

    public CustomerRecyclerView(@NonNull Context context,
                                @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomerRecyclerView(@NonNull Context context,
                                @Nullable AttributeSet attrs,
                                int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The old adapter is read before super.setAdapter replaces it. This unregisters the shared
     * observer first, so changes in a discarded adapter can no longer reset the selection.
     */
    public void setAdapter(@Nullable Adapter adapter) {
        //注册数据改变监听器，先从旧适配器注销
        if (getAdapter() != null) {
            getAdapter().unregisterAdapterDataObserver(iRecyclerViewDataObserver);
        }
        if (adapter != null) {
            adapter.registerAdapterDataObserver(iRecyclerViewDataObserver);
        }
        //设置适配器
        super.setAdapter(adapter);
    }

    /**
     * Listeners are added only where none are set yet. This keeps any click or focus handler that
     * the adapter already put on the item view.
     */
    @Override
    public void onChildAttachedToWindow(View child) {
        //给每一项的View设置点击和焦点事件监听
        if (child.isClickable() && !ViewCompat.hasOnClickListeners(child)) {
            child.setOnClickListener(this);
        }
        if (child.isFocusable() && child.getOnFocusChangeListener() == null) {
            child.setOnFocusChangeListener(this);
        }
    }

    public void setOnItemListener(OnItemListener onItemListener) {
        //自定义点击、焦点回调接口
        this.onItemListener = onItemListener;
    }

    /**
     * The previously selected view is unselected only when a different item is clicked. The new
     * position is stored only while a listener is set.
     */
    @Override
    public void onClick(View v) {
        View oldView = getViewByPosition(this.mSelectedPosition);
        int position = getChildAdapterPosition(v);

        if (oldView != null && this.mSelectedPosition != position) {
            oldView.setSelected(false);
        }
        if (this.onItemListener != null && this != v) {
            this.mSelectedPosition = position;
            this.onItemListener.onItemClick(this, v, this.mSelectedPosition);
        }
    }

    /**
     * The position is stored even when its view is not laid out. The view is marked selected only
     * if it does not hold focus, so focus and selection are not both shown at once.
     */
    public void setSelectedPosition(int position) {
        //获取当前选中的item
        View oldView = getViewByPosition(this.mSelectedPosition);

        //去除之前选中的item框
        if (oldView != null && this.mSelectedPosition != position) {
            oldView.setSelected(false);
        }

        View v = getViewByPosition(position);
        this.mSelectedPosition = position;

        //选中即可点击的item
        if (v != null && !v.hasFocus() && !v.isSelected()) {
            v.setSelected(true);
        }
    }

    /**
     * For example, if item 3 is selected and gains focus, its selected mark is removed. When any
     * item loses focus while item 3's view is laid out and unselected, item 3 is marked selected
     * again. The listener is told about every focus change, whether it is gained or lost.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        //焦点发生变化的ItemView的位置
        int position = getChildAdapterPosition(v);

        //上次选中并获取焦点的ItemView
        View oldView = getViewByPosition(this.mSelectedPosition);

        //如果ItemView距上次获取焦点的位置是本次获取焦点的position
        if (hasFocus && position == this.mSelectedPosition) {
            //且上次选中的item处于选中状态，将其置为未选中
            if (oldView != null && oldView.isSelected()) {
                oldView.setSelected(false);
            }
        }

        if (!hasFocus && oldView != null && !oldView.isSelected()) {
            oldView.setSelected(true);
        }
        if (this.onItemListener != null) {
            this.onItemListener.onItemFocused(this, v, position, hasFocus);
        }
    }

    /**
     * This returns null when no attached holder has that layout position, for example when the
     * item is scrolled off screen. Every caller checks for null.
     */
    public View getViewByPosition(int position) {
        //通过位置获取取当前的viewHolder
        ViewHolder holder = findViewHolderForLayoutPosition(position);
        //取出当前viewHolder中的itemView返回
        return holder != null ? holder.itemView : null;
    }


    private class IRecyclerViewDataObserver extends AdapterDataObserver {
        private IRecyclerViewDataObserver() {
        }

        /**
         * This runs for general change notifications. It clears the selected mark on the visible
         * view and forgets the position, so a stale index cannot point at different data.
         */
        public void onChanged() {
            //数据改变时调用，重置当前选中的View
            View selectedView = getViewByPosition(mSelectedPosition);
            if (selectedView != null) {
                selectedView.setSelected(false);
            }
            mSelectedPosition = -1;
        }
    }

    public interface OnItemListener {
        void onItemClick(RecyclerView parent, View itemView, int position);

        void onItemFocused(RecyclerView recyclerView, View itemView, int position,boolean hasFocus);
    }
}
