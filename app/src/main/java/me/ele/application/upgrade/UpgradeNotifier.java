/*
 * Implements the update library's UINotify callbacks by showing one progress dialog while the APK
 * downloads. Every callback posts its work to MainHandler2.handler, so all dialog access runs on
 * that handler's thread. The progress callback builds a non-cancelable MaterialDialog on the
 * current activity the first time it is called, advances the bar by the difference from the last
 * stored value and shows the dialog if it is hidden. The error and finish callbacks dismiss the
 * dialog, and the error callback also shows a toast. The dialog field is never cleared, so later
 * downloads reuse the same instance.
 */
package me.ele.application.upgrade;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.taobao.update.adapter.UINotify;
import com.taobao.update.apk.processor.ApkDownloadProcessor;

import me.ele.base.ActivityTracker;
import me.ele.base.BaseApplication;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.MainHandler2;
import me.ele.log.LogUtil2;
import me.ele.naivetoast.NaiveToast;

public class UpgradeNotifier implements UINotify {

    /**
     * Created on the first progress event and touched only inside posted runnables.
     */
    private MaterialDialog dialog;
    /**
     * Holds the last applied progress, so incrementProgress receives only the difference: reports
     * of 30 and then 45 give increments of 30 and then 15.
     */
    private int progress;

    @Override
    public void notifyDownloadProgress(final int progress) {
        MainHandler2.handler.post(new Runnable() {
            @Override
            public void run() {
                Activity activity = ActivityTracker.getInstance2().getCurrentActivity();
                // With no activity the event is dropped and the stored progress is left unchanged,
                // so the next event's increment covers the gap.
                if (activity == null) {
                    LogUtil2.log("EleUpdate", "UINormalUpdate", 4, "notifyDownloadProgress context null");
                    return;
                }
                if (dialog == null) {
                    // A determinate bar with a maximum of 100 is used, and cancelable(false) means
                    // only the button can act on the dialog.
                    dialog = new MaterialDialog.Builder(activity).progress(false, 100, true)
                            .title("示例应用正在更新")
                            .cancelable(false)
                            .positiveText("取消更新")
                            .negativeColor(Color.parseColor("#FF6200"))
                            .positiveColor(Color.parseColor("#FF6200"))
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // Cancels every download through ApkDownloadProcessor rather
                                    // than just closing the dialog.
                                    ApkDownloadProcessor.cancelAll();
                                }
                            })
                            .build();
                }
                dialog.incrementProgress(progress - UpgradeNotifier.this.progress);
                // The tint is reapplied on every progress event.
                dialog.getProgressBar().setProgressTintList(ColorStateList.valueOf(Color.parseColor("#FF6200")));
                UpgradeNotifier.this.progress = progress;
                // Also re-shows the dialog after an earlier dismissal by the error or finish
                // callback.
                if (!dialog.isShowing()) {
                    DialogDisplayer.showDialog(dialog);
                }
            }
        });
    }

    @Override
    public void notifyDownloadError(final String error) {
        MainHandler2.handler.post(new Runnable() {
            @Override
            public void run() {
                if (dialog != null) {
                    DialogDisplayer.dismissDialog(dialog);
                }
                LogUtil2.log("EleUpdate", "UINormalUpdate", 4, "notifyDownloadError," + error);
                NaiveToast.makeText(BaseApplication.get(), "下载安装包失败", 1500).show();
            }
        });
    }

    @Override
    public void notifyDownloadFinish(final String apkPath) {
        MainHandler2.handler.post(new Runnable() {
            @Override
            public void run() {
                LogUtil2.log("EleUpdate", "UINormalUpdate", 4, "notifyDownloadFinish,apkPath:" + apkPath);
                if (dialog != null) {
                    DialogDisplayer.dismissDialog(dialog);
                }
            }
        });
    }
}
