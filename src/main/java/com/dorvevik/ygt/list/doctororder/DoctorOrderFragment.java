/*
 * Lists advice records beside a category menu built from a string array, using the list and menu
 * hooks of BaseListFragment. The first load and a click on the menu's first entry request records
 * with an empty category id; any other menu click requests that category's id. Each reply replaces
 * the list's rows. Clicking a record swaps in its detail fragment on the back stack.
 */
package com.dorvevik.ygt.list.doctororder;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Toast;

import com.dorvevik.ygt.R;
import com.dorvevik.ygt.bean.CatBean;
import com.dorvevik.ygt.bean.DoctorOrderBean;
import com.dorvevik.ygt.list.BaseListFragment;
import com.dorvevik.ygt.list.adapter.MenuAdapter;
import com.dorvevik.ygt.network.ApiManager;
import com.dorvevik.ygt.network.CommonResponseCallback;
import com.owen.adapter.CommonRecyclerViewAdapter;
import com.owen.tvrecyclerview.TwoWayLayoutManager;
import com.owen.tvrecyclerview.widget.ListLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class DoctorOrderFragment extends BaseListFragment {
    private DoctorOrderAdapter doctorOrderAdapter;
    private MenuAdapter menuAdapter;

    public static DoctorOrderFragment newInstance() {
        Bundle bundle = new Bundle();
        DoctorOrderFragment fragment = new DoctorOrderFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onItemSelected(Object mData, int position) {
    }

    @Override
    public void loadMore() {

    }


    /**
     * Assigns the field the load callback uses, so this must run before any reply arrives.
     */
    @Override
    public CommonRecyclerViewAdapter getAdapter() {
        doctorOrderAdapter = new DoctorOrderAdapter(getActivity());
        return doctorOrderAdapter;
    }

    @Override
    public CommonRecyclerViewAdapter getMenuAdapter() {
        menuAdapter = new MenuAdapter(getActivity());
        menuAdapter.setDatas(getMenuList());
        return menuAdapter;
    }

    /**
     * Entry i gets id i-1, so with three titles the ids are -1, 0 and 1.
     */
    List<CatBean> getMenuList(){
        List<CatBean> list = new ArrayList<>();
        String[] titles = getResources().getStringArray(R.array.doctor_order_cat_array);
        for (int i = 0; i <titles.length ; i++) {
            CatBean catBean = new CatBean();
            // the first entry gets id -1, which loads all categories
            catBean.id= i-1;
            catBean.project_name = titles[i];
            list.add(catBean);
        }

        return list;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setxScale(1.0f);
        setyScale(1.1f);
        setRadius(2);

        // Rows stack vertically in a single column.
        ListLayoutManager layoutManager = new ListLayoutManager(getActivity(), TwoWayLayoutManager.Orientation.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        loadDoctorOrderList("");
    }

    private void loadDoctorOrderList(String catId){
        // Every load shows the indicator and each outcome cancels it; errors and cancels leave the
        // current rows in place.
        showLoading();

        ApiManager.getInstance().getAdviceOrderList(catId, new CommonResponseCallback<List<DoctorOrderBean>>() {
            @Override
            public void onNext(Object tag, int responseCode, String msg, List<DoctorOrderBean> response) {
                cancelLoading();
                // The reply replaces the adapter's data wholesale, then a full refresh redraws
                // every row.
                doctorOrderAdapter.setDatas(response);
                doctorOrderAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Object tag, com.tamic.novate.Throwable error) {
                cancelLoading();
            }

            @Override
            public void onCancel(Object tag, com.tamic.novate.Throwable error) {
                cancelLoading();
            }
        });
    }

    @Override
    protected void onMenuItemSelected(Object mData, int position) {
    }

    @Override
    protected void onMenuItemClick(Object mData, int position) {
        CatBean bean = (CatBean)mData;
        // -1 maps to an empty id, the same request as the first load; other ids are sent as
        // decimal text, so 2 becomes "2".
        if(bean.id==-1){
            loadDoctorOrderList("");
        }else{
            loadDoctorOrderList(String.valueOf(bean.id));
        }
    }

    @Override
    protected void onItemClick(Object mData, int position) {
        DoctorOrderBean orderBean = (DoctorOrderBean) mData;
        // Replaces the container's fragment rather than adding over it, and records the step so
        // back returns here; commitAllowingStateLoss avoids an exception if state was already
        // saved.
        getFragmentManager().beginTransaction()
                .replace(R.id.fragment_container,DoctorOrderDetailFragment.newInstance(String.valueOf(orderBean.id)))
                .addToBackStack("doctororder").commitAllowingStateLoss();
        Toast.makeText(getActivity(),orderBean.title,Toast.LENGTH_SHORT).show();

    }

    @Override
    protected boolean onBackPressed() {
        return false;
    }
}
