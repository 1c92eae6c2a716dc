/*
 * Robolectric tests of the in-app update flow. Each test fakes the installed version name, logs in
 * and opens MainActivity, then follows the update library's dialog, download and install steps
 * through Robolectric shadows and the library's log tag. Success is judged by an ACTION_VIEW
 * intent of the APK MIME type and by the MD5 of the file written; failure is judged by messages
 * logged under UpdatePluginLog. setUp runs before any activity is built. tearDown clears the https
 * proxy that one test sets, because system properties outlive a test.
 */
package com.dorvevik.ygt.update;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.dorvevik.ygt.MainActivity;
import com.dorvevik.ygt.R;
import com.dorvevik.ygt.TestSupport;
import com.dorvevik.ygt.home.HomeV3Fragment;
import com.galnedex.updatelib.UpdateBuilder;
import com.galnedex.updatelib.flow.Launcher;
import com.galnedex.updatelib.model.Update;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.math.BigInteger;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    /**
     * The current test's Robolectric application; its package info takes the faked version, and
     * its shadow records the started activities that installIntent reads.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Called only for its effect here; the address it returns is used only by the third test.
        TestSupport.server();
        // The APK is expected in the public Downloads directory, and Robolectric reports a
        // permission as denied until it is granted this way.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        TestSupport.settle(300);
        // System properties live for the whole JVM, so the proxy that the failure test points at a
        // closed port would otherwise break https in every later test.
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
    }

    private MainActivity start(String code, String version) {
        // Sets the versionName the app reads as its own, before the activity exists: with 1.0.9
        // the tests expect 1.1.0 to be offered, with 1.1.0 nothing, and with 0.9.0 a forced
        // update.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = version;
        TestSupport.login(code);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private AlertDialog updateDialog() {
        // The latest alert dialog stays null until the app shows one, so the test waits on that
        // and not on a fixed delay.
        TestSupport.waitFor("update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private Intent installIntent() {
        AtomicReference<Intent> install = new AtomicReference<>();
        TestSupport.waitFor("install intent", () -> {
            // Each getNextStartedActivity call takes an intent off Robolectric's queue, so
            // non-VIEW intents are consumed and dropped; the loop stops at the first VIEW intent,
            // and later polls see activities started in the meantime.
            for (Intent i; install.get() == null && (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                install.set(Intent.ACTION_VIEW.equals(i.getAction()) ? i : null);
            }
            return install.get() != null;
        });
        // The MIME type marks the intent's data as an APK to install, not as just any file to
        // view.
        assertEquals("application/vnd.android.package-archive", install.get().getType());
        return install.get();
    }

    private static String md5(File file) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath()));
        // Signum 1 makes BigInteger read the digest as unsigned, and %032x puts back the leading
        // zeros it drops: a digest starting with byte 0x0a prints as 0a..., always 32 hex digits.
        return String.format("%032x", new BigInteger(1, digest));
    }

    private static boolean logged(String message) {
        // A prefix match lets a caller pass only the start of a message, as the failure test does
        // with the start of a URL after "Download failed: ".
        return ShadowLog.getLogsForTag("UpdatePluginLog").stream().anyMatch(l -> l.msg.startsWith(message));
    }

    @Test
    public void offeredUpdateDownloadsApkIntoDownloadsAndStartsInstall() throws Exception {
        // Installed as 1.0.9 while 1.1.0 is offered, so an optional update is expected.
        start("ygt002", "1.0.9");
        AlertDialog dialog = updateDialog();
        assertEquals("发现新版本 1.1.0", shadowOf(dialog).getTitle().toString());
        assertEquals("1.新增口腔百科分享\n2.修复已知问题", shadowOf(dialog).getMessage().toString());
        // An optional update: the dialog can be cancelled and the negative button is shown.
        assertTrue(shadowOf(dialog).isCancelable());
        assertEquals(View.VISIBLE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        // The positive button starts the download; installIntent then waits for the install step
        // it leads to.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        Intent install = installIntent();
        File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "ygt_1.1.0.apk");
        assertTrue(install.getData().toString().endsWith("ygt_1.1.0.apk"));
        // Comparing the digest shows that the whole file was written, not only that a file with
        // the right name exists.
        assertEquals("93ba56b95a430a565dabb05576b0b4f8", md5(apk));
    }

    @Test
    public void currentVersionIsNotOfferedAndTooOldVersionMustUpdate() {
        // The installed version equals the offered one, so the test waits for the library's
        // no-update log line and then checks that no dialog was shown.
        start("ygt002", "1.1.0");
        TestSupport.waitFor("check answer", () -> logged("No update"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // A second MainActivity, built without ending the first and now at 0.9.0, which is
        // expected to get an update that must be taken.
        start("ygt002", "0.9.0");
        AlertDialog forced = updateDialog();
        assertFalse(shadowOf(forced).isCancelable());
        // Forced update: the negative button is hidden and Back leaves the dialog showing.
        assertEquals(View.GONE, forced.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        forced.onBackPressed();
        assertTrue(forced.isShowing());
    }

    @Test
    public void failedDownloadIsLoggedAndTheSameDownloadWorksFromTheServer() throws Exception {
        // the TV app's outside address is made unreachable on every machine: https goes to a closed local port
        try (ServerSocket closed = new ServerSocket(0)) {
            // Port 0 lets the OS pick a free port, and the socket closes when the try ends, so
            // nothing listens there and connections that follow the https.proxy properties are
            // refused.
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        // 1.1.0 is current, so no update dialog competes with the TV warning dialog.
        MainActivity main = start("ygt001", "1.1.0");
        TestSupport.waitFor("home v3", () -> main.getSupportFragmentManager().findFragmentByTag(HomeV3Fragment.class.getName()) != null);
        // The TV video entry opens a warning dialog fragment; its OK button starts the download of
        // the TV app from its outside address.
        main.findViewById(R.id.ll_tv_video).performClick();
        TestSupport.waitFor("dialog", () -> main.getSupportFragmentManager().findFragmentByTag("warnContentDialog") != null);
        DialogFragment tv = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("warnContentDialog");
        ((TextView) tv.getDialog().findViewById(R.id.tv_login_btn_ok)).performClick();
        TestSupport.waitFor("download failure", () -> logged("Download failed: https://dldir1.qq.com/"));
        // After the failure, the progress dialog shown for the download must be closed and the
        // activity left running.
        TestSupport.waitFor("progress closed", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertFalse(main.isFinishing());

        // Builds an update by hand and drives the library's download path directly, with no check
        // and no offer dialog.
        Update update = new Update();
        update.setUpdateUrl(TestSupport.server() + "/files/ygt-1.1.0.apk");
        update.setVersionName("v4.7.0");
        update.setMd5("00000000000000000000000000000000");
        UpdateBuilder builder = UpdateBuilder.create().setUpdateStrategy(new YGTDialogShowStrategy());
        Launcher.getInstance().launchDownload(update, builder);
        // The first attempt is expected to end in the same logged failure as a network error and
        // to leave nothing at the path below.
        TestSupport.waitFor("md5 failure", () -> logged("Download failed: " + update.getUpdateUrl()));
        // The builder's file creator computes the path from the update by the same rule the
        // download uses, so the test need not know how the name follows from the version name.
        File apk = builder.getFileCreator().create(app, update);
        assertFalse(apk.exists());

        update.setMd5("");
        // The same update and builder, changed only in their md5, are now expected to reach the
        // install step with the file at that path.
        Launcher.getInstance().launchDownload(update, builder);
        assertTrue(installIntent().getData().toString().endsWith(apk.getName()));
        assertEquals("93ba56b95a430a565dabb05576b0b4f8", md5(apk));
    }
}
