/*
 * A dialog that shows a loading animation with an optional text message. Its layout is inflated
 * and its views are looked up in the constructor, so setMessage works before the dialog is shown.
 * The animation starts in onStart and stops in onStop, which ties it to the dialog's visible
 * lifetime.
 */
package com.dorvevik.ygt.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dorvevik.ygt.R;
import com.wang.avi.AVLoadingIndicatorView;

public class LoadingDialog extends Dialog {

    protected AVLoadingIndicatorView loading;

    protected TextView tvMessage;

    public LoadingDialog(@NonNull Context context) {
        this(context, R.style.Dialog);
    }

    public LoadingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.widget_loading_dialog, null);
        initView(rootView);
        setContentView(rootView);

    }

    private void initView(View rootView) {
        this.loading = (AVLoadingIndicatorView) rootView.findViewById(R.id.loading);
        this.tvMessage = (TextView) rootView.findViewById(R.id.tv_message);
    }

    @Override
    protected void onStart() {
        loading.show();
        loading.setVisibility(View.VISIBLE);
    }

    public void setMessage(String message) {
        this.tvMessage.setText(message);
    }

    /**
     * The int is passed to TextView.setText(int), so it is read as a string resource id, not as a
     * number to display.
     */
    public void setMessage(int message) {
        this.tvMessage.setText(message);
    }

    @Override
    protected void onStop() {
        super.onStop();
        loading.hide();
    }
}
