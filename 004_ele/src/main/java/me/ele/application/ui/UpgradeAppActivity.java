/*
 * Runs an in-app upgrade. It reads an AppVersionInfo from the launching intent and, on Android O
 * and later, makes sure the app may install packages. It then shows either a full-screen
 * forced-upgrade layout or a cancellable dialog. Accepting the upgrade either installs an APK that
 * UpgradeManager already holds or starts a download behind a progress dialog, which installs the
 * APK on completion. Declining records the pending update through AppUpgrader and closes the
 * activity. installPermissionChecked makes the upgrade UI appear once, on the first resume after
 * the install permission is confirmed.
 */
package me.ele.application.ui;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.crashlytics.android.Crashlytics;

import java.util.List;

import me.ele.ClickTracker;
import me.ele.TrackUtils;
import me.ele.application.AppUpgrader;
import me.ele.application.R;
import me.ele.base.ServiceLocator;
import me.ele.base.ui.BaseActivity;
import me.ele.base.ui.DialogBuilder;
import me.ele.naivetoast.NaiveToast;
import me.ele.upgrademanager.ApkDownload;
import me.ele.upgrademanager.AppVersionInfo;
import me.ele.upgrademanager.DownloadCallback;
import me.ele.upgrademanager.DownloadTask;
import me.ele.upgrademanager.UpgradeManager;

public class UpgradeAppActivity extends BaseActivity {

    /**
     * Set in onCreate from the app_version extra; the rest of the activity dereferences it without
     * a null check.
     */
    protected AppVersionInfo appVersion;

    private DownloadTask downloadTask;

    private MaterialDialog progressDialog;

    /**
     * Last absolute progress reported by the download; the dialog is advanced by the difference,
     * because incrementProgress takes a delta.
     */
    private int lastProgress = 0;

    /**
     * Becomes true once the upgrade UI has been shown, so later resumes do not show it again.
     */
    private boolean installPermissionChecked;

