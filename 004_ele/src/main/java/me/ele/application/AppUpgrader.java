/*
 * Runs upgrade checks through UpgradeManager and sends a found version either to
 * UpgradeAppActivity or to a status-bar notification. checkUpgrade works silently: a forced
 * upgrade opens the activity at once, and otherwise the activity opens at most once a day, with a
 * notification in between. checkUpgradeWithDialog shows a cancellable LoadingDialog, dismisses it
 * in every callback and shows a toast for the latest-version and failure results. The current
 * UpgradeTask and the dialog are instance state, so the dialog's cancel handler can stop the task
 * that the same upgrader started.
 */
package me.ele.application;

import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.crashlytics.android.Crashlytics;

import me.ele.KeyboardUtils;
import me.ele.TimeUnit2;
import me.ele.UpgradeTask;
import me.ele.application.ui.UpgradeAppActivity;
import me.ele.base.ServiceLocator;
import me.ele.base.ui.LoadingDialog;
import me.ele.naivetoast.NaiveToast;
import me.ele.upgrademanager.AppVersionInfo;
import me.ele.upgrademanager.UpgradeFailure;
import me.ele.upgrademanager.UpgradeManager;
import me.ele.upgrademanager.UpgradeRestriction;

/**
 * 处理应用升级的相关逻辑
 */
public class AppUpgrader {
    private static final int UPGRADE_REQUEST_CODE = 291;
    private static final int UPGRADE_NOTIFICATION_ID = 2;
    /**
     * This is 86400 seconds; checkUpgrade converts the clock to seconds before comparing against
     * it.
     */
    private static final long ONE_DAY_SECONDS = 24 * 60 * 60;

    private LoadingDialog dialog;

    private UpgradeTask upgradeTask;

    public AppUpgrader() {
        // The Wi-Fi auto-download setting is read once, when the upgrader is built, and written
        // into UpgradeManager's static state.
        UpgradeManager.setWifiAutoDownload(SettingManager.getInstance().isWifiAutoDownload());
    }

