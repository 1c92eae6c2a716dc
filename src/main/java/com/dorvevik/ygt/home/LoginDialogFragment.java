/*
 * Shows a login dialog that asks for an organization code and submits it through
 * ApiManager.changeChannel, with a loading spinner while the request runs. The OK button and the
 * Enter key both go through getCodeAndLogin, which rejects an empty field before calling login. A
 * response carrying an organization with a positive id is saved through SSOUtil and closes the
 * dialog, first calling dismiss on any DialogInterface registered with onDismissListener. The
 * activity stored in onAttach is the context for the dialog builder, the toasts and the loading
 * dialog.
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
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvevik.ygt.R;
import com.dorvevik.ygt.YGTApplication;
import com.dorvevik.ygt.bean.OrganizationBean;
import com.dorvevik.ygt.common.AppUtils;
import com.dorvevik.ygt.common.SSOUtil;
import com.dorvevik.ygt.network.ApiManager;
import com.dorvevik.ygt.network.CommonResponseCallback;
import com.dorvevik.ygt.widget.LoadingDialog;

import fr.tvbarthel.lib.blurdialogfragment.SupportBlurDialogFragment;

public class LoginDialogFragment extends SupportBlurDialogFragment {

    EditText editCode;
    TextView btnOk,btnCancel,tvTitle,versionView;
    Context mContext;
    /**
     * Outside listener set through onDismissListener; it is told to cancel or dismiss just before
     * this fragment closes, and may stay null.
     */
    DialogInterface dialogInterface;
    /**
     * Created on the first request and reused for later ones.
     */
    LoadingDialog loadingDialog;
    public static LoginDialogFragment newInstance() {
        Bundle bundle = new Bundle();
        LoginDialogFragment f = new LoginDialogFragment();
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
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_login, null);
        // bindView must run before initView, because initView reads the views it assigns.
        bindView(view);
        initView();
        builder.setView(view);
        AlertDialog dialog = builder.create();
        // A transparent window background leaves only the layout's own drawing visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A touch outside does not close the dialog; the close paths in this class are a
        // successful login and the Cancel button.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Enter submits the code just like the OK button, once, when the key is released.
                // Returning false still lets the dialog's default key handling run.
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP){
                    // Moves focus from the text field to the OK button before submitting.
                    btnOk.requestFocus();
                    getCodeAndLogin();
                }
                return false;
            }
        });

        return dialog;
    }

    private void login(final String codeStr) {
        showLoading();
        // The typed code is sent unchanged, and each callback below first hides the loading
        // dialog.
        ApiManager.getInstance().changeChannel(codeStr, new CommonResponseCallback<OrganizationBean>() {

            @Override
            public void onNext(Object tag, int respCode, String respMsg, OrganizationBean orgData) {
                cancelLoading();
                // 1001 marks an expired token
                YGTApplication.isExpireToken = respCode == 1001;
                // The expiry flag and message are global state on YGTApplication; any other
                // response code clears the message so old text does not linger.
                if (YGTApplication.isExpireToken){
                    YGTApplication.expireMsg = respMsg;
                    Toast.makeText(getActivity(), respMsg, Toast.LENGTH_SHORT).show();
                }else {
                    YGTApplication.expireMsg = "";
                }
                // Success needs a non-null organization with an id above 0; otherwise the dialog
                // stays open with the code still in the field.
                if (orgData!=null && orgData.id>0){
                    SSOUtil.setOrganizationCode(codeStr);
                    SSOUtil.setOrganizationId(String.valueOf(orgData.id));
                    SSOUtil.setOrganizationData(orgData);
                    // Passing false closes through dismiss rather than cancel, so the registered
                    // interface can tell a login from the Cancel button.
                    dismissCurrentDialog(false);
                }
            }

            @Override
            public void onError(Object tag, com.tamic.novate.Throwable e) {
                cancelLoading();
                Toast.makeText(mContext,e.getMessage(),Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onCancel(Object tag, com.tamic.novate.Throwable e) {
                cancelLoading();
                Toast.makeText(mContext,R.string.msg_login_cancel,Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showLoading(){
        if (loadingDialog==null){
            loadingDialog = new LoadingDialog(mContext);
        }
        // Repeated submissions show the same LoadingDialog instance again.
        loadingDialog.show();
    }

    private void cancelLoading(){
        // Does nothing if no request has started yet or the spinner is already closed.
        if (loadingDialog!=null && loadingDialog.isShowing()){
            loadingDialog.cancel();
        }
    }

    /**
     * isCancel picks cancel over dismiss on the registered interface; the fragment itself is
     * dismissed either way, even with nothing registered.
     */
    private void dismissCurrentDialog(boolean isCancel){
        if (dialogInterface!=null){
            if (isCancel){
                dialogInterface.cancel();
            }else {
                dialogInterface.dismiss();
            }
        }
        dismiss();
    }

    private void bindView(View convertView) {
        tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
        btnOk = (TextView) convertView.findViewById(R.id.tv_login_btn_ok);
        btnCancel = (TextView) convertView.findViewById(R.id.tv_login_btn_cancel);
        editCode = (EditText) convertView.findViewById(R.id.et_input_code);
        versionView = (TextView) convertView.findViewById(R.id.tv_version_name);
    }

    private void initView() {
        // The Cancel button and the change-organization title appear only for a user already
        // logged in; a first login offers just the OK button.
        if (SSOUtil.isLogin()){
            btnCancel.setVisibility(View.VISIBLE);
            tvTitle.setText(R.string.tip_change_origanizon);
        }else {
            btnCancel.setVisibility(View.GONE);
            tvTitle.setText(R.string.tip_login);
        }

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCodeAndLogin();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissCurrentDialog(true);
            }
        });

        // Fills the version label with the app's version name through the format_version string.
        versionView.setText(String.format(getString(R.string.format_version), AppUtils.getAppVersionName(YGTApplication.get())));
    }

    private void getCodeAndLogin(){
        String codeStr = editCode.getText().toString();
        // TextUtils.isEmpty checks only for length zero, so a code made of spaces is still sent.
        if (TextUtils.isEmpty(codeStr)){
            Toast.makeText(mContext,R.string.msg_please_input_code,Toast.LENGTH_SHORT).show();
        }else {
            login(codeStr);
        }
    }

    /**
     * Only stores the interface; it must be called before the dialog closes to be notified.
     */
    public void onDismissListener(DialogInterface dialog){
        dialogInterface = dialog;
    }


}
