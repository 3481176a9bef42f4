/*
 * Provides two static helpers: one converts density-independent pixels to screen pixels, and one
 * reports whether the app may post notifications by querying AppOpsManager through reflection.
 * Both methods first check the shared static IpChange field. If AndroidInstantRuntime supports it
 * for the method's id, they return the dispatched result instead of running their own body.
 */
package me.ele.naivetoast;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.reflect.Method;

import p.r.o.x.y.PrivacyApi;

public class UiUtils {
    private static transient IpChange $ipChange;
    private static final String CHECK_OP_NO_THROW_METHOD = "checkOpNoThrow";
    private static final String OP_POST_NOTIFICATION_NAME = "OP_POST_NOTIFICATION";

    public static int dpToPx(Context context, float f) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "115908")) {
            return ((Integer) change.ipc$dispatch("115908", new Object[]{context, Float.valueOf(f)})).intValue();
        }
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 3 dp at
        // density 1.5 gives 4.5 + 0.5 = 5.0, so 5 px.
        return (int) ((f * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    // Asks AppOpsManager through reflection whether the post-notification op is allowed for this app.
    public static boolean areNotificationsEnabled(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "115916")) {
            return ((Boolean) change.ipc$dispatch("115916", new Object[]{context})).booleanValue();
        }
        // Below API 19 the method reports false without checking anything.
        if (Build.VERSION.SDK_INT >= 19) {
            Context applicationContext = context.getApplicationContext();
            AppOpsManager appOpsManager = (AppOpsManager) applicationContext.getSystemService("appops");
            ApplicationInfo applicationInfo = applicationContext.getApplicationInfo();
            String packageName = applicationContext.getPackageName();
            int uid = applicationInfo.uid;
            try {
                Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
                Method checkOpMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW_METHOD, int.class, int.class, String.class);
                // OP_POST_NOTIFICATION is a static field, so the object passed to get is ignored.
                int op = ((Integer) appOpsClass.getDeclaredField(OP_POST_NOTIFICATION_NAME).get(Integer.class)).intValue();
                Object mode = PrivacyApi.invoke(checkOpMethod, appOpsManager, Integer.valueOf(op), Integer.valueOf(uid), packageName);
                // Mode 0 is AppOpsManager.MODE_ALLOWED. Any other mode, or any exception thrown
                // during the reflective lookup or call, yields false.
                return ((Integer) mode).intValue() == 0;
            } catch (Throwable e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }
}
