/*
 * Drives the upgrade prompt. The activity reads an AppVersionInfo from the "app_version" extra,
 * logs and closes if it is missing, and otherwise shows one of two dialogs. If UpgradeManager
 * already holds a package that reports ready, the ready-to-install dialog is shown; otherwise the
 * new-version dialog is shown. Both dialogs share a message built from the version info and its
 * release notes. startDownload starts the download through UpgradeManager and shows a horizontal
 * progress dialog whose cancel listener receives the returned task.
 */
package me.ele.app.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.crashlytics.android.Crashlytics;

import java.util.List;

import me.ele.R;
import me.ele.Analytics;
import me.ele.base.ui.BaseActivity;
import me.ele.base.ui.DialogBuilder;
import me.ele.upgrademanager.AppVersionInfo;
import me.ele.upgrademanager.UpdatePackage;
import me.ele.upgrademanager.UpgradeDownloadTask;
import me.ele.upgrademanager.UpgradeManager;

/**
 * 处理升级流程的入口页面
 */
public class UpgradeAppActivity extends BaseActivity {

    protected AppVersionInfo appVersionInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        appVersionInfo = (AppVersionInfo) getIntent().getSerializableExtra(
                "app_version");

        // No dialog can be built without version info, so the missing extra is logged to
        // Crashlytics and the activity ends. The return keeps showUpgradePrompt from running.
        if (appVersionInfo == null) {
            Crashlytics.log(String.format("%s got a null appVersionInfo", this.getClass().getSimpleName()));
            finish();
            return;
        }

        showUpgradePrompt();
    }

    private void showUpgradePrompt() {
        Analytics.onEvent(this, 759);
        if (isUpdatePackageReady()) {
            showReadyToInstallDialog();
        } else {
            showNewVersionDialog();
        }
    }

    private void showNewVersionDialog() {
        new DialogBuilder(this)
                .setTitle(R.string.new_version_found)
                .setMessage(buildVersionMessage())
                .setCancelable(true)
                .setPositiveListener(new UpdateNowListener(this))
                .setPositiveText(R.string.update_now)
                .setNegativeText(R.string.update_later)
                .setNegativeListener(new UpdateLaterListener(this))
                .show();
    }


    private void showReadyToInstallDialog() {
        new DialogBuilder(this)
                .setTitle(R.string.new_version_ready)
                .setMessage(buildVersionMessage())
                .setCancelable(true)
                .setPositiveListener(new ReadyInstallListener(this))
                .setPositiveText(R.string.update_now)
                .setNegativeText(R.string.update_later)
                .setNegativeListener(new ReadyLaterListener(this))
                .show();
    }

    private boolean isUpdatePackageReady() {
        UpdatePackage updatePackage = UpgradeManager.getReadyPackage();
        // A package must exist and also report isReady; a package that exists but is not ready
        // leads to the new-version dialog instead.
        return updatePackage != null && updatePackage.isReady();
    }

    private String buildVersionMessage() {
        // Name and size go on the first line separated by spaces, the date on the second, and the
        // release notes follow. A version named 5.1 with size 12M gives a first line holding both
        // values after their labels.
        return String.format(
                "版本：%s   大小：%s\n时间：%s\n%s",
                appVersionInfo.getVersionName(),
                appVersionInfo.getSize(),
                appVersionInfo.getDate(),
                buildReleaseNotes());
    }

    private String buildReleaseNotes() {
        // A null list yields an empty string. Otherwise each note is followed by a newline, so
        // notes A and B become A, newline, B, newline.
        List<String> releaseNotes = appVersionInfo.getReleaseNotes();
        StringBuilder notesBuilder = new StringBuilder();

        if (releaseNotes != null) {
            for (String note : releaseNotes) {
                notesBuilder.append(note);
                notesBuilder.append("\n");
            }
        }

        return notesBuilder.toString();
    }

    public void startDownload() {
        Analytics.onEvent(this, 760);
        final ProgressDialog progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);

        // The download starts before the dialog is configured or shown. The progress listener
        // receives the dialog so it can update it, and the task is kept only to hand to the cancel
        // listener.
        UpgradeDownloadTask task = UpgradeManager.download(appVersionInfo, new DownloadProgressListener(this, progressDialog));

        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle("示例应用正在更新");
        // Progress runs from 0 to 100 on a determinate bar.
        progressDialog.setMax(100);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new DownloadCancelListener(this, task));
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消更新", new DownloadButtonListener(this));
        try {
            // Any exception from show() is printed and swallowed, so the download that has already
            // started keeps going.
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Every exit from this activity uses the fade-in enter animation, including the early exit
        // for missing version info.
        overridePendingTransition(R.anim.fade_in, 0);
    }

}
