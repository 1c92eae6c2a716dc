/*
 * Hosts a category menu and two tabs that switch a child list between images and animations for
 * the selected category. On view creation it fetches the categories for SSOUtil.getOrganization(),
 * fills the menu, takes the first category as the project and opens the image list. The shared
 * projectId is changed by menu clicks and read whenever a list is shown. The visible list reloads
 * at once, while a hidden one is brought up to date through GraphicAnimationHelper when its tab is
 * shown again. Child lists are kept in the child FragmentManager by tag and are hidden or shown
 * rather than replaced.
 */
package com.dorvevik.ygt.list.image;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorvevik.ygt.R;
import com.dorvevik.ygt.bean.ClinicCatBean;
import com.dorvevik.ygt.common.SSOUtil;
import com.dorvevik.ygt.interfacehelper.GraphicAnimationHelper;
import com.dorvevik.ygt.list.BaseFragment;
import com.dorvevik.ygt.list.clinic.ClinicMenuAdapter;
import com.dorvevik.ygt.network.ApiManager;
import com.dorvevik.ygt.network.CommonResponseCallback;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.util.List;

public class GraphicAnimationFragment extends BaseFragment {

    protected View rootView;
    protected TextView tvImageTab;
    protected TextView tvVideoTab;
    protected FrameLayout flContainer;
    protected TvRecyclerView mMenuRecyclerView;
    /**
     * The list shown in fl_container. It is null until the first category arrives, and each tab
     * checks its type to skip a switch to the list already shown.
     */
    Fragment currentListFragment;


    /**
     * The classify_id of the selected category, shared by both lists. It is set from the first
     * category and again on each menu click.
     */
    private int projectId;
    private ClinicMenuAdapter menuAdapter;


    @Override
    protected boolean onBackPressed() {
        return false;
    }


    public static GraphicAnimationFragment newInstance() {
        Bundle args = new Bundle();
        GraphicAnimationFragment fragment = new GraphicAnimationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_graphic_animation, container, false);
        // The views are bound here, before onViewCreated, so initView and initMenuListView find
        // the tabs and the menu list.
        bindView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        initView();
        initMenuListView();
        // menuAdapter is created just above, before the request starts, so the callback always has
        // an adapter to fill.
        ApiManager.getInstance().getClinicCat(
                SSOUtil.getOrganization(), new CommonResponseCallback<List<ClinicCatBean>>() {
                    @Override
                    public void onNext(Object tag, int code, String msg, List<ClinicCatBean> clinicCatBeans) {
                        // The adapter gets the list before the emptiness check, so even a null or
                        // empty answer reaches the menu.
                        menuAdapter.setDatas(clinicCatBeans);
                        menuAdapter.notifyDataSetChanged();
                        // nothing to show without a category
                        if (clinicCatBeans == null || clinicCatBeans.isEmpty()) {
                            return;
                        }
                        // The first category's classify_id becomes the initial project, and the
                        // image tab opens by default.
                        ClinicCatBean clinicCatBean = clinicCatBeans.get(0);
                        projectId = clinicCatBean.classify_id;
                        showImageFragment();
                        tvImageTab.setSelected(true);
                    }

                    @Override
                    public void onError(Object tag, com.tamic.novate.Throwable throwable) {

                    }

                    @Override
                    public void onCancel(Object tag, com.tamic.novate.Throwable throwable) {

                    }
                });
    }

    private void initView() {
        tvImageTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvImageTab.setSelected(true);
                tvVideoTab.setSelected(false);
                showImageFragment();
            }
        });
        tvVideoTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvImageTab.setSelected(false);
                tvVideoTab.setSelected(true);
                showAnimationFragment();
            }
        });
    }

    private void showImageFragment() {
        // The switch runs through runOnUiThread, so the fragment transaction happens on the main
        // thread whichever thread calls it.
        getActivity().runOnUiThread(() -> {
            // Tapping the tab that is already shown does nothing, so no reload starts.
            if (currentListFragment instanceof ImageListFragment) return;
            shoCurrentFragment(ImageListFragment.newInstance(projectId), "image");
        });

    }

    private void showAnimationFragment() {
        getActivity().runOnUiThread(() -> {
            if (currentListFragment instanceof AnimationListFragment) return;
            shoCurrentFragment(AnimationListFragment.newInstance(projectId), "animation");
        });

    }


    /**
     * Hides the current list, then reuses the fragment stored under tag or adds showFragment under
     * it, so each tag holds at most one child. When a reused list's project differs from
     * projectId, it reloads from page 1 through setArguments. For example, if a menu click moves
     * projectId from 3 to 5 while images are shown, switching to animations reloads that hidden
     * list with 5. showFragment is dropped whenever the tag already has a fragment.
     */
    private void shoCurrentFragment(Fragment showFragment, String tag) {
        if (currentListFragment != null) {
            getChildFragmentManager().beginTransaction().hide(currentListFragment).commit();
        }
        currentListFragment = getChildFragmentManager().findFragmentByTag(tag);
        if (currentListFragment == null) {
            currentListFragment = showFragment;
            getChildFragmentManager().beginTransaction().add(R.id.fl_container, currentListFragment, tag).commit();
        } else {
            getChildFragmentManager().beginTransaction().show(currentListFragment).commit();
            GraphicAnimationHelper helper = (GraphicAnimationHelper) currentListFragment;
            if (projectId != helper.getCurrentProjectId()) {
                helper.setArguments(projectId);
            }
        }
    }

    protected void initMenuListView() {
        mMenuRecyclerView.setSpacingWithMargins(14, 0);
        menuAdapter = new ClinicMenuAdapter(getActivity());
        mMenuRecyclerView.setAdapter(menuAdapter);
        mMenuRecyclerView.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                super.onItemSelected(parent, itemView, position);
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                super.onItemClick(parent, itemView, position);
                ClinicCatBean item = menuAdapter.getItem(position);
                // Only the visible list reloads now; the hidden one catches up in
                // shoCurrentFragment when its tab is shown.
                projectId = item.classify_id;
                if (currentListFragment != null && currentListFragment instanceof GraphicAnimationHelper) {
                    ((GraphicAnimationHelper) currentListFragment).setArguments(projectId);
                }
            }
        });
    }


    private void bindView(View rootView) {
        mMenuRecyclerView = rootView.findViewById(R.id.navication_recycler_view);
        tvImageTab = rootView.findViewById(R.id.tv_image_tab);
        tvVideoTab = rootView.findViewById(R.id.tv_video_tab);
        flContainer = rootView.findViewById(R.id.fl_container);
    }
}
