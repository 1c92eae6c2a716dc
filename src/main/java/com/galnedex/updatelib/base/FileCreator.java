/*
 * Picks where the downloaded package is written by default; subclasses can override create.
 */
package com.galnedex.updatelib.base;

import android.content.Context;

import com.galnedex.updatelib.model.Update;

import java.io.File;

/**
 * The library's default: a file in the app's (external) cache dir named from the version.
 */
public class FileCreator {
    public File create(Context context, Update update) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        // A versionName of 2.1.0 gives update_2.1.0.apk, so downloading the same version again
        // writes over the same file.
        return new File(dir, "update_" + update.getVersionName() + ".apk");
    }
}
