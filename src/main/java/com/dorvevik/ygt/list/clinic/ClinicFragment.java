/*
 * Lists clinic items by category, with a menu of categories and a paged grid of items whose
 * adapters are created in getMenuAdapter and getAdapter. After the view is created it loads the
 * categories, picks the first one and requests its page 1. Clicking a category switches projectId
 * and restarts at page 1, and loadMore asks for later pages. Every list callback reads the shared
 * projectId and drops answers for a category that is no longer chosen. Clicking an item opens
 * ClinicDetailFragment on the back stack.
 */
package com.dorvevik.ygt.list.clinic;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Toast;

import com.dorvevik.ygt.R;
import com.dorvevik.ygt.bean.ClinicCatBean;
import com.dorvevik.ygt.bean.ClinicItemBean;
import com.dorvevik.ygt.bean.CommonPageBean;
import com.dorvevik.ygt.common.SSOUtil;
import com.dorvevik.ygt.list.BaseListFragment;
import com.dorvevik.ygt.network.ApiManager;
import com.dorvevik.ygt.network.CommonResponseCallback;
import com.owen.adapter.CommonRecyclerViewAdapter;

import java.util.List;

public class ClinicFragment extends BaseListFragment {
    /**
     * Id of the category whose items are shown. It is null until categories arrive, and each list
     * answer's id is compared against it.
     */
    String projectId;
    ClinicMenuAdapter menuAdapter;
    ClinicGridAdapter gridAdapter;

    public static ClinicFragment newInstance() {
        Bundle args = new Bundle();

        ClinicFragment fragment = new ClinicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadData();
    }

    private void loadData() {
        loadCatData();
    }

    private void loadCatData() {
        ApiManager.getInstance().getClinicCat(SSOUtil.getOrganization(), new CommonResponseCallback<List<ClinicCatBean>>() {
            @Override
            public void onError(Object tag, com.tamic.novate.Throwable e) {

            }

            @Override
            public void onCancel(Object tag, com.tamic.novate.Throwable e) {

            }

            @Override
            public void onNext(Object tag, int code, String msg, List<ClinicCatBean> entity) {
                // The menu is filled before the empty check, so an empty answer still replaces the
                // menu data but makes no list request.
                menuAdapter.setDatas(entity);
                menuAdapter.notifyDataSetChanged();
                // nothing to load without a category
                if (entity == null || entity.isEmpty()) {
                    return;
                }
                ClinicCatBean bean = entity.get(0);
                projectId = String.valueOf(bean.id);
                loadList(projectId, 1);
            }
        });
    }

    /**
     * Page 1 replaces the grid data and resets the page, the total and the list's asking for more.
     * Any other page is appended and clears the loading-more flag.
     */
    private void loadList(String id, int page) {
        showLoading();
        // The callback captures page and id, so each answer is judged by the request that produced
        // it, not by the current state.
        ApiManager.getInstance().getClinicList(SSOUtil.getOrganization(), id, page, new CommonResponseCallback<CommonPageBean<ClinicItemBean>>() {
            @Override
            public void onError(Object tag, com.tamic.novate.Throwable e) {
                cancelLoading();
                // A failed page 1 leaves the paging state as it was; only later pages step
                // currentPage back.
                if (page != 1) {
                    // The failed page is asked for again at the next scroll.
                    setCurrentPage(page - 1);
                    setHasMore(true);
                    setLoadingMore(false);
                }
            }

            @Override
            public void onCancel(Object tag, com.tamic.novate.Throwable e) {
                // a cancelled page is handled like a failed one
                onError(tag, e);
            }

            @Override
            public void onNext(Object tag, int code, String msg, CommonPageBean<ClinicItemBean> entity) {
                cancelLoading();
                // An answer for a category no longer chosen only ends its load-more.
                if (!id.equals(projectId)) {
                    setLoadingMore(false);
                    return;
                }
                // The id check runs first, so even a page-1 answer for an old category never
                // replaces the grid.
                if (page == 1) {
                    setCurrentPage(1);
                    setTotal(entity.total);
                    setHasMore(true);
                    gridAdapter.setDatas(entity.data);
                } else {
                    gridAdapter.appendDatas(entity.data);
                    setLoadingMore(false);
                }
                gridAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public CommonRecyclerViewAdapter getAdapter() {
        // gridAdapter is assigned only here, and every list answer writes into it.
        gridAdapter = new ClinicGridAdapter(getActivity());
        return gridAdapter;
    }

    @Override
    public CommonRecyclerViewAdapter getMenuAdapter() {
        // menuAdapter is assigned only here, and the answer in loadCatData uses it.
        menuAdapter = new ClinicMenuAdapter(getActivity());
        return menuAdapter;
    }

    /**
     * Requests currentPage of the current category. Any answer for a page other than 1 clears the
     * flag set here.
     */
    @Override
    public void loadMore() {
        setLoadingMore(true);
        loadList(projectId, currentPage);
    }

    @Override
    protected void onMenuItemClick(Object item, int position) {
        ClinicCatBean bean = (ClinicCatBean) item;
        // projectId changes before the request, so answers still in flight for the previous
        // category fail the id check in loadList.
        projectId = String.valueOf(bean.id);
        resetAndLoad(projectId);
        Toast.makeText(getActivity(), bean.project_name, Toast.LENGTH_SHORT).show();
    }

    private void resetAndLoad(String id) {
        currentPage = 1;
        loadList(id, currentPage);
    }

    @Override
    protected void onMenuItemSelected(Object item, int position) {
        ClinicCatBean bean = (ClinicCatBean) item;
    }

    @Override
    protected void onItemSelected(Object item, int position) {

    }

    @Override
    protected void onItemClick(Object item, int position) {
        ClinicItemBean bean = (ClinicItemBean) item;
        Toast.makeText(getActivity(), bean.title, Toast.LENGTH_SHORT).show();
        // Replaces the whole container with the detail page under the back-stack name "clinic",
        // which the detail's title click pops. commitAllowingStateLoss lets the commit proceed
        // even after the activity state is saved.
        getFragmentManager().beginTransaction().replace(R.id.fragment_container,
                ClinicDetailFragment.newInstance(String.valueOf(bean.id))).addToBackStack("clinic").commitAllowingStateLoss();
    }

    @Override
    protected boolean onBackPressed() {
        return false;
    }
}
