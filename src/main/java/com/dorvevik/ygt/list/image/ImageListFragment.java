package com.dorvevik.ygt.list.image;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.dorvevik.ygt.bean.ImageBean;
import com.dorvevik.ygt.common.ConstantsCommon;
import com.dorvevik.ygt.interfacehelper.GraphicAnimationHelper;
import com.dorvevik.ygt.list.ImagePreviewActivity;
import com.dorvevik.ygt.list.ListFragment;
import com.owen.adapter.CommonRecyclerViewAdapter;
import com.dorvevik.ygt.network.ApiManager;
import com.dorvevik.ygt.network.CommonResponseCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a grid of images for one project, loaded from ApiManager.getImageList, and opens a preview
 * when a cell is clicked. The project id comes from the arguments bundle when the view is created.
 * It can later be replaced through setArguments(int), which reloads from page 1;
 * GraphicAnimationFragment compares getCurrentProjectId with its own id to decide whether to call
 * it. Paging state such as current page, total, hasMore and loadingMore lives in ListFragment and
 * is set from the request callbacks.
 */
public class ImageListFragment extends ListFragment implements GraphicAnimationHelper {

    /**
     * The arguments bundle keeps the first id, while setArguments(int) changes only this field.
     */
    int projectId;
    ImageAdapter imageAdapter;

    public static ImageListFragment newInstance(int projectId) {
        Bundle args = new Bundle();
        args.putInt(ConstantsCommon.KEY_ID, projectId);
        ImageListFragment fragment = new ImageListFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle saveInstance) {
        super.onViewCreated(view, saveInstance);
        projectId = getArguments().getInt(ConstantsCommon.KEY_ID);
        loadData(1);
    }

    private void loadData(int page) {
        showLoading();
        ApiManager.getInstance().getImageList(projectId, page, new CommonResponseCallback<List<ImageBean>>() {
            @Override
            public void onNext(Object tag, int code, String msg, List<ImageBean> imageBeans) {
                cancelLoading();
                // A null or empty list ends paging and clears the loading-more flag. On page 1 it
                // also empties the grid of the project shown before.
                if (imageBeans == null || imageBeans.size() <= 0) {
                    setLoadingMore(false);
                    setHasMore(false);
                    if (page == 1) {
                        imageAdapter.setDatas(null);
                        imageAdapter.notifyDataSetChanged();
                    }
                } else {
                    setHasMore(false);
                    if (page == 1) {
                        setCurrentPage(1);
                        setTotal(10000);
                        imageAdapter.setDatas(imageBeans);
                    } else {
                        imageAdapter.appendDatas(imageBeans);
                        setLoadingMore(false);
                    }
                    imageAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Object tag, com.tamic.novate.Throwable throwable) {
                cancelLoading();
            }

            @Override
            public void onCancel(Object tag, com.tamic.novate.Throwable throwable) {
                // A cancelled request is handled the same way as a failed one.
                cancelLoading();
            }
        }
        );
    }

    @Override
    public CommonRecyclerViewAdapter getAdapter() {
        // The adapter kept here is the one that loadData fills and onItemClick reads.
        imageAdapter = new ImageAdapter(getActivity());
        return imageAdapter;
    }

    @Override
    public void loadMore() {
        setLoadingMore(true);
        loadData(currentPage);
    }

    @Override
    protected void onItemSelected(View view, Object item, int position) {

    }

    @Override
    protected void onItemClick(View view, Object item, int position) {
        // The preview receives the whole list, the clicked position and the cell bounds from
        // captureValues. overridePendingTransition(0, 0) turns off the default activity animation.
        ImagePreviewActivity.start(getActivity(), position, (ArrayList) imageAdapter.getDatas(), captureValues(view));
        getActivity().overridePendingTransition(0, 0);
    }

    /**
     * Records the cell's on-screen position and size. left is moved by the cell width plus 7, so a
     * cell at x=100 with width 200 gives left=307.
     */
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
        // This overloads Fragment.setArguments(Bundle) with an int and leaves the bundle
        // untouched. Reloading page 1 also empties the grid when the new project has no images.
        this.projectId = id;
        loadData(1);
    }

    @Override
    protected boolean onBackPressed() {
        return false;
    }


}
