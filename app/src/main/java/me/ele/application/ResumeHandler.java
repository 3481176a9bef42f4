/*
 * Handles each return of the app to the foreground. After six or more hours in the background, it
 * restarts the app at LauncherActivity in a fresh task. It then logs analytics events when touch
 * exploration is active and when notifications appear to be disabled. The notification state comes
 * from NotificationManager on Android N and later, from a reflective AppOps query on KitKat and
 * later, and is assumed enabled on older versions.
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

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import me.ele.TrackUtils;
import me.ele.application.ui.Launcher.LauncherActivity;
import me.ele.base.BaseApplication;
import me.ele.base.utils.TimeUnits;

public class ResumeHandler extends BaseApplication.ApplicationLifecycleAdapter {
    private static final int HOURS_BEFORE_LAUNCHER = 6;

    @Override
    public void onApplicationBroughtToForeground(Activity activity, long totalBackgroundTimeInMillis) {
        // toHours truncates, so 5 hours 59 minutes gives 5 and causes no restart, while exactly 6
        // hours restarts.
        if (TimeUnits.MILLISECONDS.toHours(totalBackgroundTimeInMillis) >= HOURS_BEFORE_LAUNCHER) {
            Intent intent = new Intent(activity, LauncherActivity.class);
            // CLEAR_TASK together with NEW_TASK discards the current task, so LauncherActivity
            // becomes its root. The checks below still run afterwards.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
        checkAccessibilityAndNotifications(activity);
    }

    private void checkAccessibilityAndNotifications(Activity activity) {

        AccessibilityManager accessibilityManager = (AccessibilityManager) activity
            .getSystemService(Context.ACCESSIBILITY_SERVICE);
        // Logged only when accessibility is enabled and touch exploration is on, not for every
        // accessibility service.
        if (accessibilityManager.isEnabled() && accessibilityManager.isTouchExplorationEnabled()) {
            TrackUtils.trackEvent(activity, 3918);
        }
        // Starting at true means devices below KitKat never log the disabled-notifications event.
        boolean areNotificationsEnabled = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            NotificationManager notificationManager = (NotificationManager) activity
                .getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            areNotificationsEnabled = notificationManager.areNotificationsEnabled();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            areNotificationsEnabled = AppOpsChecker.isPostNotificationAllowed(activity.getApplicationContext());
        }
        if (!areNotificationsEnabled) {
            TrackUtils.trackEvent(activity, 708);
        }
    }

    /**
     * Calls AppOpsManager.checkOpNoThrow(op, uid, package) by reflection, with op read from the
     * hidden OP_POST_NOTIFICATION constant. It returns true only for MODE_ALLOWED; any reflection
     * or runtime failure also yields true.
     */
    static class AppOpsChecker {
        private static final String OP_POST_NOTIFICATION_FIELD = "OP_POST_NOTIFICATION";

        private static final String CHECK_OP_METHOD = "checkOpNoThrow";

        public static boolean isPostNotificationAllowed(Context context) {
            final AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;
            try {
                Class appOpsManagerClass = Class.forName(AppOpsManager.class.getName());
                Method checkOpNoThrowMethod = appOpsManagerClass.getMethod(CHECK_OP_METHOD, new Class[]{Integer.TYPE, Integer.TYPE, String.class});
                Field field = appOpsManagerClass.getDeclaredField(OP_POST_NOTIFICATION_FIELD);
                // The field is static, so the object passed to get is ignored.
                int value = ((Integer) field.get(Integer.class)).intValue();
                return ((Integer) checkOpNoThrowMethod.invoke(appOps, new Object[]{Integer.valueOf(value), Integer.valueOf(uid), pkg})).intValue() == AppOpsManager.MODE_ALLOWED;
                // We may get an exception during reflection, force positive just in case
            } catch (ClassNotFoundException | NoSuchMethodException | NoSuchFieldException | InvocationTargetException | IllegalAccessException | RuntimeException e) {
                return true;
            }
        }
    }

}
