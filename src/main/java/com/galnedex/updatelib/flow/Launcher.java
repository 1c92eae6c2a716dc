/*
 * Runs the update flow as one shared singleton with one OkHttpClient. launchCheck reads the config
 * on the main thread, then requests, parses and checks on a new thread. When the checker accepts,
 * it posts offer back to the main thread, which either downloads at once or asks through a dialog.
 * launchDownload writes the file on a new thread while posting progress to the main thread,
 * verifies the MD5 when one is given, and then starts the installer from the main thread. Every
 * step that runs on a worker thread posts its UI work back through post.
 */
package com.galnedex.updatelib.flow;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.galnedex.updatelib.UpdateBuilder;
import com.galnedex.updatelib.UpdateConfig;
import com.galnedex.updatelib.base.UpdateChecker;
import com.galnedex.updatelib.base.UpdateParser;
import com.galnedex.updatelib.base.UpdateStrategy;
import com.galnedex.updatelib.model.CheckEntity;
import com.galnedex.updatelib.model.Update;
import com.galnedex.updatelib.util.L;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Check: request, parse and checker off the main thread, then the strategy's dialog. Download:
 * off the main thread into the FileCreator's file, MD5 check, then the installer. Failures are
 * only logged.
 */
public final class Launcher {
    private static final Launcher INSTANCE = new Launcher();
    /**
     * One client is shared by every check and download, so connections can be reused.
     */
    private final OkHttpClient client = new OkHttpClient();

    public static Launcher getInstance() {
        return INSTANCE;
    }

    public void launchCheck(final UpdateBuilder builder) {
        // Posted: the caller may fill the config later in the same main-thread pass.
        post(() -> {
            // Reads the config values once, on the main thread, when the posted task runs. A
            // missing entity, parser or checker then fails inside the worker thread's try and is
            // only logged.
            UpdateConfig config = UpdateConfig.getConfig();
            CheckEntity entity = config.getCheckEntity();
            UpdateParser parser = config.getUpdateParser();
            UpdateChecker checker = config.getUpdateChecker();
            // A plain thread per check, because OkHttp's execute blocks.
            new Thread(() -> {
                try {
                    Update update = parser.parse(request(entity));
                    if (checker.check(update)) {
                        // Posted back, because offer shows dialogs and must run on the main
                        // thread.
                        post(() -> offer(update, builder));
                    } else {
                        L.d("No update");
                    }
                } catch (Exception e) {
                    L.e(e, "Update check failed");
                }
            }).start();
        });
    }