    public static void notifyAppUpdate(Context context, AppVersionInfo appVersionInfo) {
        if (appVersionInfo == null) {
            // A null version is logged to Crashlytics and dropped, so no notification is posted.
            Crashlytics.log(String.format("%s %s got a null appVersionInfo", AppUpgrader.class.getSimpleName(), "notifyAppUpdate"));
            return;
        }
        Notification notification = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.push)
                .setTicker(context.getString(R.string.app_update_notifycation_title))
                .setAutoCancel(true)
                .setContentTitle(context.getString(R.string.app_update_notifycation_title))
                .setContentText(context.getString(R.string.app_update_notifycation_content))
                .setContentIntent(
                        PendingIntent.getActivity(context, UPGRADE_REQUEST_CODE,
                                createUpgradeIntent(context, appVersionInfo),
                                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT)
                )
                .build();

        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
        // Because the ID is fixed, a newer upgrade notification replaces the older one instead of
        // adding a second.
        notificationManagerCompat.notify(UPGRADE_NOTIFICATION_ID, notification);
    }

    public static Intent createUpgradeIntent(Context context, AppVersionInfo appVersionInfo) {
        Intent intent = new Intent(context, UpgradeAppActivity.class);

        if (appVersionInfo.isForceUpgrade()) {
            // For a forced upgrade the existing task is cleared, so the user cannot go back to
            // earlier screens; CLEAR_TASK only takes effect together with NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        // NEW_TASK is required because this intent is started from the application context or from
        // a notification, not from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("app_version", appVersionInfo);

        return intent;
    }

    private void bindUpgradeTask(UpgradeManager.Callback callback) {
        // Each check replaces the stored task, so the cancel handler can only reach the most
        // recent one.
        upgradeTask = UpgradeManager.checkUpgrade(callback);
    }

    /**
     * 后台静默检查版本升级(显示通知栏通知)
     */
    public void checkUpgrade() {
        bindUpgradeTask(new UpgradeManager.Callback() {

            @Override
            public void onLatestVersion() {
                // no op
            }

            @Override
            public void onNewVersion(AppVersionInfo appVersionInfo) {
                if (appVersionInfo.isForceUpgrade()) {
                    // A forced upgrade skips the once-a-day limit.
                    startUpgradeActivity(appVersionInfo);
                } else {
                    // Example: now is 1,000,000 s and the last showing was 900,000 s, so the gap
                    // is 100,000, which is more than 86,400; the activity opens and the timestamp
                    // is reset. A gap of 50,000 s posts a notification instead.
                    long currentTimeStamp = TimeUnit2.MILLISECONDS.toSeconds(System.currentTimeMillis());
                    long lastShowUpdateTime = SettingManager.getInstance().getLastShowUpdateTime();

                    // 距离上次显示升级提示如果超过一天
                    if (currentTimeStamp - lastShowUpdateTime > ONE_DAY_SECONDS) {
                        startUpgradeActivity(appVersionInfo);
                    } else {
                        notifyAppUpdate(ServiceLocator.get(), appVersionInfo);
                    }
                }
            }

            @Override
            public void onRestricted(UpgradeRestriction upgradeRestrict) {

            }

            @Override
            public void onFailure(UpgradeFailure upgradeFailure) {

            }
        });
    }

    /**
     * 显示一个加载框检查版本升级
     * 如当前已有版本则直接提示
     * 如当前版本已是最新提示已是最新
     */
    public void checkUpgradeWithDialog(Context context) {
        // A dialog that is still showing means a check is already running, so a repeated call is
        // ignored.
        if (isDialogShowing()) {
            return;
        }

        showDialog(context);
        bindUpgradeTask(new UpgradeManager.Callback() {
            @Override
            public void onLatestVersion() {
                dismissDialog();

                NaiveToast.makeText(ServiceLocator.get(), R.string.toast_no_new_version, 2000).show();
            }

            @Override
            public void onNewVersion(AppVersionInfo appVersionInfo) {
                dismissDialog();

                startUpgradeActivity(appVersionInfo);
            }

            @Override
            public void onRestricted(UpgradeRestriction upgradeRestrict) {
                // A restricted check only closes the dialog and shows no message.
                dismissDialog();
            }

            @Override
            public void onFailure(UpgradeFailure upgradeFailure) {
                dismissDialog();

                NaiveToast.makeText(ServiceLocator.get(), R.string.toast_upgrade_fail, 2000).show();
            }
        });
    }

    private void startUpgradeActivity(AppVersionInfo appVersionInfo) {
        if (appVersionInfo == null) {
            Crashlytics.log(String.format("%s %s got a null appVersionInfo", getClass().getSimpleName(), "startUpgradeActivity"));
            return;
        }

        // 记录显示时间戳
        SettingManager.getInstance().updateLastShowUpdateTime();
        // The timestamp is saved before launch, so the next silent check measures its one-day gap
        // from now.
        Context applicationContext = ServiceLocator.get();
        applicationContext.startActivity(createUpgradeIntent(applicationContext, appVersionInfo));
    }

    public boolean isDialogShowing() {
        return dialog != null ? dialog.isShowing() : false;
    }

    public void showDialog(Context context) {
        // Only an Activity context builds a new dialog; for any other context the field keeps
        // whatever an earlier call stored.
        if (context instanceof Activity) {
            dialog = new LoadingDialog((Activity) context);
            dialog.setCancelable(true);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Backing out of the dialog cancels a check that is still running; a task that
                    // has already finished is left alone.
                    if (upgradeTask != null && !upgradeTask.isFinished()) {
                        upgradeTask.cancel();
                    }
                }
            });
        }

        if (dialog != null) {
            KeyboardUtils.hideKeyboard(context);
            dialog.show();
        }
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

}
