/*
 * Shows download progress for an app update in a dialog that cannot be cancelled, and handles
 * download failure and completion. Progress and error callbacks post their work to the main
 * handler, so the dialog and the last progress value they share are only touched on that thread.
 * An error dismisses the dialog, shows a toast and exits the app.
 */
package me.ele.application.upgrade;

import android.util.Log;

import com.afollestad.materialdialogs.MaterialDialog;
import com.taobao.update.adapter.UINotify;

import me.ele.base.ActivityTracker;
import me.ele.base.BaseApplication;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.MainHandler;
import me.ele.log.LogFacade;
import me.ele.naivetoast.NaiveToast;

public class UpgradeProgressNotifier implements UINotify {

    private static final String UPDATE_LOG_TAG = "SampleUpdate";

    private MaterialDialog progressDialog;
    /**
     * Last absolute progress shown; turns each new absolute value into a step.
     */
    private int lastProgress;

    @Override
    public void notifyDownloadProgress(final int progress) {
        MainHandler.handler.post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog == null) {
                    // Built once, on the first progress call, over the current activity; the
                    // maximum is 100.
                    progressDialog = new MaterialDialog.Builder(ActivityTracker.getInstance().getCurrentActivity())
                            .progress(false, 100, true)
                            .title("示例应用正在更新")
                            .cancelable(false)
                            .build();
                }
                // The dialog takes a delta, so going from 30 to 45 adds 15.
                progressDialog.incrementProgress(progress - lastProgress);
                lastProgress = progress;
                if (!progressDialog.isShowing()) {
                    DialogDisplayer.showDialog(progressDialog);
                }
            }
        });
    }

    @Override
    public void notifyDownloadError(final String message) {

        MainHandler.handler.post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    DialogDisplayer.dismissDialog(progressDialog);
                }
                LogFacade.logLong(UPDATE_LOG_TAG, "UIForceUpdate", 4, "notifyDownloadError," + message);
                NaiveToast.makeText(BaseApplication.get(), "下载安装包失败", 1500).show();
                BaseApplication.doExit();
            }
        });
    }

    @Override
    public void notifyDownloadFinish(String s) {
        // Only logs the downloaded package path; the dialog stays as it is.
        LogFacade.logLong(UPDATE_LOG_TAG, "UIForceUpdate", Log.INFO, "notifyDownloadFinish,apkPath:" + s);
    }

}
