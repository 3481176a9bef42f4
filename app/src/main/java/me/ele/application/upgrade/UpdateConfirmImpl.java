/*
 * Receives update confirmation requests from the update library and decides when and how to ask
 * the user. A forced update goes straight to the dialog path. For source 1 with a pop available,
 * PopCompat is handed two routes: one posts a notification and the other shows the dialog. Any
 * other case shows the dialog directly. The dialog path runs showWhenActivityReady, which waits
 * for a usable, non-blacklisted activity, then checkInstallPermission, which on Android 8.0+
 * either shows the update dialog or a permission prompt whose settings round-trip rechecks on the
 * next resume. The user's answer is reported back through UserAction.onConfirm or onCancel.
 */
package me.ele.application.upgrade;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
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
import me.ele.base.utils.MainHandler2;
import me.ele.design.dialog.DesignDialog;
import me.ele.log.LogUtil2;

public class UpdateConfirmImpl implements UIConfirm {

    public static final String TAG = "UIConfirmImpl";
    public static final String AUTO_CHECK_KEY = "auto_check";
    private Dialog updateDialog;
    /**
     * Kept so checkInstallPermission can tell that a permission prompt is already on screen and
     * not stack a second one.
     */
    private Dialog permissionDialog;

    public UpdateConfirmImpl() {
    }

    @Override
    public void alertForConfirm(final String from, final UserAction action) {
        LogUtil2.log("EleUpdate", TAG, Log.INFO, "checkupdate, alertForConfirm, from," + AppUpdateManager.sourceName(AppUpdateManager.getInstance().getSource()));
        // A forced update skips the PopCompat and source checks entirely.
        if (isForceUpdate(action.getCancelText())) {
            showWhenActivityReady(from, action);
        } else if (PopCompat.getInstance().isPopAvailable() && AppUpdateManager.getInstance().getSource() == 1) {
            LogUtil2.log("EleUpdate", TAG, Log.INFO, "checkupdate, delay, notification, from HOME");
            // Two routes are registered: the first posts an update notification, the second shows
            // the confirmation dialog at once.
            PopCompat.getInstance().setPopCallbacks(new Runnable() {
                @Override
                public void run() {
                    LogUtil2.info2(TAG, "checkupdate, delay, notification");
                    // Falls back to the application context when no activity is current, since a
                    // notification does not need an activity.
                    ContextWrapper context = ActivityTracker.getInstance2().getCurrentActivity();
                    if (context == null) {
                        context = BaseApplication.get();
                    }

                    // The dialog path is resumed from this cancel callback, which is logged as a
                    // click on the notification, so the request is not lost after the notification
                    // is posted.
                    PopCompat.getInstance().setCancelCallback(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil2.log("EleUpdate", TAG, Log.INFO, "checkupdate, click notification");
                            showWhenActivityReady(from, action);
                        }
                    });

                    //检查升级弹通知栏
                    if (context != null) {
                        showUpdateNotification(context);
                    }

                    PopCompat.trackDialogEvent("mtl_notification_delay");
                }
            }, new Runnable() {
                @Override
                public void run() {
                    LogUtil2.log("EleUpdate", TAG, Log.INFO, "checkupdate, delay, dialog");
                    showWhenActivityReady(from, action);

                    PopCompat.trackDialogEvent("mtl_dialog_delay");
                }
            });

