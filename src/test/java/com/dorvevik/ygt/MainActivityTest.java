/*
 * Drives MainActivity under Robolectric against the local content server, covering start-up with
 * and without network, the organization login dialog, the choice between HomeV2Fragment and
 * HomeV3Fragment, organization expiry, connectivity broadcasts and the back-press exit sequence.
 * Each test either logs in through TestSupport.login or stays logged out, launches the activity
 * from the package's launch intent, and then pumps the main looper through waitFor until server
 * answers have been applied. setUp resets the static application flags and the NetworkManager
 * observer list so that state does not carry between tests. drain lets late answers land before
 * the next test starts.
 */
package com.dorvevik.ygt;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.carlt.networklibs.NetworkManager;
import com.dorvevik.ygt.common.SSOUtil;
import com.dorvevik.ygt.home.ExpireDialogFragment;
import com.dorvevik.ygt.home.HomeV2Fragment;
import com.dorvevik.ygt.home.HomeV3Fragment;
import com.dorvevik.ygt.home.WarnContentDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.List;

import static com.dorvevik.ygt.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Answers still in flight land in the test that asked for them. */
    @After
    public void drain() {
        // Runs the main looper for 300 ms of wall time; without it, an answer requested in this
        // test could be delivered during the next one and change that test's state.
        TestSupport.settle(300);
    }

    @Before
    public void setUp() throws Exception {
        // Makes sure the server is running and its URL is set before any login or launch in the
        // test.
        TestSupport.server();
        // These fields are static, so an expired organization from an earlier test would otherwise
        // still mark this one as expired.
        YGTApplication.isExpireToken = false;
        YGTApplication.expireMsg = null;
        // Reflection reaches the private observers list of the NetworkManager singleton; clearing
        // it drops observers registered by activities of earlier tests, which would otherwise also
        // react to the connectivity broadcasts sent here.
        Field observers = NetworkManager.class.getDeclaredField("observers");
        observers.setAccessible(true);
        ((List<?>) observers.get(NetworkManager.getInstance())).clear();
    }

    private static ActivityController<MainActivity> launch() {
        Context context = RuntimeEnvironment.getApplication();
        // The intent is the one the package manager reports for launching the app, so the activity
        // starts as it would from the launcher.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup() takes the activity through create, start, resume and visible, so the controller
        // returned holds a fully shown activity.
        return Robolectric.buildActivity(MainActivity.class, launcher).setup();
    }

    /** Sets the active network: a ConnectivityManager.TYPE_* or null for none. */
    private static void network(Integer type) {
        // Only the shadow's reported active network changes and no broadcast is sent, so the
        // activity notices only when it next checks on its own, for example on restart.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null type clears the active network, which is how these tests model being offline.
        shadowOf(cm).setActiveNetworkInfo(type == null ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static void networkChange(Integer type) {
        network(type);
        // The CONNECTIVITY_ACTION broadcast reaches registered receivers, and idling the main
        // looper delivers it before the caller asserts anything.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment home(MainActivity a) {
        // The home screen is whatever fragment sits in fragment_container; null means no home has
        // been placed yet.
        return a.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static Fragment waitHome(MainActivity a, Class<?> type) {
        // Home is placed only after the server answers, so the looper is pumped until a fragment
        // of the wanted class is present, and the wait fails once waitFor's timeout is reached.
        waitFor(type.getSimpleName(), () -> type.isInstance(home(a)));
        return home(a);
    }

    private static Dialog dialog(MainActivity a, String tag) {
        // Returns null both when no fragment has that tag and when the fragment has not created
        // its dialog.
        DialogFragment f = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
        return f == null ? null : f.getDialog();
    }

    private static void enterCode(Dialog login, String code) {
        ((EditText) login.findViewById(R.id.et_input_code)).setText(code);
        // Clicking OK submits the code; idling runs the click's immediate effects, but server
        // answers still need waitFor.
        login.findViewById(R.id.tv_login_btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static int wifiIcon(Fragment home) {
        ImageView icon = home.getView().findViewById(R.id.logo_layout_wifi);
        // getCreatedFromResId reports the drawable resource the icon was last set from, so it can
        // be compared with R.drawable ids.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void offlineStartWarnsAndReloadsHomeBackFromWifiSettings() {
        TestSupport.login("ygt002");
        // With no active network at launch, the activity shows the Wi-Fi warning instead of
        // loading home and adds no RxPermissions fragment, as the checks below confirm.
        network(null);
        ActivityController<MainActivity> controller = launch();
        MainActivity a = controller.get();
        Dialog warn = dialog(a, "warn_content_dialog");
        assertEquals(a.getString(R.string.str_warn_wifi_un), text(warn, R.id.tv_dialog_content));
        assertEquals(WarnContentDialog.class, WarnContentDialog.newInstance().getClass());
        assertNull(a.getFragmentManager().findFragmentByTag("RxPermissions"));
        assertNull(home(a));

        // The warning's OK button opens the system Wi-Fi settings; the shadow records the started
        // intent instead of running it.
        warn.findViewById(R.id.tv_login_btn_ok).performClick();
        assertEquals("android.settings.WIFI_SETTINGS", shadowOf(a).getNextStartedActivity().getAction());
        network(ConnectivityManager.TYPE_WIFI);
        // The network returns while the activity is away; this lifecycle sequence mimics coming
        // back from settings, and it is what loads home and hides the warning.
        controller.pause().stop().restart().start().resume();
        waitHome(a, HomeV2Fragment.class);
        assertFalse(warn.isShowing());
    }

    @Test
    public void onlineStartWithStorageGrantChecksUpdateAndShowsHome() {
        // With storage permission already granted, no RxPermissions fragment is added, and
        // start-up goes on to the update check and home.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestSupport.login("ygt002");
        MainActivity a = launch().get();
        assertNull(a.getFragmentManager().findFragmentByTag("RxPermissions"));
        // The update check answers asynchronously; the dialog title carries the server's version,
        // 1.1.0, which is newer than the 1.0.9 shown in the login dialog test.
        waitFor("update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "发现新版本 1.1.0".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        waitHome(a, HomeV2Fragment.class);
    }

    @Test
    public void loginDialogChecksCodeStoresOrganizationAndOffersCancelOnlyWhenLoggedIn() {
        MainActivity a = launch().get();
        // Nobody is logged in, so the activity requests permissions and shows the login dialog.
        assertNotNull(a.getFragmentManager().findFragmentByTag("RxPermissions"));
        Dialog login = dialog(a, "LoginDialogFragment");
        assertEquals(a.getString(R.string.tip_login), text(login, R.id.tv_title));
        // Cancel is hidden because no organization is stored yet; the change-organization dialog
        // further down offers it.
        assertFalse(login.findViewById(R.id.tv_login_btn_cancel).isShown());
        assertEquals("版本：1.0.9", text(login, R.id.tv_version_name));

        enterCode(login, "");
        assertEquals(a.getString(R.string.msg_please_input_code), ShadowToast.getTextOfLatestToast());
        // Enter is sent as a down and an up event; the toast count proves that only one of the
        // pair submits the code, since each attempt adds one toast.
        int toasts = ShadowToast.shownToastCount();
        login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertEquals("one Enter, one try", toasts + 1, ShadowToast.shownToastCount());
        // An unknown code gets the server's error message as a toast, and the dialog stays open
        // with nothing stored.
        enterCode(login, "nobody");
        waitFor("error toast", () -> "机构码不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(login.isShowing());
        assertFalse(SSOUtil.isLogin());

        // A valid code closes the dialog and stores the code, id and organization data; id 2 and
        // the clinic name come from the server's answer for ygt002.
        enterCode(login, "ygt002");
        Fragment home = waitHome(a, HomeV2Fragment.class);
        assertFalse(login.isShowing());
        assertEquals("ygt002", SSOUtil.getOrganizationCode());
        assertEquals("2", SSOUtil.getOrganization());
        assertEquals("明德齿科诊所", SSOUtil.getOrganizationData().seller_company.name);

        // The change button on home reopens the dialog under the same tag, now titled for changing
        // organization and offering cancel.
        home.getView().findViewById(R.id.logo_layout_change).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog change = dialog(a, "LoginDialogFragment");
        assertEquals(a.getString(R.string.tip_change_origanizon), text(change, R.id.tv_title));
        // Cancelling keeps the stored organization as it was.
        change.findViewById(R.id.tv_login_btn_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(change.isShowing());
        assertEquals("2", SSOUtil.getOrganization());
    }

    @Test
    public void homeTypeFollowsIsTvStrongAndFailureToasts() {
        // ygt001 leads to HomeV3Fragment and ygt002 to HomeV2Fragment, following the server's
        // home-type answer for each.
        TestSupport.login("ygt001");
        ActivityController<MainActivity> controller = launch();
        MainActivity a = controller.get();
        waitHome(a, HomeV3Fragment.class);
        TestSupport.login("ygt002");
        // After the stored organization changes, this call checks the home type again and swaps
        // the fragment.
        a.changeOrganizationSuccess();
        waitHome(a, HomeV2Fragment.class);

        // The server does not know id 99, so the home-type request fails and a retry toast
        // appears.
        SSOUtil.setOrganizationId("99");
        a.checkHomeType("");
        waitFor("failure toast", () -> "出现异常请重试".equals(ShadowToast.getTextOfLatestToast()));

        // an answer that arrives after the app went to the background still switches the home
        controller.pause().stop();
        TestSupport.login("ygt001");
        // checkHomeType works from the stored organization, so logging in as ygt001 again before
        // the call is what brings the V3 answer.
        a.checkHomeType("");
        waitHome(a, HomeV3Fragment.class);
    }

    @Test
    public void expiredOrganizationKeepsFlagAndListEntryShowsExpireDialog() {
        // ygt003 is expired: login still succeeds and home appears, but the static flags record
        // the expiry and the server's message.
        MainActivity a = launch().get();
        enterCode(dialog(a, "LoginDialogFragment"), "ygt003");
        Fragment home = waitHome(a, HomeV2Fragment.class);
        assertTrue(YGTApplication.isExpireToken);
        assertEquals("授权已过期，请联系客服续费", YGTApplication.expireMsg);

        // Clearing earlier started intents, such as the permission request, lets the null check
        // below prove that the tile itself started nothing.
        shadowOf(a).clearNextStartedActivities();
        // This tile normally starts the list screen; while the organization is expired it shows
        // ExpireDialogFragment instead.
        home.getView().findViewById(R.id.h2_5_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.getSupportFragmentManager().findFragmentByTag("ExpireDialogFragment") instanceof ExpireDialogFragment);
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void networkChangesReachHomeWifiIconOrWarnWithoutHome() {
        // While logged out, losing the network still shows the warning dialog although there is no
        // home to update; the activity is destroyed before the next launch.
        ActivityController<MainActivity> loggedOut = launch();
        networkChange(null);
        assertNotNull(dialog(loggedOut.get(), "warn_content_dialog"));
        loggedOut.destroy();

        network(ConnectivityManager.TYPE_WIFI);
        TestSupport.login("ygt002");
        MainActivity a = launch().get();
        Fragment home = waitHome(a, HomeV2Fragment.class);
        // Losing the network switches the home's Wi-Fi icon to icon_wifi_un, and reconnecting
        // restores icon_wifi with a toast.
        networkChange(null);
        assertEquals(R.drawable.icon_wifi_un, wifiIcon(home));
        networkChange(ConnectivityManager.TYPE_WIFI);
        assertEquals(R.drawable.icon_wifi, wifiIcon(home));
        assertEquals("网络已连接", ShadowToast.getTextOfLatestToast());
        networkChange(null);
        int toasts = ShadowToast.shownToastCount();
        // A mobile connection also counts as connected: the icon returns to icon_wifi and exactly
        // one new toast appears.
        networkChange(ConnectivityManager.TYPE_MOBILE);
        assertEquals(R.drawable.icon_wifi, wifiIcon(home));
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }

    @Test
    public void backPressesArmThenExitWhenLoggedInAndFinishWhenLoggedOut() {
        // While logged out, a single back press finishes the activity.
        MainActivity loggedOut = launch().get();
        loggedOut.onBackPressed();
        assertTrue(loggedOut.isFinishing());

        TestSupport.login("ygt002");
        MainActivity a = launch().get();
        waitHome(a, HomeV2Fragment.class);
        // Zeroing prePressBackTime makes the sequence independent of earlier presses: the first
        // press leaves isExit false, the second sets it and shows the press-again toast, and the
        // third exits.
        a.prePressBackTime = 0;
        a.onBackPressed();
        assertFalse(a.isExit);
        a.onBackPressed();
        assertTrue(a.isExit);
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        // This security manager allows every permission but turns System.exit into an exception,
        // so the test can read the exit status without ending the JVM; finally removes it so that
        // later code runs under no security manager.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            a.onBackPressed();
            fail("no exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        // Idling lets the work posted before the exit call run; after that, no home fragment
        // remains.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(home(a));
    }
}
