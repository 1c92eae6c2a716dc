/*
 * Holds one parsed update as the UpdateParser fills it in. Launcher reads the download URL, the
 * version name used for titles and the file name, the change text for the dialog, the forced flag
 * and the MD5. The forced flag takes away the choices to cancel the dialogs or to update later.
 */
package com.galnedex.updatelib.model;

public class Update {
    private String updateUrl;
    private String versionName;
    private String updateContent;
    private boolean forced;
    private boolean ignore;
    private int versionCode;
    private String md5;
    private boolean update;

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    /**
     * True makes both the offer dialog and the download dialog non-cancellable, and removes the
     * later button.
     */
    public boolean isForced() {
        return forced;
    }

    public void setForced(boolean forced) {
        this.forced = forced;
    }

    public void setIgnore(boolean ignore) {
        this.ignore = ignore;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    /**
     * Empty means nothing to verify; otherwise the downloaded file's MD5 in hex, any case.
     */
    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public boolean isUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }
}
