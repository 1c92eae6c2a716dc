/*
 * Update strategy whose two checks always return true without inspecting the Update.
 */
package com.dorvevik.ygt.update;

import com.galnedex.updatelib.base.UpdateStrategy;
import com.galnedex.updatelib.model.Update;

/**
 * Offers every update in a dialog and shows the download progress.
 */
public class YGTDialogShowStrategy extends UpdateStrategy {
    @Override
    public boolean isShowUpdateDialog(Update update) {
        return true;
    }

    @Override
    public boolean isShowDownloadDialog() {
        return true;
    }
}
