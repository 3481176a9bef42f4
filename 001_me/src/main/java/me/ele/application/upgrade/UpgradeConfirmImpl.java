/*
 * Decides when and how to ask the user to install a new app version, and shows that prompt once a
 * suitable activity is in front. alertForConfirm chooses a route from the exit-text check and
 * AppUpdateManager's check source. On one route it hands PopCompat two deferred runnables: one
 * posts a notification, the other shows the dialog. showWhenForeground waits for a resumed
 * activity not listed in Config.blackDialogActivity. checkInstallPermissionAndShow then posts to
 * the main thread and, from Android O on, sends the user through an install-permission dialog
 * until the package manager allows installs. Both lifecycle listeners unregister themselves after
 * one use.
 */
package me.ele.application.upgrade;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.taobao.update.Config;
import com.taobao.update.adapter.UIConfirm;
import com.taobao.update.adapter.UserAction;

import me.ele.R;
import me.ele.application.ui.AboutActivity;
import me.ele.base.ActivityTracker;
import me.ele.base.BaseApplication;
import me.ele.base.popcompat.PopCompat;
import me.ele.base.ui.StableAlertDialogBuilder;
import me.ele.base.utils.MainHandler;
import me.ele.design.dialog.DesignDialog;
import me.ele.log.LogFacade;

public class UpgradeConfirmImpl implements UIConfirm {

    public static final String TAG = "UIConfirmImpl";
    /**
     * Extra that createAboutIntent sets to true on the intent the upgrade notification opens.
     */
    public static final String AUTO_CHECK_KEY = "auto_check";

    private static final String UPDATE_LOG_TAG = "SampleUpdate";

    /**
     * Holds the last permission dialog built, so a second one is not opened while it is still
     * showing.
     */
    private Dialog unknownSourcesDialog;
    private Dialog confirmDialog;

    @Override
    public void alertForConfirm(final String from, final UserAction action) {
        LogFacade.logLong(UPDATE_LOG_TAG, TAG, Log.INFO, "checkupdate, alertForConfirm, from" + "," + AppUpdateManager.getSourceName(AppUpdateManager.getInstance().getCheckSource()));
        // Exit-text actions skip all PopCompat coordination and go straight to the foreground
        // dialog.
        if (isExitText(action.getCancelText())) {
            showWhenForeground(from, action);
        } else {
            // check source 1: started from the home page, 2: started from the about page
            if (PopCompat.getInstance().canShowPop() && AppUpdateManager.getInstance().getCheckSource() == 1) {
                LogFacade.logLong(UPDATE_LOG_TAG, TAG, Log.INFO, "checkupdate, delay, notification, from HOME");
                PopCompat.getInstance().setActions(new Runnable() {
                    @Override
                    public void run() {
                        LogFacade.infoCode(TAG, "checkupdate, delay, notification");

                        // Falls back to the application context when no activity is tracked, so
                        // the notification can still be posted.
                        ContextWrapper topActivity = ActivityTracker.getInstance().getCurrentActivity();
                        if (topActivity == null) {
                            topActivity = BaseApplication.get();
                        }
                        // Tapping the notification reruns the foreground dialog path with the
                        // original from and action values captured here.
                        PopCompat.getInstance().setNotificationClickAction(new Runnable() {
                            @Override
                            public void run() {
                                LogFacade.logLong(UPDATE_LOG_TAG, TAG, Log.INFO, "checkupdate, click notification");
                                showWhenForeground(from, action);
                            }
                        });

                        if (topActivity != null) {
                            showUpgradeNotification(topActivity);
                        }

                        PopCompat.reportPopEvent("mtl_notification_delay");
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        LogFacade.logLong(UPDATE_LOG_TAG, TAG, Log.INFO, "checkupdate, delay, dialog");
                        showWhenForeground(from, action);
                        PopCompat.reportPopEvent("mtl_dialog_delay");
                    }
                });
                // setActions must come before this call, because the trigger is what leads to
                // either runnable running.
                PopCompat.getInstance().triggerPopFromUpdate();
            } else if (AppUpdateManager.getInstance().getCheckSource() == 1) {
                LogFacade.logLong(UPDATE_LOG_TAG, TAG, Log.INFO, "checkupdate, normal dialog");
                showWhenForeground(from, action);
                PopCompat.reportPopEvent("mtl_dialog_normal");
            } else {
                showWhenForeground(from, action);
                if (AppUpdateManager.getInstance().getCheckSource() == 2) {
                    PopCompat.reportPopEvent("mtl_about_normal");
                }
            }
        }
    }

