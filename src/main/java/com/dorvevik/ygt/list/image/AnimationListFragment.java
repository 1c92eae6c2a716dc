package com.dorvevik.ygt.list.image;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.dorvevik.ygt.bean.AnimationBean;
import com.dorvevik.ygt.bean.CommonPageBean;
import com.dorvevik.ygt.common.ConstantsCommon;
import com.dorvevik.ygt.interfacehelper.GraphicAnimationHelper;
import com.dorvevik.ygt.list.ListFragment;
import com.owen.adapter.CommonRecyclerViewAdapter;
import com.dorvevik.ygt.network.ApiManager;
import com.dorvevik.ygt.network.CommonResponseCallback;
import com.dorvevik.ygt.video.VideoFullScreenActivity;

/**
 * Three-column list of animations for one project. The parent switches project through
 * GraphicAnimationHelper, so the fragment is reused rather than recreated.
 */
public class AnimationListFragment extends ListFragment implements GraphicAnimationHelper {

    int projectId;
    AnimationAdapter animationAdapter;

    public static AnimationListFragment newInstance(int projectId) {
        Bundle args = new Bundle();
        args.putInt(ConstantsCommon.KEY_ID, projectId);
        AnimationListFragment fragment = new AnimationListFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected boolean onBackPressed() {
        return false;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle saveInstance) {
        super.onViewCreated(view, saveInstance);
        // Set before the first load so the grid lays out three items per row.
        setSpanCount(3);
        // The initial id comes from the bundle written by newInstance. A later setArguments(int)
        // replaces the field but leaves the bundle unchanged.
        projectId = getArguments().getInt(ConstantsCommon.KEY_ID);
        loadData(1);
    }

    private void loadData(int page) {
        showLoading();
        ApiManager.getInstance().getAnimationList(projectId, page, new CommonResponseCallback<CommonPageBean<AnimationBean>>() {
            @Override
            public void onNext(Object tag, int code, String msg, CommonPageBean<AnimationBean> animationBeanCommonPageBean) {
                cancelLoading();
                // A null page, null data or an empty list all end paging and clear the
                // loading-more flag. On page 1 they also empty the grid of the project shown before.
                if (animationBeanCommonPageBean == null
                        || animationBeanCommonPageBean.data == null
                        || animationBeanCommonPageBean.data.size() <= 0) {
                    setLoadingMore(false);
                    setHasMore(false);
                    if (page == 1) {
                        animationAdapter.setDatas(null);
                        animationAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Page 1 replaces the adapter contents, resets the counters from the server
                    // total and lets the list ask for more again. Later pages append and clear the
                    // loading-more flag.
                    if (page == 1) {
                        setCurrentPage(1);
                        setTotal(animationBeanCommonPageBean.total);
                        setHasMore(true);
                        animationAdapter.setDatas(animationBeanCommonPageBean.data);
                    } else {
                        animationAdapter.appendDatas(animationBeanCommonPageBean.data);
                        setLoadingMore(false);
                    }
                    animationAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Object tag, com.tamic.novate.Throwable throwable) {
                cancelLoading();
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
        });
    }

    @Override
    public CommonRecyclerViewAdapter getAdapter() {
        // Kept in a field because loadData writes into it. Each call builds a new adapter and
        // replaces the previous reference.
        animationAdapter = new AnimationAdapter(getActivity());
        return animationAdapter;
    }

    @Override
    public void loadMore() {
        // Marks a load as in progress. Every answer clears the flag, whether data arrives, the
        // result is empty or the request fails.
        setLoadingMore(true);
        loadData(currentPage);
    }

    @Override
    protected void onItemSelected(View view, Object item, int position) {

    }

    @Override
    protected void onItemClick(View view, Object item, int position) {
        AnimationBean animationBean = (AnimationBean) item;
        // Opens full-screen playback with the entry's title and site.
        VideoFullScreenActivity.start(getActivity(), animationBean.title, animationBean.site);
    }

    private Bundle captureValues(@NonNull View view) {
        final Bundle bundle = new Bundle();
        int[] screenLocation = new int[2];
        view.getLocationOnScreen(screenLocation);
        bundle.putInt("left", screenLocation[0] + view.getWidth() + 7);
        bundle.putInt("top", screenLocation[1]);
        bundle.putInt("width", view.getWidth());
        bundle.putInt("height", view.getHeight());
        return bundle;
    }

    @Override
    public int getCurrentProjectId() {
        return projectId;
    }

    @Override
    public void setArguments(int id) {
        this.projectId = id;
        loadData(1);
    }
}
