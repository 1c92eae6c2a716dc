/*
 * Reads a whole asset file into a UTF-8 string, using the application context when none is given.
 */
package com.dorvevik.ygt.common.file;

import android.content.Context;

import com.dorvevik.ygt.YGTApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetsFile {
    /**
     * 读取assets文件的全部内容(UTF-8), 失败返回空字符串
     */
    public static String getAssetsFileContent(Context context, String fileName) {
        Context ctx = context == null ? YGTApplication.get() : context;
        try (InputStream in = ctx.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reading 4 KB chunks into a growing buffer means the file length need not be known
            // beforehand.
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Decoding happens once at the end, so multi-byte characters split across chunks stay
            // intact.
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        }
    }
}
