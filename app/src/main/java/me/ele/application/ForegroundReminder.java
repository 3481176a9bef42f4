/*
 * Reacts to the app returning from the background, based on how long it was away. After six hours
 * or more it restarts the launcher screen in a fresh task; after ten minutes or more it posts an
 * event on the default EventBus. On every return it also checks the accessibility and notification
 * settings and records tracking events. The notification check uses a platform API from Nougat on,
 * and a reflective AppOpsManager probe from KitKat up to Nougat.
 */
package me.ele.application;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.view.accessibility.AccessibilityManager;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import me.ele.application.ui.Launcher.LauncherActivity;
import me.ele.application.ui.splash.SplashContractManager;
import me.ele.base.BaseApplication;
import me.ele.base.utils.EventTracker2;
import me.ele.base.utils.TimeUnits;
import me.ele.tabcontainer.tab.EmptyTabStub;

import p.r.o.x.y.PrivacyApi;

public class ForegroundReminder extends BaseApplication.ApplicationLifecycleAdapter {

    /**
     * Hours in the background at or above which the launcher screen is reopened.
     */
    private static final int hoursThreshold = 6;

    @Override
    public void onApplicationBroughtToForeground(Activity activity, long duration) {
        // 后台停留超过阈值，重新打开启动页
        final TimeUnits millisecondsToHours = TimeUnits.MILLISECONDS;
        // duration is read as milliseconds, as the MILLISECONDS unit used for the conversion
        // shows.
        if (millisecondsToHours.toHours(duration) >= hoursThreshold) {
            SplashContractManager.getInstance().tryRequest(false, 2);
            Intent intent = new Intent(activity, LauncherActivity.class);
            // With CLEAR_TASK together with NEW_TASK, Android finishes the activities already in
            // the target task and starts the launcher as its new root, so Back does not lead to
            // the old screens.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
        // 后台停留超过 10 分钟，发送事件
        final TimeUnits millisecondsToMinutes = TimeUnits.MILLISECONDS;
        // This check is independent of the six-hour one, so a stay of six hours or more triggers
        // both the restart and this event.
        if (millisecondsToMinutes.toMinutes(duration) >= 10) {
            EventBus.getDefault().post(new EmptyTabStub());
        }
        // Runs on every return to the foreground, whatever the duration.
        checkNotificationSettings(activity);
    }

    private void checkNotificationSettings(Activity activity) {
        AccessibilityManager accessibilityManager = (AccessibilityManager) activity.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // The event is recorded only when accessibility and touch exploration are both enabled;
        // either one alone records nothing.
        if (accessibilityManager.isEnabled() && accessibilityManager.isTouchExplorationEnabled()) {
            // 启用无障碍模式
            EventTracker2.trackPageEvent(activity, 3918);
        }
        // 检查通知权限
        boolean notificationsEnabled = true;
        // The result starts as true, so platforms below KitKat, which run neither check, never
        // record the disabled-notifications event.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            NotificationManager notificationManager = (NotificationManager) activity.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            notificationsEnabled = notificationManager.areNotificationsEnabled();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            notificationsEnabled = NotificationChecker.areNotificationsEnabled2(activity.getApplicationContext());
        }
        // The event is recorded only when a check actually reported false.
        if (!notificationsEnabled) {
            // 关闭系统通知
            EventTracker2.trackPageEvent(activity, 708);
        }
    }

    /**
     * 检查通知权限
     */
    public static class NotificationChecker {

        private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";
        private static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";

        NotificationChecker() {

        }

        /**
         * 从<b>KITKAT</b> (API 19)版本开始支持，低版本请返回<b>true</b>
         *
         * @param context 上下文
         *
         * @return <ul>
         * <li><b>true：</b>已启用</li>
         * <li><b>false：</b>已关闭</li>
         * </ul>
         */
        public static boolean areNotificationsEnabled2(Context context) {
            AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;

            Class appOpsClass = null;

            try {
                appOpsClass = Class.forName(AppOpsManager.class.getName());
                Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE, String.class);
                Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);

                // For a static field the object passed to get is ignored, so this reads the op
                // code from the class.
                int value = (Integer) opPostNotificationValue.get(Integer.class);
                // Notifications count as enabled only when the returned mode equals MODE_ALLOWED;
                // any other mode reads as disabled.
                return ((Integer) PrivacyApi.invoke(checkOpNoThrowMethod, (Object) mAppOps, (int) value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
            } catch (ClassNotFoundException
                    | NoSuchMethodException
                    | NoSuchFieldException
                    | InvocationTargetException
                    | IllegalAccessException
                    | RuntimeException e) {
                // Any lookup or invocation failure, including a runtime exception, reports
                // notifications as enabled, so a failed probe never records the disabled event.
                return true;
            }
        }
    }
}