    private void showWhenForeground(final String from, final UserAction action) {
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        // Called on every pass, before the dialog is shown now or deferred to a later resume.
        AppUpdateManager.getInstance().prepareForConfirm();

        // Shows now only for a live current activity whose class name is not blacklisted.
        // Otherwise it waits for the next eligible resume.
        if (activity != null && !activity.isFinishing() &&
                (Config.blackDialogActivity == null || !Config.blackDialogActivity.contains(activity.getClass().getName()))) {
            checkInstallPermissionAndShow(from, action);
        } else {
            // The listener stays registered through resumes of blacklisted activities and removes
            // itself at the first eligible one, so the prompt is started once per deferral.
            BaseApplication.get().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityResumed(Activity activity) {

                    if (Config.blackDialogActivity != null && Config.blackDialogActivity.contains(activity.getClass().getName())) {
                        return;
                    }

                    BaseApplication.get().unregisterActivityLifecycleCallbacks(this);

                    checkInstallPermissionAndShow(from, action);
                }

                @Override
                public void onActivityPaused(Activity activity) {

                }

                @Override
                public void onActivityStopped(Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {

                }
            });
        }
    }

    private void checkInstallPermissionAndShow(final String from, final UserAction action) {
        // Posting to the main handler runs the check and dialog creation on the main looper,
        // whatever thread called in.
        MainHandler.handler.post(new Runnable() {
            @Override
            public void run() {
                // Below O there is no per-app install permission to check. From O on,
                // canRequestPackageInstalls decides between the confirm dialog and the permission
                // dialog.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    showConfirmDialog(from, action);
                } else {
                    if (BaseApplication.get().getPackageManager().canRequestPackageInstalls()) {
                        showConfirmDialog(from, action);
                    } else {
                        // Avoids stacking a second permission dialog when this path is re-entered
                        // while one is still up.
                        if (unknownSourcesDialog == null || !unknownSourcesDialog.isShowing()) {
                            showInstallPermissionDialog(from, action);
                        }
                    }
                }
            }
        });
    }

    /**
     * The title parameter receives the from string. It is split into a title and a body, or
     * replaced by resources on the exit-text path.
     */
    private void showConfirmDialog(String title, final UserAction action) {

        if (confirmDialog != null && confirmDialog.isShowing()) {
            return;
        }
        int cancelBtnTextId = R.string.update_later;
        int titleTextId = R.string.new_version_found;
        String content = title;
        if (isExitText(action.getCancelText())) {
            cancelBtnTextId = R.string.update_exit;
            titleTextId = R.string.update_old_version_low;
            content = BaseApplication.get().getResources().getString(R.string.update_force_update_message);
            title = null;
        } else {
            if (!TextUtils.isEmpty(title)) {
                // Example: "A####B" gives title "A" and content "B". "A####B####C" splits into 3
                // parts, so the title becomes null and the content stays the whole string.
                String[] message = title.split("####");
                if (message != null && message.length == 2) {
                    title = message[0];
                    content = message[1];
                } else {
                    title = null;
                }
            } else
                title = null;
        }

        // An empty or null title falls back to titleTextId: new_version_found normally,
        // update_old_version_low on the exit-text path.
        String updateTitle = TextUtils.isEmpty(title) ? BaseApplication.get().getString(titleTextId) : title;

        // The current activity is read again here, after the main-thread post, rather than reusing
        // the one checked earlier.
        DesignDialog.builder(ActivityTracker.getInstance().getCurrentActivity())
                .title(updateTitle)
                .content(content)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .positiveText(ActivityTracker.getInstance().getCurrentActivity().getString(R.string.update_now))
                .negativeText(ActivityTracker.getInstance().getCurrentActivity().getString(cancelBtnTextId))
                .negativeVisible(!isExitText(action.getCancelText()))
                .onPositive(new DesignDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(DesignDialog dialog) {
                        action.onConfirm();
                        dialog.dismiss();
                    }
                }).onClose(new DesignDialog.OnButtonClickListener() {
            @Override
            public void onClick(DesignDialog dialog) {
                action.onCancel();
                dialog.dismiss();
            }
        })
                .onNegative(new DesignDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(DesignDialog dialog) {
                        action.onCancel();
                        dialog.dismiss();
                    }
                }).build().show();


    }


    /**
     * The positive button opens the system unknown-sources settings and waits for the next resume
     * to check again. The negative button and cancelling both report onCancel, and cancelling is
     * possible because cancelable is true.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void showInstallPermissionDialog(final String from, final UserAction action) {
        // Captured so the settings screen is started from the activity that hosted this dialog.
        final Activity hostActivity = ActivityTracker.getInstance().getCurrentActivity();
        unknownSourcesDialog = new StableAlertDialogBuilder(hostActivity).title("应用内更新权限")
                .content("示例应用需要您的允许才能更新应用版本")
                .cancelable(true).positiveText("立即设置").negativeText("取消").onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                        hostActivity.startActivity(new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES));

                        BaseApplication.get().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                            @Override
                            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                            }

                            @Override
                            public void onActivityStarted(Activity activity) {

                            }

                            @Override
                            public void onActivityResumed(Activity activity) {
                                // Unregisters before re-checking so it fires once. Any resumed
                                // activity triggers it, with no blacklist check. If permission is
                                // still missing, the permission dialog is shown again.
                                BaseApplication.get().unregisterActivityLifecycleCallbacks(this);

                                checkInstallPermissionAndShow(from, action);
                            }

                            @Override
                            public void onActivityPaused(Activity activity) {

                            }

                            @Override
                            public void onActivityStopped(Activity activity) {

                            }

                            @Override
                            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                            }

                            @Override
                            public void onActivityDestroyed(Activity activity) {

                            }
                        });
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                        action.onCancel();
                    }
                }).cancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        action.onCancel();
                    }
                }).show();
    }

    /**
     * Posts an upgrade notification that opens AboutActivity with auto-check set. Notification id
     * 1 << 1 = 2, so posting again replaces the earlier one.
     */
    public static void showUpgradeNotification(Context host) {
        NotificationManager manager = (NotificationManager) host.getSystemService(Context.NOTIFICATION_SERVICE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel channel =
                    new NotificationChannel("ele_upgrade_app",
                            "app upgrade", NotificationManager.IMPORTANCE_DEFAULT);
            // Creating a channel that already exists with the same id does not create a duplicate,
            // so this runs on every call.
            manager.createNotificationChannel(channel);
        }
        Notification notification = new NotificationCompat.Builder(host, "ele_upgrade_app")
                .setSmallIcon(R.drawable.push)
                .setTicker(host.getString(R.string.app_update_notifycation_title))
                .setAutoCancel(true)
                .setContentTitle(host.getString(R.string.app_update_notifycation_title))
                .setContentText(host.getString(R.string.app_update_notifycation_content))
                .setChannelId("ele_upgrade_app")
                .setContentIntent(PendingIntent.getActivity(host, 1 << 8 | 35, createAboutIntent(host), PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT))
                .build();
        manager.notify(1 << 1, notification);
    }

    public static Intent createAboutIntent(Context host) {
        Intent intent = new Intent(host, AboutActivity.class);
        intent.putExtra(AUTO_CHECK_KEY, true);
        // SINGLE_TOP delivers the intent to an AboutActivity already on top instead of stacking a
        // new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    private boolean isExitText(String cancelText) {
        // Exact, case-sensitive match. A null cancel text returns false.
        if ("退出".equals(cancelText)) {
            return true;
        }
        return false;
    }
}
