/*
 * Hosts the app's home screen and runs startup: logs device info, registers for network changes,
 * and, only when online, requests storage permission, sets up the update check and picks a home
 * fragment. The fragment choice depends on login: a logged-out user gets a login dialog whose
 * dismissal calls checkHomeType again; a logged-in user gets V3 or V2 according to a server flag.
 * Network changes are passed to the current fragment through INetworkState. When offline at start,
 * a dialog sends the user to Wi-Fi settings, and onResume then runs checkHomeType alone once the
 * network is available.
 */
package com.dorvevik.ygt;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.carlt.networklibs.NetType;
import com.carlt.networklibs.NetworkManager;
import com.carlt.networklibs.annotation.NetWork;
import com.carlt.networklibs.utils.NetworkUtils;
import com.galnedex.updatelib.UpdateBuilder;
import com.galnedex.updatelib.UpdateConfig;
import com.galnedex.updatelib.base.UpdateChecker;
import com.galnedex.updatelib.base.UpdateParser;
import com.galnedex.updatelib.model.CheckEntity;
import com.galnedex.updatelib.model.Update;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorvevik.ygt.bean.CommonBean;
import com.dorvevik.ygt.bean.HomeAdvanceBean;
import com.dorvevik.ygt.bean.UpdateBean;
import com.dorvevik.ygt.common.AppUtils;
import com.dorvevik.ygt.common.ConstantsCommon;
import com.dorvevik.ygt.common.OPENLOG;
import com.dorvevik.ygt.common.SSOUtil;
import com.dorvevik.ygt.home.HomeV2Fragment;
import com.dorvevik.ygt.home.HomeV3Fragment;
import com.dorvevik.ygt.home.LoginDialogFragment;
import com.dorvevik.ygt.home.WarnContentDialog;
import com.dorvevik.ygt.interfacehelper.IChangeOrganizationListener;
import com.dorvevik.ygt.interfacehelper.INetworkState;
import com.dorvevik.ygt.network.ApiManager;
import com.dorvevik.ygt.network.CommonResponseCallback;
import com.dorvevik.ygt.update.CustomApkFileCreator;
import com.dorvevik.ygt.update.YGTDialogShowStrategy;
import com.dorvevik.ygt.widget.LoadingDialog;
import com.dorvevik.ygt.widget.player.GSYCustomerVideoManager;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.HashMap;
import java.util.Map;

import rx.functions.Action1;

public class MainActivity extends FragmentActivity implements IChangeOrganizationListener {
    /**
     * Time in ms of the last back press that counted, starting at creation; onBackPressed measures
     * the 800 ms and 2000 ms windows from it.
     */
    long prePressBackTime = System.currentTimeMillis();
    /**
     * Armed by a back press within 800 ms of the previous one; while armed, a press within 2000 ms
     * exits.
     */
    boolean isExit = false;
    /**
     * Fragment now in fragment_container; null before the first switch and after an exit press,
     * and network callbacks go to it.
     */
    private Fragment currentFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OPENLOG.initTag("MainActivity", false);
        setContentView(R.layout.activity_main);

        printInfo();
        // Registered before the network check, so network() still gets changes when startup stops
        // offline; removed in onDestroy.
        NetworkManager.getInstance().registerObserver(this);

