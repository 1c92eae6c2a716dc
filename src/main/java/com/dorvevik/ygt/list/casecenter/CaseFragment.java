/*
 * Lists cases in a grid beside a category menu. Once the view exists it loads the categories for
 * the current organization, fills the menu and loads page 1 of the first category. A menu click
 * changes projectId and reloads from page 1, and load-more asks for the current page of the same
 * category. Answers for a category no longer chosen are dropped, and a failed later page rolls
 * paging back. A grid click opens CaseDetailFragment for that case on the back stack.
 */
package com.dorvevik.ygt.list.casecenter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Toast;

import com.dorvevik.ygt.R;
import com.dorvevik.ygt.bean.CaseBean;
import com.dorvevik.ygt.bean.CatBean;
import com.dorvevik.ygt.bean.CommonPageBean;
import com.dorvevik.ygt.common.SSOUtil;
import com.dorvevik.ygt.list.BaseListFragment;
import com.dorvevik.ygt.list.adapter.CaseGridAdapter;
import com.dorvevik.ygt.list.adapter.MenuAdapter;
import com.dorvevik.ygt.network.ApiManager;
import com.dorvevik.ygt.network.CommonResponseCallback;
import com.owen.adapter.CommonRecyclerViewAdapter;

import java.util.List;

public class CaseFragment extends BaseListFragment {


    CaseGridAdapter gridAdapter;
    MenuAdapter menuAdapter;
    /**
     * Id of the chosen category as a string; each case answer is checked against it before it
     * touches the grid.
     */
    String projectId;

    public static CaseFragment newInstance() {

        Bundle args = new Bundle();

        CaseFragment fragment = new CaseFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // loadCatData writes to menuAdapter, which only getMenuAdapter assigns, so that must have
        // run before the categories arrive.
        loadData();
    }

    private void loadData() {
        loadCatData();
    }

    private void loadCatData() {
        ApiManager.getInstance().getCaseCat(SSOUtil.getOrganization(), new CommonResponseCallback<List<CatBean>>() {
            @Override
            public void onNext(Object tag, int code, String msg, List<CatBean> data) {
                menuAdapter.setDatas(data);
                menuAdapter.notifyDataSetChanged();
                // nothing to load without a category
                if (data == null || data.isEmpty()) {
                    return;
                }
                // The first category is chosen by default, and its id becomes projectId before
                // page 1 is asked for.
                CatBean item = data.get(0);
                projectId = String.valueOf(item.id);
                loadCaseList(projectId, 1);
            }

            @Override
            public void onError(Object tag, com.tamic.novate.Throwable e) {

            }

            @Override
            public void onCancel(Object tag, com.tamic.novate.Throwable e) {

            }
        });
    }

    private void loadCaseList(String catId, int page) {
        showLoading();
        ApiManager.getInstance().getCaseList(SSOUtil.getOrganization(), catId, page, new CommonResponseCallback<CommonPageBean<CaseBean>>() {
            @Override
            public void onError(Object tag, com.tamic.novate.Throwable throwable) {
                cancelLoading();
                // A failed page 1 changes nothing but the loading state; when page 3 fails, the
                // current page goes back to 2 and hasMore is set again.
                if (page != 1) {
                    // The failed page is asked for again at the next scroll.
                    setCurrentPage(page - 1);
                    setHasMore(true);
                    setLoadingMore(false);
                }
            }

            @Override
            public void onCancel(Object tag, com.tamic.novate.Throwable throwable) {
                // a cancelled page is handled like a failed one
                onError(tag, throwable);
            }

            @Override
            public void onNext(Object tag, int code, String msg, CommonPageBean<CaseBean> caseBeanCommonPageBean) {
                cancelLoading();
                // An answer for a category no longer chosen only ends its load-more.
                if (!catId.equals(projectId)) {
                    setLoadingMore(false);
                    return;
                }
                // Page 1 replaces the grid and resets paging, total and the list's asking for more.
                // Later pages append and clear the loading-more flag.
                if (page == 1) {
                    setCurrentPage(1);
                    // The total comes from the page-1 answer only; later pages leave it as it is.
                    setTotal(caseBeanCommonPageBean.total);
                    setHasMore(true);
                    gridAdapter.setDatas(caseBeanCommonPageBean.data);

                } else {
                    gridAdapter.appendDatas(caseBeanCommonPageBean.data);
                    setLoadingMore(false);
                }
                gridAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected boolean onBackPressed() {
        return false;
    }

    @Override
    public CommonRecyclerViewAdapter getAdapter() {
        // A new adapter is built on each call and kept in the field that the load callbacks write
        // to.
        gridAdapter = new CaseGridAdapter(getActivity());
        return gridAdapter;
    }

    @Override
    public CommonRecyclerViewAdapter getMenuAdapter() {
        menuAdapter = new MenuAdapter(getActivity());
        return menuAdapter;
    }

    @Override
    public void loadMore() {
        // The request uses currentPage as it stands; this method does not change the page number
        // itself.
        setLoadingMore(true);
        loadCaseList(projectId, currentPage);
    }

    @Override
    protected void onItemSelected(Object data, int position) {

    }

    @Override
    protected void onMenuItemClick(Object data, int position) {
        CatBean item = (CatBean) data;
        // projectId changes before the request goes out, so answers still pending for the old
        // category fail the check in loadCaseList.
        projectId = String.valueOf(item.id);
        resetAndLoad(projectId);
    }

    private void resetAndLoad(String catId) {
        // Only the page number is reset here; the grid keeps its old items until the page-1 answer
        // replaces them.
        currentPage = 1;
        loadCaseList(catId, currentPage);
    }

    @Override
    protected void onMenuItemSelected(Object data, int position) {
        CatBean item = (CatBean) data;

    }

    @Override
    protected void onItemClick(Object data, int position) {
        CaseBean item = (CaseBean) data;
        Toast.makeText(getActivity(), item.title, Toast.LENGTH_SHORT).show();
        // The detail screen replaces the fragment container and is added to the back stack as
        // case, so its back action returns here; commitAllowingStateLoss lets the transaction run
        // even after state was saved.
        getFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, CaseDetailFragment.newInstance(String.valueOf(item.id)))
                .addToBackStack("case")
                .commitAllowingStateLoss();
    }
}