            // Triggered only after both route callbacks are set.
            PopCompat.getInstance().triggerPopFromUpdate();
        } else if (AppUpdateManager.getInstance().getSource() == 1) {
            LogUtil2.log("EleUpdate", TAG, Log.INFO, "checkupdate, normal dialog");
            showWhenActivityReady(from, action);

            PopCompat.trackDialogEvent("mtl_dialog_normal");
        } else {
            // Every other source still gets the dialog; only source 2 is additionally tracked.
            showWhenActivityReady(from, action);

            //检查升级弹dialog
            if (AppUpdateManager.getInstance().getSource() == 2) {
                PopCompat.trackDialogEvent("mtl_about_normal");
            }
        }
    }

    private void showWhenActivityReady(final String from, final UserAction action) {
        // Shows at once if the current activity is alive and its class is not in
        // Config.blackDialogActivity. Otherwise it defers to the first resumed activity that is
        // not blacklisted, through a listener that unregisters itself so it fires once.
        Activity activity = ActivityTracker.getInstance2().getCurrentActivity();

        // Any pending update check is cancelled before either branch, including the deferred one.
        AppUpdateManager.getInstance().cancelPendingCheck();
        if (activity == null || activity.isFinishing() || (Config.blackDialogActivity != null && Config.blackDialogActivity.contains(activity.getClass().getName()))) {
            BaseApplication.get().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityResumed(Activity activity) {
                    // A blacklisted activity is skipped and the listener stays registered, waiting
                    // for the next resume.
                    if (Config.blackDialogActivity != null && Config.blackDialogActivity.contains(activity.getClass().getName())) {
                        return;
                    }

                    // Unregistered before the check so later resumes do not start the flow again.
                    BaseApplication.get().unregisterActivityLifecycleCallbacks(this);
                    checkInstallPermission(from, action);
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
        } else {
            checkInstallPermission(from, action);
        }
    }

    private void checkInstallPermission(final String from, final UserAction action) {
        // Always posts to the UI handler, so the dialogs are built on the main thread whatever
        // thread called in.
        MainHandler2.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // Below Android 8.0 there is no per-app install permission to check, so the dialog
                // is shown directly.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    showUpdateDialog(from, action);
                    return;
                }

                // 8.0 及以上需要用户允许安装未知来源应用
                if (BaseApplication.get().getPackageManager().canRequestPackageInstalls()) {
                    showUpdateDialog(from, action);
                } else if (permissionDialog == null || !permissionDialog.isShowing()) {
                    showInstallPermissionDialog(from, action);
                }
            }
        });
    }


    private void showUpdateDialog(String from, final UserAction action) {

        if (updateDialog != null && updateDialog.isShowing()) {
            return;
        }

        // Defaults for an optional update: a "later" button and a "new version found" title.
        int cancelRid = R.string.update_later;
        int titleId = R.string.new_version_found;
        String title = null;

        // For a forced update the button becomes exit, the title says the version is too old, and
        // the content is replaced by a fixed message, ignoring from.
        if (isForceUpdate(action.getCancelText())) {
            cancelRid = R.string.update_exit;
            titleId = R.string.update_old_version_low;
            from = BaseApplication.get().getResources().getString(R.string.update_force_update_message);
        } else if (!TextUtils.isEmpty(from)) {
            // from may carry a title and content as "title####content". "New####Fixes" gives title
            // "New" and content "Fixes". Any other part count leaves from unchanged as the
            // content; "a####b####c" gives 3 parts and "a####" gives 1, because split drops
            // trailing empty strings.
            String[] split = from.split("####");
            if (split != null && split.length == 2) {
                title = split[0];
                from = split[1];
            }
        }

        // A resource title is used when none was parsed or the parsed title is empty.
        if (TextUtils.isEmpty(title)) {
            title = BaseApplication.get().getString(titleId);
        }

        Activity currentActivity = ActivityTracker.getInstance2().getCurrentActivity();

        // Returns without showing anything when no live activity can host the dialog.
        if (currentActivity == null || currentActivity.isFinishing()) {
            return;
        }

        final DesignDialog dialog = DesignDialog.builder(currentActivity)
            .setTitle(title)
            .setContent(from)
            .setTitleVisible(false)
            .setTipsVisible(false)
            .setPositiveText(BaseApplication.get().getString(R.string.update_now))
            .setNegativeText(BaseApplication.get().getString(cancelRid))
            .setCancelable(!isForceUpdate(action.getCancelText()))
            .setPositiveListener(new DesignDialog.DialogClickListener() {
                @Override
                public void onClick(DesignDialog dialog) {
                    // Confirm is reported to the library before the dialog is dismissed. Close and
                    // negative both report cancel.
                    action.onConfirm();
                    dialog.dismiss();
                }
            }).setCloseListener(new DesignDialog.DialogClickListener() {
                @Override
                public void onClick(DesignDialog dialog) {
                    action.onCancel();
                    dialog.dismiss();
                }
            }).setNegativeListener(new DesignDialog.DialogClickListener() {
                @Override
                public void onClick(DesignDialog dialog) {
                    action.onCancel();
                    dialog.dismiss();
                }
            })
            .build();

        // Styling is applied after build and before show.
        UpgradeDialogStyler.applyUpgradeStyle(dialog);
        dialog.show();
    }

    // 8.0下安装未知来源APK适配
    @TargetApi(Build.VERSION_CODES.O)
    private void showInstallPermissionDialog(final String from, final UserAction action) {
        // On 8.0+, asks the user to allow installs from this app. The positive button opens the
        // system unknown-sources settings and registers a one-shot listener. On the next resumed
        // activity that listener reruns checkInstallPermission, which shows the update dialog if
        // the permission was granted or prompts again if not. The negative button and a cancel
        // both report onCancel.
        final Activity activity = ActivityTracker.getInstance2().getCurrentActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // Stored in the field so checkInstallPermission sees that the prompt is showing.
        permissionDialog = new StableAlertDialogBuilder(activity)
            .setTitle("应用内更新权限")
            .setContent("示例应用需要您的允许才能更新应用版本")
            .setCancelable(true)
            .setPositiveText("立即设置")
            .setNegativeText("取消")
            .setPositiveCallback(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    // The intent carries no package URI, so the settings screen opens without a
                    // specific app preselected.
                    activity.startActivity(new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES"));
                    BaseApplication.get().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                        @Override
                        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                        }

                        @Override
                        public void onActivityStarted(Activity activity) {

                        }

                        @Override
                        public void onActivityResumed(Activity activity) {
                            // Unregistered first, so only the resume right after leaving settings
                            // triggers the recheck.
                            BaseApplication.get().unregisterActivityLifecycleCallbacks(this);
                            checkInstallPermission(from, action);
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
            })
            .setNegativeCallback(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    action.onCancel();
                }
            })
            .setCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    action.onCancel();
                }
            }).buildAndShow();
    }

    /**
     * Posts a tappable update notification that opens AboutActivity with automatic checking
     * requested. On API 26+ the channel is created before posting, because the builder targets
     * that channel id.
     */
    public static void showUpdateNotification(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel mChannel = new NotificationChannel("ele_upgrade_app", "app upgrade", NotificationManager.IMPORTANCE_DEFAULT);
            nm.createNotificationChannel(mChannel);
        }

        // The fixed notification id 2 makes a repeated post replace the earlier notification
        // rather than add another.
        nm.notify(2, new NotificationCompat.Builder(context, "ele_upgrade_app")
            .setSmallIcon(R.drawable.push)
            .setTicker(context.getString(R.string.app_update_notifycation_title))
            .setAutoCancel(true)
            .setContentTitle(context.getString(R.string.app_update_notifycation_title))
            .setContentText(context.getString(R.string.app_update_notifycation_content))
            .setChannelId("ele_upgrade_app")
            .setContentIntent(PendingIntent.getActivity(context, 0x123, buildAboutIntent(context), 1241513984))
            .build());
    }

    public static Intent buildAboutIntent(Context context) {
        // With FLAG_ACTIVITY_SINGLE_TOP, an AboutActivity already on top of the stack receives the
        // intent instead of a new instance being created.
        Intent intent = new Intent(context, AboutActivity.class);
        intent.putExtra(AUTO_CHECK_KEY, true);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    private boolean isForceUpdate(String cancelText) {
        // A forced update is detected only by the library's cancel text equalling this fixed exit
        // label; a null text counts as not forced.
        return "退出".equals(cancelText);
    }
}
