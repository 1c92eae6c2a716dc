/*
 * Hosts the list area. A TvTabLayout built from the index_array strings swaps the matching
 * fragment into fragment_container when a tab is selected. A header shows the organization's name
 * and logo. The start tab comes from the KEY_POSITION extra written by start. The activity owns
 * one color FocusBorder, which fragments fetch through getFocusBorder. Its global focus callback
 * frames only the logo_layout_change view and hides the border elsewhere, so fragments move it
 * onto list items themselves. Back presses go first to the fragment registered through
 * setSelectedFragment.
 */
package com.dorvevik.ygt.list;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvevik.ygt.R;
import com.dorvevik.ygt.bean.OrganizationBean;
import com.dorvevik.ygt.common.ConstantsCommon;
import com.dorvevik.ygt.common.DisplayCommon;
import com.dorvevik.ygt.common.SSOUtil;
import com.dorvevik.ygt.common.glide.GlideUtil;
import com.dorvevik.ygt.interfacehelper.FocusBorderHelper;
import com.dorvevik.ygt.list.about.AboutFragment;
import com.dorvevik.ygt.list.casecenter.CaseFragment;
import com.dorvevik.ygt.list.clinic.ClinicFragment;
import com.dorvevik.ygt.list.doctor.DoctorFragment;
import com.dorvevik.ygt.list.doctororder.DoctorOrderFragment;
import com.dorvevik.ygt.list.image.GraphicAnimationFragment;
import com.dorvevik.ygt.list.wiki.MouthWikiFragment;
import com.dorvevik.ygt.widget.tab.TvTabLayout;
import com.owen.focus.AbsFocusBorder;
import com.owen.focus.FocusBorder;

/**
 * 列表区
 */

public class ListMainActivity extends Activity implements FocusBorderHelper, BaseFragment.BackHandledInterface {
    private FocusBorder mColorFocusBorder;
    private ImageView logoIcon;
    private TextView organizationName;
    /**
     * Tab index read from the launch intent. changeFragment keeps it in step with the shown tab.
     */
    private int currentPosition;
    private TvTabLayout tvTabLayout;
    /**
     * Stays false until the first changeFragment call, which separates the initial selection from
     * a later user choice of tab 0.
     */
    private boolean isInitEd;

