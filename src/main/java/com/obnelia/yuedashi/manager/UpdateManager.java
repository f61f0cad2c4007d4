/*
 * Downloads an update package on a background thread into the app's external files directory and
 * reports percent progress to PopupUpdate through a main-looper Handler. When the download
 * finishes, it posts the install intent back to the main thread. showDownloadingDialog must run
 * first, because it creates the popup and the target file that download and installApk both use.
 * The popup's second button sets interceptFlag, which the worker loop checks between 1024-byte
 * reads; a cancelled download leaves the partial file and skips installing. Any exception closes
 * the popup and shows a toast.
 */
package com.obnelia.yuedashi.manager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.obnelia.base.util.ToastHelper;
import com.obnelia.framework.widget.PopupUpdate;
import com.obnelia.yuedashi.model.data.UVersionData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new version's package from the url the server gave, shows the progress in
 * PopupUpdate and hands the finished file to the installer. Cancel stops the download at the next
 * chunk.
 */
public class UpdateManager {

    private final Activity mActivity;
    /**
     * All UI work is posted through this handler, because download runs on a plain Thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private PopupUpdate mPopup;
    private File mApkFile;
    /**
     * Declared volatile so the worker thread sees the flag that the button click sets on the main
     * thread.
     */
    private volatile boolean interceptFlag;

    public UpdateManager(Activity activity) {
        mActivity = activity;
    }

    public void showDownloadingDialog(UVersionData versionData, boolean isMustUpdate) {
        mPopup = new PopupUpdate(isMustUpdate);
        mPopup.setOnPopupWindowClickListener(new PopupUpdate.OnPopupWindowClickListener() {
            @Override
            public void firstButtonClick() {
            }

            @Override
            public void secondButtonClick() {
                interceptFlag = true;
            }
        });
        mPopup.show(mActivity.getWindow().getDecorView());

        // The file name is fixed, so each download overwrites the previous package.
        mApkFile = new File(mActivity.getExternalFilesDir(null), "yuedashi.apk");
        final String url = versionData.getUrl();
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(url);
            }
        }).start();
    }

    private void download(String downloadUrl) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
            conn.setConnectTimeout(5 * 1000);
            conn.setReadTimeout(5 * 1000);
            int total = conn.getContentLength();
            InputStream is = conn.getInputStream();
            FileOutputStream fos = new FileOutputStream(mApkFile);
            byte[] buffer = new byte[1024];
            long done = 0;
            int ch;
            while (!interceptFlag && (ch = is.read(buffer)) > 0) {
                fos.write(buffer, 0, ch);
                done += ch;
                // The percentage is bytes so far over the content length, computed in long so that
                // done*100 cannot overflow an int; for example, 51200 of 204800 bytes gives 25.
                final int progress = (int) (done * 100 / total);
                // A new Runnable is posted per chunk, and it captures the final progress value of
                // that iteration.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mPopup.setProgress(progress);
                    }
                });
            }
            fos.close();
            is.close();
            // A loop that ended because of the cancel flag must not install the partial file.
            if (!interceptFlag) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        installApk();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mPopup.dismiss();
                    ToastHelper.showToast("下载失败，请重试", Toast.LENGTH_SHORT);
                }
            });
        }
    }

    private void installApk() {
        mPopup.dismiss();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(mApkFile), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mActivity.startActivity(intent);
    }
}