    /**
     * Kept so that onResume does not open a second permission dialog while one is still showing.
     */
    private Dialog permissionDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.appVersion = (AppVersionInfo) getIntent().getSerializableExtra("app_version");
        // With no version info there is nothing to offer, so the event is logged and the activity
        // finishes.
        if (this.appVersion == null) {
            Crashlytics.log(String.format("%s got a null appVersionInfo", this.getClass().getSimpleName()));
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A resume after the user returns from the system install-sources screen repeats this
        // check, because the flag stays false until the UI is shown.
        if (!installPermissionChecked) {
            Runnable showUpgradeLayoutAction = new Runnable() {
                @Override
                public void run() {
                    if (appVersion.isForceUpgrade()) {
                        showForceUpgradeLayout();
                    } else {
                        showUpgradeDialog();
                    }
                }
            };

            // From Android O on, the user must allow this app to install packages
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                showUpgradeLayoutAction.run();
                installPermissionChecked = true;
            } else if (getPackageManager().canRequestPackageInstalls()) {
                showUpgradeLayoutAction.run();
                installPermissionChecked = true;
            } else if (permissionDialog == null || !permissionDialog.isShowing()) {
                showInstallPermissionDialog();
            }
        }
    }

    /**
     * Only reached on API 26 and later. The positive button opens the system screen where this app
     * can be allowed to install packages, while declining or cancelling finishes the activity.
     */
    @TargetApi(26)
    private void showInstallPermissionDialog() {
        permissionDialog = new DialogBuilder(this)
                .title("应用内更新权限")
                .content("示例应用需要您的允许才能更新应用版本")
                .cancelable(true)
                .positiveText("立即设置")
                .negativeText("取消")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                        startActivity(intent);
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        finish();
                    }
                })
                .onCancel(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish();
                    }
                })
                .show();
    }

    /**
     * Optional-upgrade path: reports a tracking event, then offers installation if UpgradeManager
     * already holds an APK, or a download otherwise.
     */
    private void showUpgradeDialog() {
        TrackUtils.onEvent(this, 759);
        if (hasDownloadedApk()) {
            showReadyToInstallDialog();
        } else {
            showNewVersionDialog();
        }
    }

    /**
     * Positive starts the download. Negative passes the version to AppUpgrader.notifyAppUpdate
     * before finishing. Cancelling the dialog only finishes.
     */
    private void showNewVersionDialog() {
        new DialogBuilder(this).title(R.string.new_version_found)
                .content(buildReleaseMessage())
                .cancelable(true)
                .onCancel(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish();
                    }
                })
                .positiveText(R.string.update_now)
                .negativeText(R.string.update_later)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        startDownload();
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        AppUpgrader.notifyAppUpdate(getApplicationContext(), appVersion);
                        finish();
                    }
                })
                .show();
    }

    /**
     * Forced-upgrade path: replaces the content with a layout whose button installs a held APK or
     * starts a download; back from here exits the whole app through onBackPressed.
     */
    private void showForceUpgradeLayout() {
        setContentView(R.layout.activity_force_upgrade);
        findViewById(R.id.force_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackUtils.onClickEvent(UpgradeAppActivity.this, 1672);
                if (hasDownloadedApk()) {
                    installDownloadedApk();
                } else {
                    startDownload();
                }
                // Click-tracking failures are caught and printed so they cannot interrupt the
                // upgrade action.
                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Only forced upgrades react to back, by exiting the app; super is never called, so for
     * optional upgrades back does nothing here.
     */
    @Override
    public void onBackPressed() {
        if (this.appVersion.isForceUpgrade()) {
            exitApp();
        }
    }

    /**
     * Asks ServiceLocator to exit the app, then finishes this activity.
     */
    private void exitApp() {
        ServiceLocator.doExit();
        finish();
    }

    /**
     * Installs the APK held by UpgradeManager only if its download is complete. An incomplete
     * download has its file deleted and nothing is installed. When no APK is held, nothing
     * happens.
     */
    private void installDownloadedApk() {
        final ApkDownload download = UpgradeManager.getCurrentApk();
        if (download != null) {
            if (download.isDownloaded()) {
                download.install();
            } else {
                download.getFile().delete();
            }
        }
    }

    /**
     * Positive finishes the activity and then starts installation. Negative records the pending
     * update, as in the new-version dialog.
     */
    private void showReadyToInstallDialog() {
        new DialogBuilder(this).title(R.string.new_version_ready)
                .content(buildReleaseMessage())
                .cancelable(true)
                .onCancel(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish();
                    }
                })
                .positiveText(R.string.update_now)
                .negativeText(R.string.update_later)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        finish();
                        installDownloadedApk();
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        AppUpgrader.notifyAppUpdate(getApplicationContext(), appVersion);
                        finish();
                    }
                })
                .show();
    }

    /**
     * True whenever UpgradeManager holds an APK, whether complete or not; installDownloadedApk
     * makes the completeness check.
     */
    private boolean hasDownloadedApk() {
        return UpgradeManager.getCurrentApk() != null;
    }

    /**
     * Puts the labelled version name and size on the first line, followed by the joined notes;
     * e.g. version 2.1, size 10M and notes A, B give that header line, then A and B each on its
     * own line.
     */
    private String buildReleaseMessage() {
        return String.format("版本：%s   大小：%s\n%s", this.appVersion.getVersionName(), this.appVersion.getSize(), joinReleaseNotes());
    }

    /**
     * Each note is followed by a newline, so non-empty output ends with one; null or empty notes
     * give an empty string.
     */
    private String joinReleaseNotes() {
        List<String> releaseNotes = this.appVersion.getReleaseNotes();
        StringBuilder buffer = new StringBuilder();
        if (releaseNotes != null) {
            for (String note : releaseNotes) {
                buffer.append(note).append("\n");
            }
        }
        return buffer.toString();
    }

    /**
     * Shows a progress dialog from 0 to 100 that cannot be dismissed by back or an outside touch.
     * Only optional upgrades get a button, which finishes the activity and cancels the task. The
     * download callbacks then advance the bar, install the APK when it arrives, or show a toast on
     * failure.
     */
    public void startDownload() {
        TrackUtils.onEvent(this, 760);
        if (this.appVersion.isForceUpgrade()) {
            progressDialog = new MaterialDialog.Builder(this).progress(false, 100, true).title("示例应用正在更新").cancelable(false).build();
        } else {
            progressDialog = new MaterialDialog.Builder(this).progress(false, 100, true).title("示例应用正在更新").cancelable(false).positiveText("取消更新")
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            if (!appVersion.isForceUpgrade()) {
                                finish();
                            }
                            // downloadTask is assigned only after the dialog is shown, so the
                            // button can be pressed before a task exists; the null check covers
                            // that case.
                            if (downloadTask != null) {
                                downloadTask.cancel(true);
                            }
                        }
                    })
                    .build();
        }
        if (progressDialog != null) {
            progressDialog.show();
        }
        downloadTask = UpgradeManager.download(this.appVersion, new DownloadCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(int newValue) {
                // Reported values are absolute; e.g. 30 then 45 advances the bar by 15 and stores
                // 45.
                progressDialog.incrementProgress(newValue - lastProgress);
                lastProgress = newValue;
            }

            @Override
            public void onDownloaded(ApkDownload apkDownload) {
                apkDownload.install();
            }

            @Override
            public void onError(Exception e) {
                // Only a toast is shown; the progress dialog and the activity are left as they
                // are.
                NaiveToast.makeText(getApplicationContext(), "下载安装包失败", 2000).show();
            }
        });
    }


    /**
     * Every finish, including those triggered from dialog callbacks, plays the fade-in enter
     * animation with no exit animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.fade_in, 0);
    }

}
