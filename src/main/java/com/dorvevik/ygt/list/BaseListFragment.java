/*
 * Builds two TvRecyclerViews from one layout, a category menu and a content grid, whose adapters
 * come from the subclass. Selections and clicks go to the abstract hooks, and a selected content
 * item gets the focus border scaled by xScale, yScale and cornerRadius. Paging state is
 * currentPage, perNum and total: the load-more listener advances the page, calls loadMore and
 * reports whether pages remain, and the setters let the subclass correct that state after each
 * response. Views exist only after onCreateView, and the adapters are fetched in onViewCreated.
 */
package com.dorvevik.ygt.list;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvevik.ygt.R;
import com.dorvevik.ygt.common.DisplayCommon;
import com.owen.adapter.CommonRecyclerViewAdapter;
import com.owen.focus.FocusBorder;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

/**
 * Two-pane twin of SimpleListFragment: a category menu beside a paged content grid. Subclasses
 * supply both adapters, the menu and item handling and loadMore.
 */
public abstract class BaseListFragment extends BaseFragment {
    private TvRecyclerView mMenuRecyclerView;
    protected TvRecyclerView mRecyclerView;
    private CommonRecyclerViewAdapter menuListAdapter;
    private CommonRecyclerViewAdapter contentAdapter;
    protected int currentPage = 1;  //加载第一页
    /**
     * Server item count; while it is 0, the load-more listener always reports no further pages.
     */
    protected int total = 0;
    protected int perNum = 20;  //每页20个
    /**
     * Focus scale of a content item; 1.1 enlarges it by 10 percent.
     */
    protected float xScale = 1.1f;
    protected float yScale = 1.1f;
    /**
     * Radius in dp, converted to px on every selection.
     */
    protected int cornerRadius = 4;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base_list, container, false);
        mMenuRecyclerView = (TvRecyclerView) view.findViewById(R.id.menu_recycler_view);
        mRecyclerView = (TvRecyclerView) view.findViewById(R.id.tv_recycler_view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Both setups need the views found in onCreateView.
        initMenuListView();
        initMainListView();
    }

    /**
     * The scale and radius setters take effect at the next selection, because the values are read
     * only when an item is selected.
     */
    public void setxScale(float xScale) {
        this.xScale = xScale;
    }

    public void setyScale(float yScale) {
        this.yScale = yScale;
    }

    public void setRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    //内容列表适配器
    public abstract CommonRecyclerViewAdapter getAdapter();

    //菜单适配器
    public abstract CommonRecyclerViewAdapter getMenuAdapter();

    protected abstract void onItemSelected(Object item, int position);

    protected abstract void onItemClick(Object item, int position);

    protected abstract void onMenuItemSelected(Object item, int position);

    protected abstract void onMenuItemClick(Object item, int position);

    /**
     * 加载更多
     */
    public abstract void loadMore();

    private void initMenuListView() {
        mMenuRecyclerView.setSpacingWithMargins(14, 0);
        // The adapter is fetched only once, so a later getMenuAdapter result is never attached.
        menuListAdapter = getMenuAdapter();
        mMenuRecyclerView.setAdapter(menuListAdapter);
        mMenuRecyclerView.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                onMenuItemSelected(menuListAdapter.getItem(position), position);
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                onMenuItemClick(menuListAdapter.getItem(position), position);
            }
        });
    }

    private void initMainListView() {
        mRecyclerView.setSpacingWithMargins(15, 15);
        contentAdapter = getAdapter();
        mRecyclerView.setAdapter(contentAdapter);
        mRecyclerView.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                // Border options are rebuilt on each selection; cornerRadius 4 at density 2 gives
                // an 8px radius.
                FocusBorder focusBorder = getFocusBorder();
                if (focusBorder != null) {
                    float radius = DisplayCommon.dp2px(getActivity(), cornerRadius);
                    focusBorder.onFocus(itemView, FocusBorder.OptionsFactory.get(xScale, yScale, radius));
                }
                // The qualifier is required because the anonymous listener's own onItemSelected
                // hides the outer method's name.
                BaseListFragment.this.onItemSelected(contentAdapter.getItem(position), position);
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                BaseListFragment.this.onItemClick(contentAdapter.getItem(position), position);
            }
        });
        mRecyclerView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The border shows only while the grid holds focus, so it disappears when focus
                // moves to the menu.
                if (getFocusBorder() != null) {
                    getFocusBorder().setVisible(hasFocus);
                }
            }
        });
        mRecyclerView.setOnLoadMoreListener(() -> {
            // The page is advanced before loadMore reads it.
            currentPage++;
            loadMore();
            // Reports whether more pages remain: with perNum 20 and total 45, page 2 gives 40 <
            // 45, true, and page 3 gives 60, false. total is the value from before loadMore's
            // response unless loadMore updates it synchronously.
            return currentPage * perNum < total;
        });
    }

    /**
     * 设置总条数
     */
    public void setTotal(int total) {
        // Set from each response so that the last page stops paging.
        this.total = total;
    }

    /**
     * 设置分页
     */
    public void setCurrentPage(int currentPage) {
        // Lets a subclass restart paging, for example at 1 when the menu changes category.
        this.currentPage = currentPage;
    }

    /**
     * 设置是否有许加载更多
     */
    public void setHasMore(boolean hasMore) {
        // Writes straight to the grid, so it needs onCreateView to have run.
        mRecyclerView.setHasMoreData(hasMore);
    }

    /**
     * 设置加载更多
     */
    public void setLoadingMore(boolean loadingMore) {
        mRecyclerView.setLoadingMore(loadingMore);
    }
}
