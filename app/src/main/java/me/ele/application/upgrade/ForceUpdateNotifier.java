/*
 * Shows a non-cancelable download progress dialog for an update, driven by the update library's
 * UINotify callbacks, and on a download error dismisses that dialog, logs the message and exits
 * the app. Both UI callbacks post their work to the main handler, so the dialog and the progress
 * counter are only read and written on the UI thread. A finished download is only logged.
 */
package me.ele.application.upgrade;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.Log;

import com.afollestad.materialdialogs.MaterialDialog;
import com.taobao.update.adapter.UINotify;

import me.ele.base.ActivityTracker;
import me.ele.base.BaseApplication;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.MainHandler2;
import me.ele.log.LogUtil2;
import me.ele.naivetoast.NaiveToast;

public class ForceUpdateNotifier implements UINotify {

    /**
     * Built lazily on the first progress callback against the current activity, then reused for
     * every later update.
     */
    private MaterialDialog progressDialog;

    /**
     * Last progress value already applied; incrementProgress takes a delta, so the difference is
     * needed. Example: reports of 30 then 45 add 30 and then 15, leaving the bar at 45.
     */
    private int lastProgress;

    @Override
    public void notifyDownloadProgress(final int progress) {
        MainHandler2.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog == null) {
                    progressDialog = new MaterialDialog.Builder(ActivityTracker.getInstance2().getCurrentActivity())
                        .progress(false, 100, true)
                        .title("示例应用正在更新")
                        .negativeColor(Color.parseColor("#FF6200"))
                        .positiveColor(Color.parseColor("#FF6200"))
                        .cancelable(false)
                        .build();
                }

                // The tint is reapplied on every update, not only when the dialog is first built.
                progressDialog.getProgressBar().setProgressTintList(ColorStateList.valueOf(Color.parseColor("#FF6200")));

                progressDialog.incrementProgress(progress - lastProgress);
                lastProgress = progress;

                // The dialog is shown on the first update only; later updates change the bar in
                // place.
                if (!progressDialog.isShowing()) {
                    DialogDisplayer.showDialog(progressDialog);
                }
            }
        });
    }

    @Override
    public void notifyDownloadError(final String errorMessage) {
        MainHandler2.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // Dismissed only if a progress callback ever built the dialog.
                if (progressDialog != null) {
                    DialogDisplayer.dismissDialog(progressDialog);
                }

                LogUtil2.log("EleUpdate", "UIForceUpdate", Log.INFO, "notifyDownloadError," + errorMessage);
                NaiveToast.makeText(BaseApplication.get(), "下载安装包失败", 1500).cancel();
                // The app is ended after a failed download instead of being left running.
                BaseApplication.doExit();
            }
        });
    }

    @Override
    public void notifyDownloadFinish(String apkPath) {
        // No UI change here: the progress dialog is neither dismissed nor updated on finish.
        LogUtil2.log("EleUpdate", "UIForceUpdate", Log.INFO, "notifyDownloadFinish,apkPath:" + apkPath);
    }
}
