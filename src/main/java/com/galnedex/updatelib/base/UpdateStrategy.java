/*
 * Decides which dialogs the update flow shows; a null strategy means no dialogs at all.
 */
package com.galnedex.updatelib.base;

import com.galnedex.updatelib.model.Update;

public abstract class UpdateStrategy {
    /**
     * False downloads at once without asking.
     */
    public abstract boolean isShowUpdateDialog(Update update);

    /**
     * True shows a progress dialog during the download, provided an activity is available.
     */
    public abstract boolean isShowDownloadDialog();
}
