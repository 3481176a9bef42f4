/*
 * Reacts to the app coming back to the foreground, choosing actions by how long it stayed in the
 * background. After six hours or more it asks the splash manager to request again and restarts the
 * launcher in a fresh task. After ten minutes or more it posts a tab-config event. On every return
 * it checks touch exploration and notification status and tracks page events; the nested checker
 * reads the notification app-op by reflection on API 19 to 23.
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
import java.util.concurrent.TimeUnit;
import me.ele.base.utils.EventTracker2;
import me.ele.tabcontainer.position.TabConfigChangedEvent;

import p.r.o.x.y.PrivacyApi;

/**
 * define your app foreground callback
 */
public class AppForegroundCallback extends BaseApplication.ApplicationLifecycleAdapter {
    private static final int HOURS_BEFORE_SPLASH = 6;

    @Override
    public void onApplicationBroughtToForeground(Activity activity, long backgroundDuration) {
        // toHours truncates, so 21,600,000 ms gives 6 and triggers, while 5 h 59 min gives 5 and
        // does not.
        if (TimeUnit.MILLISECONDS.toHours(backgroundDuration) >= HOURS_BEFORE_SPLASH) {
            //前台切回“前台并且到后台后超过特定时间”，开屏需要重新抓取
            SplashContractManager.getInstance().tryRequest(false, 2);
            Intent intent = new Intent(activity, LauncherActivity.class);
            // CLEAR_TASK only takes effect together with NEW_TASK; the pair clears the existing
            // activities so the launcher becomes the task's root.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }

        // Independent of the six-hour check, so a long gap both restarts the launcher and posts
        // this event.
        if (TimeUnit.MILLISECONDS.toMinutes(backgroundDuration) >= 10) {
            // Background 10 minutes or more
            EventBus.getDefault().post(new TabConfigChangedEvent());
        }

        // 检测通知是否开启
        checkNotificationPermission(activity);
    }

    private void checkNotificationPermission(Activity activity) {
        AccessibilityManager accessibilityManager = (AccessibilityManager) activity.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // Tracked only when accessibility and touch exploration are both on.
        if (accessibilityManager.isEnabled() && accessibilityManager.isTouchExplorationEnabled()) {
            EventTracker2.trackPageEvent(activity, 3918);
        }
        // Defaults to enabled, so below API 19 the 708 event is never tracked.
        boolean notificationEnable = true;
        // NotificationManager.areNotificationsEnabled exists only from API 24.
        if (Build.VERSION.SDK_INT >= 24) {
            NotificationManager notificationManager = (NotificationManager) activity.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            notificationEnable = notificationManager.areNotificationsEnabled();
        } else if (Build.VERSION.SDK_INT >= 19) {
            notificationEnable = NotificationChecker.areNotificationsEnabled2(activity.getApplicationContext());
        }
        if (!notificationEnable) {
            EventTracker2.trackPageEvent(activity, 708);
        }
    }

    public static class NotificationChecker {
        private static final String CHECK_OP_METHOD = "checkOpNoThrow";
        private static final String OP_POST_NOTIFICATION_FIELD = "OP_POST_NOTIFICATION";

        /**
         * Package-private; the only method is static.
         */
        NotificationChecker() {}

        public static boolean areNotificationsEnabled2(Context context) {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;
            try {
                Class<?> cls = Class.forName(AppOpsManager.class.getName());
                Method checkOpNoThrowMethod = cls.getMethod(CHECK_OP_METHOD, int.class, int.class, String.class);

                // The op constant is read by reflection, not referenced directly.
                Field field = cls.getDeclaredField(OP_POST_NOTIFICATION_FIELD);
                // The field is static, so the object passed to get is ignored.
                int value = (Integer) field.get(Integer.class);
                // Arguments follow the looked-up signature: op code, uid, package name.
                int result = (Integer) PrivacyApi.invoke(checkOpNoThrowMethod, manager, value, uid, pkg);
                return result == AppOpsManager.MODE_ALLOWED;
            } catch (ClassNotFoundException | NoSuchMethodException | NoSuchFieldException | InvocationTargetException | IllegalAccessException | RuntimeException e) {
                // Any reflection failure counts as enabled, so no disabled event is tracked.
                return true;
            }
        }

    }
}
