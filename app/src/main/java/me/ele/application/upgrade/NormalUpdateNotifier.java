/*
 * Shows a download's progress in a modal dialog on the current activity and closes it when the
 * download finishes or fails. Each of the three callbacks posts its work to MainHandler2.handler,
 * so every read and write of progressDialog and lastProgress happens inside runnables on that
 * handler. The dialog is built lazily on the first progress report, reused after that, and its
 * button cancels all APK downloads. The dialog takes progress as increments, so absolute values
 * are turned into differences against lastProgress.
 */
package me.ele.application.upgrade;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.update.adapter.UINotify;
import com.taobao.update.apk.processor.ApkDownloadProcessor;

import me.ele.base.ActivityTracker;
import me.ele.base.BaseApplication;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.MainHandler2;
import me.ele.log.LogFacade;
import me.ele.naivetoast.NaiveToast;

public class NormalUpdateNotifier implements UINotify {
    /**
     * When this is set and support reports a handler for a method's key, the call and its
     * arguments go to ipc$dispatch and the method's own body is skipped.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * The last absolute progress applied to the dialog; it starts at 0 and is never reset here.
     */
    private int lastProgress;
    private MaterialDialog progressDialog;

    @Override
    public void notifyDownloadProgress(final int progress) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35089")) {
            ipChange.ipc$dispatch("35089", new Object[]{this, progress});
            return;
        }
        MainHandler2.handler.post(new Runnable() {
            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "35027")) {
                    ipChange.ipc$dispatch("35027", new Object[]{this});
                    return;
                }
                // The dialog needs a live activity, so with none in front the report is dropped
                // and lastProgress stays unchanged.
                final Activity context = ActivityTracker.getInstance2().getCurrentActivity();
                if (context == null) {
                    LogFacade.logMessage("EleUpdate", "UINormalUpdate", Log.INFO, "notifyDownloadProgress context null");
                    return;
                }
                // Built only once, so later reports reuse the same dialog and its running total.
                if (progressDialog == null) {
                    // Determinate bar with a maximum of 100; cancelable(false) keeps back presses
                    // and outside taps from dismissing it, which leaves the button as the only way
                    // out.
                    progressDialog = new MaterialDialog.Builder(context)
                            .progress(false, 100, true)
                            .title("示例应用正在更新")
                            .cancelable(false)
                            .positiveText("取消更新")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    IpChange ipChange = $ipChange;
                                    if (AndroidInstantRuntime.support(ipChange, "35233")) {
                                        ipChange.ipc$dispatch("35233", new Object[]{this, dialog, which});
                                        return;
                                    }
                                    // Only cancels the downloads; closing the dialog is left to
                                    // the error or finish callbacks.
                                    ApkDownloadProcessor.cancelAll();
                                }
                            })
                            .build();
                }

                // For reports of 10 and then 35, the bar grows by 10 and then by 25. A skipped
                // report is made up by the next delta.
                progressDialog.incrementProgress(progress - lastProgress);
                lastProgress = progress;
                // Shown on the first report and again after a dismissal, but not re-shown while it
                // is already visible.
                if (!progressDialog.isShowing()) {
                    DialogDisplayer.showDialog(progressDialog);
                }
            }
        });
    }

    @Override
    public void notifyDownloadError(final String error) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35080")) {
            ipChange.ipc$dispatch("35080", new Object[]{this, error});
            return;
        }
        MainHandler2.handler.post(new Runnable() {
            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "35020")) {
                    ipChange.ipc$dispatch("35020", new Object[]{this});
                    return;
                }
                // Null when no progress was ever displayed, for example when the activity was
                // missing.
                if (progressDialog != null) {
                    DialogDisplayer.dismissDialog(progressDialog);
                }
                LogFacade.logMessage("EleUpdate", "UINormalUpdate", Log.INFO, "notifyDownloadError," + error);
                // Uses the application context, so the failure toast appears even without a
                // current activity.
                NaiveToast.makeText(BaseApplication.get(), "下载安装包失败", 1500).enqueue();
            }
        });
    }

    @Override
    public void notifyDownloadFinish(final String apkPath) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35085")) {
            ipChange.ipc$dispatch("35085", new Object[]{this, apkPath});
            return;
        }
        MainHandler2.handler.post(new Runnable() {
            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "35238")) {
                    ipChange.ipc$dispatch("35238", new Object[]{this});
                    return;
                }
                LogFacade.logMessage("EleUpdate", "UINormalUpdate", Log.INFO, "notifyDownloadFinish,apkPath:" + apkPath);
                // The dialog object is kept after dismissal, so a later progress report shows it
                // again.
                if (progressDialog != null) {
                    DialogDisplayer.dismissDialog(progressDialog);
                }
            }
        });
    }
}
