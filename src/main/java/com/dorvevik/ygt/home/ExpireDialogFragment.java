/*
 * Expired-login dialog that reloads its message from YGTApplication.expireMsg each time the dialog
 * is built and ignores show while the same instance is still added.
 */
package com.dorvevik.ygt.home;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.dorvevik.ygt.YGTApplication;

/**
 * Tells the user the login has expired, showing YGTApplication.expireMsg; OK dismisses it.
 */
public class ExpireDialogFragment extends ContentDialogFragment {

    public static ExpireDialogFragment newInstance() {
        // Each call returns a new fragment; the isAdded guard in show only helps callers that
        // reuse a single instance.
        return new ExpireDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Read on every show, since the callers keep one instance.
        setContent(YGTApplication.expireMsg);
        // The content is set before super builds the dialog.
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // The reused instance may still be showing; adding it twice throws.
        if (!isAdded()) {
            super.show(manager, tag);
        }
    }
}
