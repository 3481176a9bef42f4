/*
 * Handles the app coming back to the foreground by deciding, from how long it was in the
 * background, whether to restart at the launcher screen and whether to post a tab-container event.
 * It then checks accessibility and notification settings and records analytics events for them.
 * The nested checker is used only on API 19 to 23, where it reads the notification app-op through
 * reflection. Each method first offers its call to a registered patch, which replaces the body
 * when present.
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

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import de.greenrobot.event.EventBus;

import java.lang.reflect.InvocationTargetException;

import me.ele.application.ui.Launcher.LauncherActivity;
import me.ele.base.BaseApplication;
import me.ele.base.utils.AnalyticsTracker;
import java.util.concurrent.TimeUnit;
import me.ele.tabcontainer.position.TabContainerStub;

public class ForegroundActivityHandler extends BaseApplication.ApplicationLifecycleAdapter{
    private static transient IpChange $ipChange;
    /**
     * Threshold in whole hours; it is compared against a truncated hour count, so partial hours
     * never count toward it.
     */
    private static final int LAUNCH_HOURS = 6;

    static {
        ReportUtil.addClassCallTime(2057778313);
    }

    @Override
    public void onApplicationBroughtToForeground(Activity activity, long backgroundDuration) {
        IpChange change = $ipChange;
        // When a patch is registered for this method id, the arguments are forwarded to it and the
        // body below is skipped.
        if (AndroidInstantRuntime.support(change, "43163")) {
            change.ipc$dispatch("43163", new Object[]{this, activity, Long.valueOf(backgroundDuration)});
            return;
        }
        // Both conversions truncate: 6h59m gives hours 6 and minutes 419, while 5h59m gives hours
        // 5.
        long hours = TimeUnit.MILLISECONDS.toHours(backgroundDuration);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(backgroundDuration);
        // At 6h or more the launcher is started from the returning activity; at 5h59m nothing is
        // started.
        if (hours >= LAUNCH_HOURS) {
            Intent launch = new Intent(activity, LauncherActivity.class);
            // addFlags ORs each value into the intent's existing flags, so both values apply
            // together.
            launch.addFlags(32768);
            launch.addFlags(268435456);
            activity.startActivity(launch);
        }
        // Independent of the relaunch check: any absence of 6h or more also passes this 10-minute
        // test, so the launcher starts and the event is posted.
        if (minutes >= 10) {
            EventBus.getDefault().post(new TabContainerStub());
        }
        // Runs on every foreground return, whether or not the launcher was started above.
        promptSettingsIfNeeded(activity);
    }

    /**
     * Only records analytics events; nothing is shown to the user.
     */
    private void promptSettingsIfNeeded(final Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43198")) {
            change.ipc$dispatch("43198", new Object[]{this, activity});
            return;
        }
        boolean isNotificationAllowed = true;
        AccessibilityManager accessibilityManager = (AccessibilityManager) activity.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // The event is recorded only when the service is enabled and touch exploration is also on.
        if (accessibilityManager.isEnabled() && accessibilityManager.isTouchExplorationEnabled()) {
            AnalyticsTracker.trackEvent(activity, 3918);
        }
        // On API 24 and up the notification manager answers directly, on API 19 to 23 the app-op
        // is read, and below 19 the flag stays true, so no event is recorded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            isNotificationAllowed = ((NotificationManager) activity.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE)).areNotificationsEnabled();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            isNotificationAllowed = NotificationOpsChecker.isNotificationOpAllowed(activity.getApplicationContext());
        }
        if (!isNotificationAllowed) {
            AnalyticsTracker.trackEvent(activity, 708);
        }
    }

    // Reads the notification app-op through reflection, for devices before Android N.
    public static class NotificationOpsChecker {
        private static transient IpChange $ipChange;
        private static final String CHECK_OP_METHOD = "checkOpNoThrow";
        private static final String OP_POST_NOTIFICATION_FIELD = "OP_POST_NOTIFICATION";

        static {
            ReportUtil.addClassCallTime(-703063439);
        }

        NotificationOpsChecker() {
        }

        /**
         * Returns false only when the app-op check succeeds and reports a non-zero mode; every
         * other outcome is true.
         */
        public static boolean isNotificationOpAllowed(Context context) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "43266")) {
                return ((Boolean) change.ipc$dispatch("43266", new Object[]{context})).booleanValue();
            }
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;
            boolean notificationAllowed = true;
            try {
                // The op constant is a static field, so the argument passed to get is ignored; the
                // method takes the op code, the app's uid and its package name.
                Class<?> appOpClass = Class.forName(AppOpsManager.class.getName());
                Object value = appOpClass.getMethod(CHECK_OP_METHOD, new Class[]{Integer.TYPE, Integer.TYPE, String.class}).invoke(appOpsManager, new Object[]{Integer.valueOf(((Integer) appOpClass.getDeclaredField(OP_POST_NOTIFICATION_FIELD).get(Integer.class)).intValue()), Integer.valueOf(uid), pkg});
                // Zero is the allowed mode; every other mode counts as not allowed.
                if (((Integer) value).intValue() != 0) {
                    notificationAllowed = false;
                }
                return notificationAllowed;
            } catch (ClassNotFoundException | IllegalAccessException | InvocationTargetException | NoSuchFieldException | NoSuchMethodException | RuntimeException e) {
                return true;
            }
        }
    }
}
