/*
 * Base for paged TV list screens that inflates fragment_simple_list and feeds a TvRecyclerView
 * from the subclass's adapter. It has the same paging and focus-border flow as ListFragment, but
 * its hooks receive only the adapter item and position, not the item view. It has no span-count
 * setter. Paging uses currentPage, perNum and total. Each load-more event increments the page,
 * calls loadMore, and then checks isHasLoadMore, so subclasses must supply the total through
 * setTotal.
 */
package com.dorvevik.ygt.list;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvevik.ygt.R;
import com.dorvevik.ygt.common.DisplayCommon;
import com.dorvevik.ygt.interfacehelper.FocusBorderHelper;
import com.owen.adapter.CommonRecyclerViewAdapter;
import com.owen.focus.FocusBorder;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

public abstract class SimpleListFragment extends BaseFragment {
    protected TvRecyclerView mRecyclerView;
    protected CommonRecyclerViewAdapter adapter;
    protected FocusBorder mFocusBorder;
    /**
     * Pages are counted from 1, and each load-more event increments this first.
     */
    protected int currentPage = 1;  //加载第一页

    /**
     * While this stays 0, isHasLoadMore is false and paging stops after the first page.
     */
    protected int total = 0;
    protected int perNum = 20;  //每页20个
    protected float xScale = 1.1f;
    protected float yScale = 1.1f;
    /**
     * Given in dp and converted through DisplayCommon.dp2px on each selection.
     */
    protected int cornerRadius = 4;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The border stays null for hosts that are not FocusBorderHelper, and each use checks for
        // null.
        if (getActivity() instanceof FocusBorderHelper) {
            mFocusBorder = ((FocusBorderHelper) getActivity()).getFocusBorder();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Below API 23, onAttach(Context) is not called, so this overload fetches the border
        // there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (getActivity() instanceof FocusBorderHelper) {
                mFocusBorder = ((FocusBorderHelper) getActivity()).getFocusBorder();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_simple_list, container, false);
        bindView(view);
        return view;
    }

    private void bindView(View v) {
        // Must run before onViewCreated, because initMainListView uses this field.
        mRecyclerView = (TvRecyclerView) v.findViewById(R.id.tv_recycler_view);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        initMainListView();
    }


    public void setxScale(float xScale) {
        this.xScale = xScale;
    }

    public void setyScale(float yScale) {
        this.yScale = yScale;
    }

    public void setRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    //得到需要适配器的类
    public abstract CommonRecyclerViewAdapter getAdapter();

    //选中事件
    protected abstract void onItemSelected(Object item, int position);

    //设置点击事件
    protected abstract void onItemClick(Object item, int position);

    /**
     * 初始化主要列表(设置适配器数据)
     */
    protected void initMainListView() {
        // Listeners go on before the adapter. Item callbacks read the adapter field, so getAdapter
        // must return a non-null adapter.
        setUpListener();
        mRecyclerView.setSpacingWithMargins(15, 15); //设置Margin
        adapter = getAdapter();
        mRecyclerView.setAdapter(adapter);

    }


    /**
     * 设置监听
     */
    private void setUpListener() {
        setRecyclerView(mRecyclerView);
        //设置监听
        mRecyclerView.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                // Recomputed on each selection, so setRadius, setxScale and setyScale apply from
                // the next focus move.
                float radius = DisplayCommon.dp2px(getActivity(), cornerRadius);
                onMoveFocusBorder(itemView, xScale, yScale, radius);
                // The hook gets the adapter item at the focused position, with no item view.
                SimpleListFragment.this.onItemSelected(adapter.getItem(position), position);
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                SimpleListFragment.this.onItemClick(adapter.getItem(position), position);
            }
        });

        //设置当前焦点变化时
        mRecyclerView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (mFocusBorder != null) {
                    // Keeps the border visible only while the list holds focus.
                    mFocusBorder.setVisible(hasFocus);
                }
            }
        });

        //加载更多
        mRecyclerView.setOnLoadMoreListener(() -> {
            // The page is advanced before loadMore so the subclass fetches the next page number.
            currentPage++;
            loadMore();
            // The returned flag tells the list whether further pages remain.
            return isHasLoadMore();
        });

    }

    /**
     * 加载更多
     */
    public abstract void loadMore();


    /**
     * 是否有加载更多
     */
    public boolean isHasLoadMore() {
        // Example with perNum 20 and total 30: page 1 gives 20 < 30, so true; page 2 gives 40 <
        // 30, so false.
        return currentPage * perNum < total;
    }


    /**
     * 设置总条数
     */
    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * 设置分页
     */
    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    /**
     * 设置是否有许加载更多
     */
    public void setHasMore(boolean hasMore) {
        // Passed straight to the list, regardless of total and currentPage.
        mRecyclerView.setHasMoreData(hasMore);
    }

    /**
     * 设置加载更多
     */
    public void setLoadingMore(boolean loadingMore) {
        mRecyclerView.setLoadingMore(loadingMore);
    }

    /**
     * 替换当前的列表控件
     */
    protected void setRecyclerView(RecyclerView recyclerView) {
        // The argument must be a TvRecyclerView, and the field is replaced only for a different
        // instance.
        if (recyclerView != mRecyclerView)
            mRecyclerView = (TvRecyclerView) recyclerView;
    }

    /**
     * 指示器移动
     */
    protected void onMoveFocusBorder(View mFocusView, float scaleX, float scaleY, float roundRadius) {
        // Does nothing when the host activity provided no border.
        if (mFocusBorder != null) {
            mFocusBorder.onFocus(mFocusView, FocusBorder.OptionsFactory.get(scaleX, scaleY, roundRadius));
        }
    }

}
