/*
 * Drives the app from the host through Robolectric: it launches the real start screen with native
 * graphics, can log in with a code given as a system property, and reports what is on screen. Its
 * output is text on standard output and a PNG file, not assertions.
 */
package com.dorvevik.ygt;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part of the start command (not a test; StartMain runs it): starts the replacement
 * server, launches the manifest's launcher activity, optionally types the organization code into
 * the login dialog, then prints the visible texts and writes a screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLaunch {

    @Test
    public void launch() throws Exception {
        // Prints the address the replacement server got, so the output shows which server the app
        // talked to.
        System.out.println("replacement server: " + TestSupport.server());
        Context context = RuntimeEnvironment.getApplication();
        // Asks the package manager for the manifest's launcher intent, so the test names no
        // activity class of its own.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> main = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start and resume until it is visible.
        Activity activity = Robolectric.buildActivity(main, launcher).setup().get();
        TestSupport.settle(3000);

        // Without the property, or when no login dialog is showing, the login step is skipped.
        String code = System.getProperty("ygt.start.code");
        Dialog login = showingDialog();
        if (code != null && login != null) {
            EditText input = login.findViewById(R.id.et_input_code);
            input.setText(code);
            // Clicks the OK button the way a user would, so the dialog's own click handler
            // performs the login.
            login.findViewById(R.id.tv_login_btn_ok).performClick();
            TestSupport.settle(4000);
        }

        View screen = activity.getWindow().getDecorView();
        System.out.println("screen " + activity.getClass().getSimpleName() + ":");
        List<String> texts = new ArrayList<>();
        collectTexts(screen, texts);
        texts.forEach(t -> System.out.println("  " + t));
        // The bitmap is the size of the activity's decor view, and the dialog is drawn on top of
        // it afterwards.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        Dialog dialog = showingDialog();
        if (dialog != null) {
            View decor = dialog.getWindow().getDecorView();
            texts.clear();
            collectTexts(decor, texts);
            System.out.println("dialog:");
            texts.forEach(t -> System.out.println("  " + t));
            // Centres the dialog on the screen. A 1920x1080 screen with an 800x400 dialog gives a
            // shift of (560, 340).
            canvas.translate((screen.getWidth() - decor.getWidth()) / 2f, (screen.getHeight() - decor.getHeight()) / 2f);
            decor.draw(canvas);
        }
        // The output path comes from a system property.
        String png = System.getProperty("ygt.start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png);
    }

    /**
     * Returns the last showing dialog in the shown order, skipping LoadingDialog, so a loading
     * spinner is never taken for the login dialog; returns null when none is left.
     */
    private static Dialog showingDialog() {
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && !(d instanceof com.dorvevik.ygt.widget.LoadingDialog)) {
                found = d;
            }
        }
        return found;
    }

    private static void collectTexts(View view, List<String> out) {
        // isShown is false when the view or any ancestor is not visible, so whole hidden subtrees
        // are skipped.
        if (!view.isShown()) {
            return;
        }
        // Collects texts depth-first in child order and leaves out empty ones.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
