/*
 * Helpers shared by the tests and the start command. server() starts the content server once and
 * records its URL in the ygt.server system property, which later calls reuse. login() calls
 * server(), asks the API for the organization behind a code and stores the answer through SSOUtil.
 * waitFor and settle pump the Robolectric main looper, because network answers come from other
 * threads and take effect only when main-looper work runs. openHome combines login, launch and the
 * wait for the home fragment.
 */
package com.dorvevik.ygt;

import android.os.Looper;

import com.dorvevik.ygt.bean.OrganizationBean;
import com.dorvevik.ygt.common.SSOUtil;
import com.dorvevik.ygt.network.ApiManager;
import com.dorvevik.ygt.network.CommonResponseCallback;

import org.robolectric.Robolectric;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import stubserver.ContentServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Shared by the tests and the start command: the replacement server, waiting on the main looper, logging in. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts the replacement server once per JVM on a free port and points ConstantsCommon at it. */
    public static synchronized String server() {
        // The system property also marks the server as started for this JVM, and synchronized
        // keeps two callers from starting two servers.
        String url = System.getProperty("ygt.server");
        if (url == null) {
            try {
                // Port 0 lets the system pick a free port, and baseUrl reflects the port chosen.
                url = ContentServer.start(0).baseUrl();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("ygt.server", url);
        }
        return url;
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    public static void waitFor(String what, BooleanSupplier condition) {
        // Each pass idles the main looper before checking, so answers that have been posted are
        // applied; the 15 s limit turns a missing answer into a named failure instead of a hang.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                // The 20 ms sleep gives network threads time to post their results between passes.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Lets the main looper run for the given wall time so that pending answers land. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // A condition that always holds makes waitFor idle the looper exactly once and return.
            waitFor("idle", () -> true);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Logs in, starts MainActivity and waits for the home fragment of the given type; drops the permission request. */
    public static MainActivity openHome(String code, Class<?> type) {
        login(code);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(type.getSimpleName(), () -> type.isInstance(
                activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)));
        // getNextStartedActivity removes each intent it returns, so this loop empties the queue
        // and the test's own clicks become the next started intents.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // the storage permission request
        }
        return activity;
    }

    /** Logs in with an organization code the way the login dialog stores it; returns the server's code. */
    public static int login(String code) {
        server();
        AtomicReference<Object[]> answer = new AtomicReference<>();
        // The callback is not called on the test thread; the AtomicReference carries the response
        // code and data across, and waitFor pumps until it is set. An error or cancel leaves the
        // reference empty, so the wait fails at its timeout.
        ApiManager.getInstance().changeChannel(code, new CommonResponseCallback<OrganizationBean>() {
            @Override
            public void onNext(Object tag, int respCode, String msg, OrganizationBean data) {
                answer.set(new Object[]{respCode, data});
            }

            @Override
            public void onError(Object tag, com.tamic.novate.Throwable e) {
            }

            @Override
            public void onCancel(Object tag, com.tamic.novate.Throwable e) {
            }
        });
        waitFor("login answer", () -> answer.get() != null);
        OrganizationBean data = (OrganizationBean) answer.get()[1];
        // Code, id and data are stored the same way the login dialog stores them, so the activity
        // reads the same organization it would after a real login.
        SSOUtil.setOrganizationCode(code);
        SSOUtil.setOrganizationId(String.valueOf(data.id));
        SSOUtil.setOrganizationData(data);
        return (Integer) answer.get()[0];
    }
}