    private void offer(final Update update, final UpdateBuilder builder) {
        UpdateStrategy strategy = builder.getUpdateStrategy();
        // With no strategy, or a strategy that declines the dialog, the download starts straight
        // away without asking.
        if (strategy == null || !strategy.isShowUpdateDialog(update)) {
            launchDownload(update, builder);
            return;
        }
        // With no live activity, the update is neither offered nor downloaded; it is only logged.
        Activity activity = UpdateConfig.getConfig().getActivity();
        if (activity == null || activity.isFinishing()) {
            L.d("No activity to offer update %s", update.getVersionName());
            return;
        }
        // A forced update cannot be cancelled by back or an outside tap, and it gets no negative
        // button below, so the only choice is to update.
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + update.getVersionName())
                .setMessage(update.getUpdateContent())
                .setCancelable(!update.isForced())
                .setPositiveButton("立即更新", (d, which) -> launchDownload(update, builder));
        if (!update.isForced()) {
            dialog.setNegativeButton("以后再说", null);
        }
        dialog.show();
    }

    /**
     * Call on the main thread.
     */
    public void launchDownload(final Update update, final UpdateBuilder builder) {
        // Uses the application context, which outlives the activity, for the file location and for
        // starting the installer.
        final Context context = UpdateConfig.getConfig().getContext();
        // Built on the calling thread, which is why the method must run on the main thread; it is
        // null when no dialog should be shown.
        final ProgressDialog dialog = showDownloadDialog(update, builder.getUpdateStrategy());
        new Thread(() -> {
            File file = null;
            try {
                // The file creator runs on the worker thread as well, so a custom one may do disk
                // work.
                file = builder.getFileCreator().create(context, update);
                download(update, file, dialog);
                Intent intent = installIntent(context, file);
                // Dismisses the dialog before launching the installer, both on the main thread.
                post(() -> {
                    dismiss(dialog);
                    context.startActivity(intent);
                });
            } catch (Exception e) {
                L.e(e, "Download failed: %s", update.getUpdateUrl());
                // Deletes a partial file or one that failed the MD5 check, so a broken package is
                // never kept.
                if (file != null) {
                    file.delete();
                }
                post(() -> dismiss(dialog));
            }
        }).start();
    }

    private ProgressDialog showDownloadDialog(Update update, UpdateStrategy strategy) {
        Activity activity = UpdateConfig.getConfig().getActivity();
        // Returns null in four cases: no strategy, a strategy that declines the dialog, no
        // activity, or an activity that is finishing. download and dismiss both accept null.
        if (strategy == null || !strategy.isShowDownloadDialog() || activity == null || activity.isFinishing()) {
            return null;
        }
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setTitle("正在下载 " + update.getVersionName());
        // A maximum of 100 matches the whole percentages that download posts.
        dialog.setMax(100);
        // A forced download cannot be dismissed by the user; an optional one can be cancelled, but
        // that only hides the dialog while the thread keeps downloading.
        dialog.setCancelable(!update.isForced());
        dialog.show();
        return dialog;
    }

    private String request(CheckEntity entity) throws IOException {
        Request.Builder request = new Request.Builder();
        // Only POST, in any case, sends the parameters as a form body; any other method sends a
        // GET with them added as query parameters.
        if ("POST".equalsIgnoreCase(entity.getMethod())) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, Object> param : entity.getParams().entrySet()) {
                // String.valueOf turns a null value into the text "null".
                form.add(param.getKey(), String.valueOf(param.getValue()));
            }
            request.url(entity.getUrl()).post(form.build());
        } else {
            HttpUrl.Builder url = HttpUrl.get(entity.getUrl()).newBuilder();
            for (Map.Entry<String, Object> param : entity.getParams().entrySet()) {
                url.addQueryParameter(param.getKey(), String.valueOf(param.getValue()));
            }
            request.url(url.build());
        }
        // The response is closed once the body has been read; any status outside 2xx throws an
        // IOException naming the code.
        try (Response response = client.newCall(request.build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            return response.body().string();
        }
    }

    private void download(Update update, File file, final ProgressDialog dialog) throws Exception {
        L.d("Downloading %s to %s", update.getUpdateUrl(), file);
        // Creates the cache directory if it is missing, because FileOutputStream does not create
        // parent directories.
        file.getParentFile().mkdirs();
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        try (Response response = client.newCall(new Request.Builder().url(update.getUpdateUrl()).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            ResponseBody body = response.body();
            // contentLength is -1 when the server sends no length, and then the percentage stays
            // 0.
            long total = body.contentLength();
            long done = 0;
            int shown = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    md5.update(buffer, 0, n);
                    done += n;
                    // Truncates toward zero. With a total of 20000 bytes, the first 8192-byte read
                    // gives 8192 * 100 / 20000 = 40.
                    final int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    // Posts only when the whole percentage changes, so at most about 100 updates
                    // reach the main thread.
                    if (dialog != null && percent != shown) {
                        shown = percent;
                        post(() -> dialog.setProgress(percent));
                    }
                }
            }
        }
        String expected = update.getMd5();
        // BigInteger(1, ...) reads the digest as a positive number, and %032x pads it with zeros
        // to the full 32 hex digits, so a digest that starts with zero bytes still matches.
        String actual = String.format("%032x", new BigInteger(1, md5.digest()));
        // A null or empty expected MD5 skips the check; otherwise letter case is ignored.
        if (!TextUtils.isEmpty(expected) && !expected.equalsIgnoreCase(actual)) {
            throw new IOException("MD5 mismatch: " + actual);
        }
    }

    private Intent installIntent(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        // From Android N on, a file URI passed to another app throws FileUriExposedException, so a
        // content URI from FileProvider is used, with read permission granted to the installer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Needs the <provider> with this authority and @xml/update_file_paths in the manifest.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".updatefileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // Needed because the installer is started from the application context, not from an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    private static void dismiss(ProgressDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Each call creates a Handler on the main looper, so the runnable always runs on the main
     * thread, whatever thread posts it.
     */
    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
