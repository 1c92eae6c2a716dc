/*
 * Base for the list screen's fragments using the framework Fragment. On start it registers itself
 * with a BackHandledInterface host, and it gives subclasses a lazily created loading dialog and
 * the host's FocusBorder.
 */
package com.dorvevik.ygt.list;

import android.app.Fragment;

import com.dorvevik.ygt.interfacehelper.FocusBorderHelper;
import com.dorvevik.ygt.widget.LoadingDialog;
import com.owen.focus.FocusBorder;

/**
 * Base of the list screen's fragments: back handling through the host, a loading dialog and the
 * host's focus border.
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Created on the first showLoading and reused afterwards.
     */
    protected LoadingDialog loadingDialog;

    public interface BackHandledInterface {
        void setSelectedFragment(BaseFragment selectedFragment);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The host asks the last started fragment first when back is pressed.
        if (getActivity() instanceof BackHandledInterface) {
            ((BackHandledInterface) getActivity()).setSelectedFragment(this);
        }
    }

    /**
     * Returns true when the fragment has handled back itself.
     */
    protected abstract boolean onBackPressed();

    protected void showLoading() {
        if (loadingDialog == null) {
            // Built once, with whatever activity is attached at that moment.
            loadingDialog = new LoadingDialog(getActivity());
        }
        loadingDialog.show();
    }

    protected void cancelLoading() {
        // Skipped when the dialog was never created or is already hidden, so repeated calls do no
        // harm.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
    }

    /**
     * The host's border, or null when the host is not a FocusBorderHelper.
     */
    protected FocusBorder getFocusBorder() {
        if (getActivity() instanceof FocusBorderHelper) {
            return ((FocusBorderHelper) getActivity()).getFocusBorder();
        }
        return null;
    }
}
