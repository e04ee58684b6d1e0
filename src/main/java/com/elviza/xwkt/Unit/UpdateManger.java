/*
 * Shows a new-version dialog and, when the user taps update, downloads the apk on a background
 * thread while a non-cancelable progress dialog shows the percent, then opens the package
 * installer on the file. checkUpdateInfo is the entry point, and showDownloadDialog and installApk
 * follow from it in that order. The worker thread never touches views itself: progress, dismissal
 * and the failure toast are all posted through mHandler to the main looper. mContext,
 * downloadDialog and mProgress are shared between the dialogs and the worker, and each new
 * download replaces them.
 */
package com.elviza.xwkt.Unit;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.elviza.xwkt.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * New-version dialog (dialog_update); "update" downloads the apk with a progress dialog
 * (update_progress) and hands it to the package installer.
 */
public class UpdateManger {

    // state 2 from system/update is a forced update: no skip.
    private static final int FORCE_UPDATE = 2;

    private Context mContext;
    /**
     * Bound to the main looper whatever thread builds this object, so the download thread can post
     * UI work to it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by showDownloadDialog and read by the runnables the worker posts, which dismiss it on
     * success or failure.
     */
    private Dialog downloadDialog;
    private ProgressBar mProgress;

    public UpdateManger(Context context) {
        this.mContext = context;
    }

    public void checkUpdateInfo(Context context, String title, String versionName, String size, String content,
                                int force, final String url, int versionCode, int from) {
        // Replaces the constructor's context, so the download dialog, the apk directory and the
        // installer intent all use the one passed here.
        mContext = context;
        final Dialog dialog = new Dialog(context, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_update);
        ((TextView) dialog.findViewById(R.id.tv_title)).setText(title);
        ((TextView) dialog.findViewById(R.id.tv_version_name)).setText("最新版本：" + versionName);
        ((TextView) dialog.findViewById(R.id.tv_version_size)).setText("新版本大小：" + size);
        ((TextView) dialog.findViewById(R.id.tv_update_info)).setText(content);
        // The update dialog is dismissed before the progress dialog opens, so only one of the two
        // is on screen at a time.
        dialog.findViewById(R.id.bt_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showDownloadDialog(url);
            }
        });
        // With force equal to 2 the update button is the only way out: the skip button and its
        // divider are hidden, and setCancelable(false) ignores back presses and outside taps.
        if (force == FORCE_UPDATE) {
            dialog.findViewById(R.id.bt_no_update).setVisibility(View.GONE);
            dialog.findViewById(R.id.view_line).setVisibility(View.GONE);
            dialog.setCancelable(false);
        } else {
            dialog.findViewById(R.id.bt_no_update).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        dialog.show();
    }

    /**
     * The progress dialog is built and shown before the thread starts, so mProgress and
     * downloadDialog are already set when the worker's first post runs.
     */
    private void showDownloadDialog(final String url) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.update_progress, null);
        mProgress = (ProgressBar) view.findViewById(R.id.progress);
        downloadDialog = new AlertDialog.Builder(mContext).setTitle("正在下载新版本").setView(view)
                .setCancelable(false).create();
        downloadDialog.show();

        // getExternalFilesDir returns null when shared storage is not available, so the app's
        // internal files directory is the fallback.
        File dir = mContext.getExternalFilesDir(null);
        if (dir == null) {
            dir = mContext.getFilesDir();
        }
        // The name is fixed and FileOutputStream truncates, so each download overwrites the
        // previous update.apk.
        final File apkFile = new File(dir, "update.apk");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    // getContentLength is -1 when the server sends no length, and then no progress
                    // is posted until the download ends.
                    int length = conn.getContentLength();
                    InputStream is = conn.getInputStream();
                    FileOutputStream fos = new FileOutputStream(apkFile);
                    byte[] buf = new byte[8192];
                    int count = 0;
                    int read;
                    while ((read = is.read(buf)) != -1) {
                        fos.write(buf, 0, read);
                        count += read;
                        if (length > 0) {
                            // The 100L makes the product a long so it cannot overflow int:
                            // 30,000,000 of 60,000,000 bytes gives 3,000,000,000 / 60,000,000 =
                            // 50.
                            final int percent = (int) (count * 100L / length);
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mProgress.setProgress(percent);
                                }
                            });
                        }
                    }
                    fos.close();
                    is.close();
                    conn.disconnect();
                    // Posted only after the file is closed, so the installer gets the complete
                    // apk.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            downloadDialog.dismiss();
                            installApk(apkFile);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception from connecting, reading or writing lands here; the dialog
                    // goes away and a short toast asks the user to try again later.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            downloadDialog.dismiss();
                            Toast.makeText(mContext, "下载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }

    private void installApk(File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        // NEW_TASK lets startActivity work even when mContext is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
