/*
 * Names the update file after its version, so version 1.2 becomes ygt_1.2.apk in the public
 * Download directory.
 */
package com.dorvevik.ygt.update;

import android.content.Context;
import android.os.Environment;

import com.galnedex.updatelib.base.FileCreator;
import com.galnedex.updatelib.model.Update;

import java.io.File;

/**
 * Used once storage permission is granted: the APK goes to the public Download folder.
 */
public class CustomApkFileCreator extends FileCreator {
    @Override
    public File create(Context context, Update update) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // The same version always maps to the same file name.
        return new File(dir, "ygt_" + update.getVersionName() + ".apk");
    }
}
