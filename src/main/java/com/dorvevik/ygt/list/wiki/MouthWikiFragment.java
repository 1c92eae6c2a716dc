/*
 * Shows a paged list of wiki entries and opens an entry's detail screen when one is clicked. The
 * base list fragment gets its adapter from getAdapter, which also keeps it in mouthWikiAdapter for
 * the load callbacks. Page 1 is requested once the view exists, and loadMore requests whatever
 * currentPage the base class holds. The callback replaces the rows for page 1 and appends them for
 * later pages. An empty answer stops paging, and a failed later page moves currentPage back by
 * one.
 */
package com.dorvevik.ygt.list.wiki;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.dorvevik.ygt.R;
import com.dorvevik.ygt.bean.WikiBean;
import com.dorvevik.ygt.list.SimpleListFragment;
import com.dorvevik.ygt.network.ApiManager;
import com.dorvevik.ygt.network.CommonResponseCallback;
import com.owen.adapter.CommonRecyclerViewAdapter;

import java.util.List;

public class MouthWikiFragment extends SimpleListFragment {

    /**
     * onNext uses this without a null check, so getAdapter must have run before the first answer
     * arrives.
     */
    MouthWikiAdapter mouthWikiAdapter;

    public static MouthWikiFragment newInstance() {
        Bundle args = new Bundle();
        MouthWikiFragment fragment = new MouthWikiFragment();
        // The Bundle is empty; the list needs no parameters.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadData(1);
    }

    private void loadData(final int page) {
        showLoading();
        ApiManager.getInstance().getDiscoverList(page, new CommonResponseCallback<List<WikiBean>>() {
            @Override
            public void onNext(Object tag, int code, String message, List<WikiBean> list) {
                cancelLoading();
                // A null list and an empty list are treated alike, as the end of the data.
                if(list != null && list.size() > 0){
                    if(page == 1){
                        //第一次加载，设置总数
                        setCurrentPage(1);
                        // The total is a fixed value rather than one read from the response;
                        // paging is stopped by the empty-page branch below.
                        setTotal(10000);
                        mouthWikiAdapter.setDatas(list);
                    }else{
                        mouthWikiAdapter.appendDatas(list);
                        setLoadingMore(false);
                    }
                    mouthWikiAdapter.notifyDataSetChanged();
                }else{
                    setLoadingMore(false);
                    setHasMore(false);
                }
            }

            @Override
            public void onError(Object tag, com.tamic.novate.Throwable e) {
                cancelLoading();
                // A failed first page changes nothing, so the list stays as it was.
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
        });
    }

    @Override
    public CommonRecyclerViewAdapter getAdapter() {
        // Each call builds a new adapter and replaces the field, so the callbacks write to the
        // adapter handed out last.
        mouthWikiAdapter = new MouthWikiAdapter(getActivity());
        return mouthWikiAdapter;
    }

    @Override
    public void loadMore() {
        // Cleared again by every answer, whether the page has rows, comes back empty or fails.
        setLoadingMore(true);
        loadData(currentPage);
    }

    @Override
    protected boolean onBackPressed() {
        return false;
    }

    @Override
    protected void onItemClick(Object item, int position) {
        WikiBean wikiBean = (WikiBean) item;
        // The detail replaces the list in fragment_container and is put on the back stack under
        // "wiki", so popping it shows the list again.
        getFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, WikiDetailFragment.newInstance(String.valueOf(wikiBean.id)))
                .addToBackStack("wiki")
                .commitAllowingStateLoss();
    }

    @Override
    protected void onItemSelected(Object item, int position) {

    }
}
