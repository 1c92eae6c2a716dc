/*
 * Shows a warning dialog with a text, an optional icon and an optional OK button. Content, icon id
 * and OK listener set before the dialog is created are copied into the views by initView, and the
 * content and icon setters also update views that already exist. Closing through
 * dismissCurrentDialog maps a button code to dismiss, confirm or cancel on the interface
 * registered with onDismissListener, then dismisses the fragment.
 */
package com.dorvevik.ygt.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvevik.ygt.R;
import com.dorvevik.ygt.YGTApplication;
import com.dorvevik.ygt.common.AppUtils;

import fr.tvbarthel.lib.blurdialogfragment.SupportBlurDialogFragment;

/**
 * warning dialog with content text, optional icon and OK button
 */

public class WarnContentDialog extends SupportBlurDialogFragment {
    /**
     * Codes for dismissCurrentDialog: BTN_DISMISS calls dismiss, BTN_OK calls confirm and
     * BTN_CANCEL calls cancel on the registered interface.
     */
    public static final int BTN_DISMISS = -1;
    public static final int BTN_OK = 0;
    public static final int BTN_CANCEL = 1;
    public String content = "";
    public String title = "";
    TextView contentView,btnOk,versionView;
    ImageView iconImageView;
    /**
     * A value of 0 or less means no icon is shown.
     */
    public int resourceId;
    Context mContext;
    ContentDialogInterface dialogInterface;
    /**
     * Read only in initView, so it has to be set before the dialog is created to have any effect.
     */
    private View.OnClickListener okClickListener;

    public static WarnContentDialog newInstance() {
        Bundle bundle = new Bundle();
        WarnContentDialog f = new WarnContentDialog();
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mContext = activity;
    }



    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_warn_common_content, null);
        bindView(view);
        initView();
        builder.setView(view);
        AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The back key reports a cancel to the registered interface and closes the
                // fragment; returning false keeps the default key handling.
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK){
                    dismissCurrentDialog(BTN_CANCEL);
                }
                return false;
            }
        });

        return dialog;
    }

    private void bindView(View convertView) {
        contentView = (TextView) convertView.findViewById(R.id.tv_dialog_content);
        btnOk = (TextView) convertView.findViewById(R.id.tv_login_btn_ok);
        iconImageView = (ImageView) convertView.findViewById(R.id.tv_dialog_icon);
        versionView = (TextView) convertView.findViewById(R.id.tv_version_name);

    }

    private void initView() {
        // Without a listener the OK button is hidden and the dialog shows only text and icon.
        if (okClickListener==null){
            btnOk.setVisibility(View.GONE);
        }else {
            btnOk.setVisibility(View.VISIBLE);
            btnOk.setOnClickListener(okClickListener);
        }
        contentView.setText(content);

        versionView.setText(String.format(getString(R.string.format_version), AppUtils.getAppVersionName(YGTApplication.get())));

        if (resourceId >0){
            iconImageView.setVisibility(View.VISIBLE);
            iconImageView.setImageResource(resourceId);
        }else {
            iconImageView.setVisibility(View.GONE);
        }
    }
    public void setContent(String contentStr){
        // Before the views are bound only the field is stored, and initView applies it later.
        if (contentView!=null){
            contentView.setText(contentStr);
        }
        content = contentStr;
    }

    public void setIconImage(int resourceId){
        // With the icon view present, an id of 0 hides it and any other id shows that image.
        if (iconImageView!=null && resourceId == 0){
            iconImageView.setVisibility(View.GONE);
            return;
        }else if (iconImageView!=null){
            iconImageView.setVisibility(View.VISIBLE);
            iconImageView.setImageResource(resourceId);
        }
        this.resourceId = resourceId;
    }
    public void setOkOnClickListener(View.OnClickListener listener){
        //警告框只需响应Ok一个按钮的事件
        okClickListener = listener;
    }
    /**
     * Adds confirm to DialogInterface so the OK code has its own callback, separate from dismiss
     * and cancel.
     */
    interface ContentDialogInterface extends DialogInterface{
        void confirm();
    }
    public void onDismissListener(ContentDialogInterface dialog){
        dialogInterface = dialog;
    }
    public void dismissCurrentDialog(int btnCode){
        if (dialogInterface!=null){
            // A code other than the three constants skips the callback but still dismisses the
            // fragment.
            switch (btnCode){
                case BTN_DISMISS:
                    dialogInterface.dismiss();
                    break;
                case BTN_OK:
                    dialogInterface.confirm();
                    break;
                case BTN_CANCEL:
                    dialogInterface.cancel();
                    break;
            }

        }
        dismiss();
    }
}