    /**
     * Fragment that gets the first chance to consume a back press.
     */
    private BaseFragment mBackHandedFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_main);

        // Must run before initTab, which uses currentPosition to choose the tab selected while
        // tabs are added.
        getCurrentPosition();
        bindView();
        initTab();
        setOrganizationData();
        // Fragment commits run asynchronously, so fragments attach after onCreate and find the
        // border already built.
        initBorderView();

    }


    private void getCurrentPosition() {
        Bundle bundle = getIntent().getExtras();
        // With no extras at all, currentPosition stays 0. With extras that lack the key, it
        // defaults to 1.
        if (bundle != null) {
            currentPosition = bundle.getInt(ConstantsCommon.KEY_POSITION, 1);
        }
    }

    private void bindView() {
        logoIcon = findViewById(R.id.logo_layout_icon);
        organizationName = findViewById(R.id.logo_layout_name);
    }

    private void setOrganizationData() {
        // The header keeps its layout defaults when the user is not logged in or has no
        // organization data.
        if (!SSOUtil.isLogin()) return;
        OrganizationBean organizationBean = SSOUtil.getOrganizationData();
        if (organizationBean == null) return;
        String name = organizationBean.seller_company.name;
        organizationName.setText(name);
        String logo = organizationBean.seller_company.img_resource.src;
        // The stored logo path is turned into a URL by getImageUrl and loaded into a circle.
        GlideUtil.loadCircleImage(this, ConstantsCommon.getImageUrl(logo), logoIcon);
    }


    /**
     * 切换fragment
     *
     * @param position 0 主页 1病例中心 2 到诊信息 3诊所信息 4凹凸版 5最近预约 6百科 7院长
     */
    private void changeFragment(int position) {
        // Stays null for position 0 and for any position outside 1 to 7, which leaves the
        // container unchanged.
        BaseFragment fragment = null;
        String tag = "";
        switch (position) {
            case 0:
                //初始化之后再选中则关闭当前页
                if (isInitEd) finish();
                break;
            case 1:
                currentPosition = 1;
                fragment = CaseFragment.newInstance();
                //病例中心
                tag = "case";
                break;
            case 2:
                currentPosition = 2;
                //到诊信息
                fragment = ClinicFragment.newInstance();
                tag = "clinic";
                break;
            case 3:
                //诊所信息
                currentPosition = 3;
                fragment = DoctorFragment.newInstance();
                tag = "doctor";
                break;
            case 4:
                //凹凸版
                currentPosition = 4;
                fragment = GraphicAnimationFragment.newInstance();
                tag = "graphic";
                break;
            case 5:
                //最近预约
                currentPosition = 5;
                fragment = DoctorOrderFragment.newInstance();
                tag = "doctor_order";
                break;
            case 6:
                //百科
                currentPosition = 6;
                fragment = MouthWikiFragment.newInstance();
                tag = "wiki";
                break;
            case 7:
                //关于院长
                currentPosition = 7;
                fragment = AboutFragment.newInstance();
                tag = "about";
                break;
        }
        if (fragment != null) {
            replaceFragment(fragment, tag);
        }
        // Set after every call, including a first call with position 0, so only later selections
        // of tab 0 finish the activity.
        isInitEd = true;

    }

    private void replaceFragment(Fragment fragment, String tag) {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Replaces whatever fragment is in the container. The transaction is not added to the back
        // stack, so back does not step through tabs.
        fragmentTransaction.replace(R.id.fragment_container, fragment, tag);
        fragmentTransaction.commit();
    }

    /**
     * 初始化列表区的Tab布局
     */
    private void initTab() {
        tvTabLayout = (TvTabLayout) findViewById(R.id.tab_index);
        // The tab index equals the array index, and changeFragment maps that index to a fragment.
        // The array order must therefore match the switch cases.
        String[] array = getResources().getStringArray(R.array.index_array);
        for (int i = 0; i < array.length; i++) {
            String tabName = array[i];
            TvTabLayout.Tab tab = tvTabLayout.newTab().setText(tabName);

            // The listener is added only after this loop. Adding it then reports the tab selected
            // here, which shows that tab's page.
            tvTabLayout.addTab(tab, currentPosition == i);
        }
        tvTabLayout.addOnTabSelectedListener(new TvTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TvTabLayout.Tab tab) {
                int position = tab.getPosition();
                changeFragment(position);
            }

            @Override
            public void onTabUnselected(TvTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TvTabLayout.Tab tab) {

            }
        });

    }


    private void initBorderView() {
        //全局Color
        mColorFocusBorder = new FocusBorder.Builder()
                .asColor()
                .shadowWidth(TypedValue.COMPLEX_UNIT_DIP, 20)
                .shadowColor(getResources().getColor(R.color.colorShadow))
                .borderWidth(TypedValue.COMPLEX_UNIT_DIP, 2.2f)
                .borderColor(getResources().getColor(R.color.colorBorder))

                .padding(2)
                .animDuration(300)
                .shimmerColor(getResources().getColor(R.color.colorShime))
                .shimmerDuration(1000)
                .breathingDuration(3000)
                .animMode(AbsFocusBorder.Mode.SEQUENTIALLY)
                .build(this);
        //监听当前的焦点哪个view 只有在当前焦点view是该类型才显示边框
        mColorFocusBorder.boundGlobalFocusListener(new FocusBorder.OnFocusCallback() {
            @Override
            public FocusBorder.Options onFocus(View oldFocus, View newFocus) {
                // For the change button, the border scales by 1.1 and uses a corner of dp2px(2)
                // times 1.1.
                if (newFocus != null && newFocus.getId() == R.id.logo_layout_change) {
                    float scale = 1.1f;
                    return FocusBorder.OptionsFactory.get(scale, scale, DisplayCommon.dp2px(ListMainActivity.this, 2) * scale);
                } else {
                    // Hides the border for any other view. Fragments show it again and move it
                    // through setVisible and onFocus.
                    mColorFocusBorder.setVisible(false);
                    return null;
                }

            }
        });


    }

    @Override
    public FocusBorder getFocusBorder() {
        // Read by fragments in onAttach, after onCreate has built it.
        return mColorFocusBorder;
    }

    @Override
    public void setSelectedFragment(BaseFragment selectedFragment) {
        this.mBackHandedFragment = selectedFragment;
    }

    @Override
    public void onBackPressed() {
        // A fragment returning true consumes the press. Otherwise the activity closes when its
        // back stack is empty, or pops one entry.
        if (mBackHandedFragment == null || !mBackHandedFragment.onBackPressed()) {
            if (getFragmentManager().getBackStackEntryCount() == 0) {
                finish();
            } else {
                getFragmentManager().popBackStack();

            }
        }
    }

    /**
     * Packs the tab index into KEY_POSITION, which getCurrentPosition reads in onCreate.
     */
    public static void start(Context context, int position) {
        Intent intent = new Intent(context, ListMainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(ConstantsCommon.KEY_POSITION, position);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
