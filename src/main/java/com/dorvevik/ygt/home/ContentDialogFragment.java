/*
 * The OK action is set in the no-argument constructor, so every instance, including those the
 * fragment manager recreates, dismisses with BTN_OK.
 */
package com.dorvevik.ygt.home;

/**
 * The content dialog whose OK button reports confirm() to the listener set by
 * onDismissListener; back reports cancel(). ContentDialogInterface is inherited from
 * WarnContentDialog.
 */
public class ContentDialogFragment extends WarnContentDialog {

    public ContentDialogFragment() {
        setOkOnClickListener(v -> dismissCurrentDialog(BTN_OK));
    }
}