        // Offline, only the warning dialog is shown; onResume later calls checkHomeType but not
        // the permission request or updateConfig.
        if (checkNetworkState()) {
            requestStoragePermission();
            updateConfig();
            checkHomeType("");
        }
    }

    private LoadingDialog loadingDialog;
    /**
     * Kept so onResume can close the dialog after the user returns from settings.
     */
    WarnContentDialog wifiWarnContentDialog;
    /**
     * Set when the user opens Wi-Fi settings, so the home check runs once on return; it stays set
     * while still offline, so a later resume tries again.
     */
    boolean isGoSetting = false;

    @Override
    protected void onResume() {
        super.onResume();
        if (isGoSetting && NetworkUtils.isAvailable()) {
            if (wifiWarnContentDialog != null) {
                // The state-loss variant does not throw if the activity state was already saved.
                wifiWarnContentDialog.dismissAllowingStateLoss();
            }
            checkHomeType("");
            isGoSetting = false;
        }
    }

    /**
     * Returns true when the network is available; otherwise creates a new warning dialog, replaces
     * the field with it, shows it and returns false.
     */
    private boolean checkNetworkState() {

        if (!NetworkUtils.isAvailable()) {
            wifiWarnContentDialog = new WarnContentDialog();
            wifiWarnContentDialog.setOkOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent wifiSettingsIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    startActivity(wifiSettingsIntent);
                    isGoSetting = true;
                }
            });
            wifiWarnContentDialog.setIconImage(0);
            String content = getString(R.string.str_warn_wifi_un);
            if (NetworkUtils.isAvailable()) {
                content = getString(R.string.str_warn_wifi);
            }
            wifiWarnContentDialog.setContent(content);
            wifiWarnContentDialog.show(getSupportFragmentManager(), "warn_content_dialog");
            return false;
        }

        return true;
    }

    /**
     * An empty organizationId falls back to the stored organization. When not logged in, the login
     * dialog opens and its dismissal calls back here. When logged in, is_tv_strong equal to 1
     * selects HomeV3Fragment, and any other value selects HomeV2Fragment.
     */
    public void checkHomeType(String organizationId) {
        if (SSOUtil.isLogin()) {
            showLoading();
            ApiManager.getInstance().getHomeAdvance(TextUtils.isEmpty(organizationId) ? SSOUtil.getOrganization() : organizationId, new CommonResponseCallback<HomeAdvanceBean>() {
                @Override
                public void onNext(Object tag, int code, String msg, HomeAdvanceBean data) {
                    // Every callback path closes the loading dialog first; a null result, an error
                    // or a cancel only shows a toast and leaves the current fragment as it is.
                    cancelLoading();
                    if (data != null) {
                        if (data.is_tv_strong == 1) {
                            //强医
                            switchV3HomeFragment();
                        } else {
                            //非强医
                            switchV2HomeFragment();
                        }
                    } else {
                        Toast.makeText(MainActivity.this, "出现异常请重试", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(Object tag, com.tamic.novate.Throwable e) {
                    cancelLoading();
                    Toast.makeText(MainActivity.this, "出现异常请重试", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onCancel(Object tag, com.tamic.novate.Throwable e) {
                    cancelLoading();
                    Toast.makeText(MainActivity.this, "出现异常请重试", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            showLoginDialogFragment();
        }
    }

    /**
     * Created once on first use and reused after that.
     */
    protected void showLoading() {
        if (null == loadingDialog) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    protected void cancelLoading() {
        // Closing is a no-op if the dialog was never created or is already hidden.
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
    }

    private void showLoginDialogFragment() {
        LoginDialogFragment loginDialogFragment = LoginDialogFragment.newInstance();
        // Only dismiss reacts: it re-runs checkHomeType with the stored organization, so a
        // dismissal while still logged out opens a new login dialog.
        loginDialogFragment.onDismissListener(new DialogInterface() {
            @Override
            public void dismiss() {
                checkHomeType(SSOUtil.getOrganization());
            }

            @Override
            public void cancel() {

            }
        });
        loginDialogFragment.show(getSupportFragmentManager(), "LoginDialogFragment");
    }

    public void switchV2HomeFragment() {
        Fragment fragment = new HomeV2Fragment();
        switchFragment(fragment);
    }

    /**
     * Removes the old fragment in one commit, then replaces the container's content in a second,
     * tagged with the class name. Both allow state loss, so a switch from an async callback after
     * state is saved does not throw; currentFragment is updated before the commit.
     */
    public void switchFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            fragmentTransaction.remove(currentFragment).commitAllowingStateLoss();
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        currentFragment = fragment;
        ft.replace(R.id.fragment_container, fragment, fragment.getClass().getName()).commitAllowingStateLoss();
    }

    public void switchV3HomeFragment() {
        Fragment fragment = new HomeV3Fragment();
        switchFragment(fragment);
    }

    /**
     * Logs model, SDK, release, pixel size and density for diagnostics.
     */
    public void printInfo() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        float density = dm.density;  // 密度
        int densityDpi = dm.densityDpi;  // dpi: 像素点/英寸

        OPENLOG.D("System INFO%s", "机顶盒型号: " + Build.MODEL
                + ",\nSDK版本:" + Build.VERSION.SDK
                + ",\n系统版本:" + Build.VERSION.RELEASE
                + "\n屏幕宽度（像素）: " + screenWidth
                + "\n屏幕高度（像素）: " + screenHeight
                + "\n屏幕密度:  " + density
                + "\n屏幕密度DPI: " + densityDpi);
    }


    /**
     * Result of the storage permission request; when false, createBuilder keeps the builder's
     * default file creator.
     */
    private boolean isPermissionGrant;

    /**
     * 请求存储权限，用于检测应用版本更新 RUNTIME PERMISSION - Android M or higher
     */
    private void requestStoragePermission() {
        RxPermissions rxPermissions = new RxPermissions(this);
        // The update check runs once an answer arrives, whether or not permission is granted, and
        // reads the global UpdateConfig that updateConfig fills in.
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        isPermissionGrant = granted;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                createBuilder().check();
                            }
                        });
                    }
                });
    }

    /**
     * A new builder for each check; the custom APK file creator is used only when write permission
     * was granted.
     */
    private UpdateBuilder createBuilder() {
        UpdateBuilder builder = UpdateBuilder.create();
        if (isPermissionGrant) {
            builder.setFileCreator(new CustomApkFileCreator());
        }

        return builder;
    }

    @NetWork(netType = NetType.AUTO)
    public void network(NetType netType) {
        // Connected types report true to the fragment and NONE or other types report false; AUTO
        // is ignored. With no fragment yet, NONE shows the offline dialog again, while connected
        // types only show a toast.
        switch (netType) {
            case AUTO:
                break;
            case WIFI:
            case CMNET:
            case CMWAP:
                Log.e("network>>>", "4G");
                Toast.makeText(this, "网络已连接", Toast.LENGTH_SHORT).show();
                if (currentFragment != null) {
                    ((INetworkState) currentFragment).onNetworkState(true);
                }
                break;
            case NONE:
                if (currentFragment != null) {
                    ((INetworkState) currentFragment).onNetworkState(false);
                } else {
                    checkNetworkState();
                }
                break;
            default:
                if (currentFragment != null) {
                    ((INetworkState) currentFragment).onNetworkState(false);
                }
                break;
        }
    }

    /**
     * Fills in the global update settings: a POST to getNewApp with platform 1 and the current
     * version name, a Gson parser, a checker and the dialog strategy.
     */
    private void updateConfig() {
        CheckEntity entity = new CheckEntity();
        entity.setMethod("POST");

        Map<String, Object> params = new HashMap<>();
        params.put("platform", 1);
        params.put("current_version", AppUtils.getAppVersionName(getApplicationContext()));
        entity.setParams(params);
        entity.setUrl(ConstantsCommon.BASE_URL + "/api/app_version/getNewApp");

        UpdateConfig.getConfig()
                .setCheckEntity(entity)
                .setUpdateParser(new UpdateParser() {
                    @Override
                    public Update parse(String json) throws Exception {
                        // A null data field makes the next line throw NullPointerException, which
                        // leaves parse through its throws clause.
                        CommonBean<UpdateBean> bean = new Gson().fromJson(json, new TypeToken<CommonBean<UpdateBean>>() {
                        }.getType());
                        Update update = new Update();
                        update.setUpdateUrl(bean.data.url);
                        update.setVersionName(bean.data.new_version);
                        update.setUpdateContent(bean.data.desc);
                        // force_update 1 makes the update forced and always an update. Example:
                        // force_update 0 and is_update 1 gives an optional update; both 0 gives
                        // none.
                        update.setForced(bean.data.force_update == 1);
                        update.setIgnore(bean.data.force_update == 1);
                        update.setUpdate(bean.data.force_update == 1 || bean.data.is_update == 1);
                        // Set only when positive, so 0 or a missing field keeps Update's default
                        // version code.
                        if (bean.data.version_code > 0) {
                            update.setVersionCode(bean.data.version_code);
                        }
                        update.setMd5(bean.data.md5);
                        return update;
                    }
                })
                .setUpdateChecker(new UpdateChecker() {
                    @Override
                    public boolean check(Update update) {
                        // The decision rests only on the parsed flag, with no local version
                        // comparison.
                        return update.isUpdate();
                    }
                })
                .setUpdateStrategy(new YGTDialogShowStrategy());
    }

    /**
     * 监听回退键
     */
    @Override
    public void onBackPressed() {
        // Logged out, back is handled by the default behavior at once. Logged in, a press within
        // 800 ms of the last counted one arms exit, and the next press within 2000 ms exits.
        // Example: presses at 0, 500 and 1500 ms arm at 500 and exit at 1500.
        if (SSOUtil.isLogin()) {
            //System.currentTimeMillis()无论何时调用，肯定大于2000
            if (isExit && System.currentTimeMillis() - prePressBackTime < 2000) {
                // The fragment is removed before the process ends.
                if (currentFragment != null) {
                    getSupportFragmentManager().beginTransaction().remove(currentFragment).commitAllowingStateLoss();
                    currentFragment = null;
                }
                System.exit(0);
                super.onBackPressed();
            } else if ((System.currentTimeMillis() - prePressBackTime) < 800) {
                Toast.makeText(MainActivity.this, "再按一次退出", Toast.LENGTH_SHORT).show();
                isExit = true;
                prePressBackTime = System.currentTimeMillis();
            } else {
                // A slow press disarms exit and restarts the window from now.
                isExit = false;
                prePressBackTime = System.currentTimeMillis();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the players held by both video managers.
        GSYVideoManager.releaseAllVideos();
        GSYCustomerVideoManager.releaseAllVideos();
        NetworkManager.getInstance().unRegisterObserver(this);
    }

    @Override
    public void changeOrganizationSuccess() {
        // Reloads the home type for the newly stored organization, which can switch between V2 and
        // V3.
        checkHomeType(SSOUtil.getOrganization());
    }
}
