/*
 * Reports whether the app may post notifications by calling AppOpsManager.checkOpNoThrow through
 * reflection with the OP_POST_NOTIFICATION op, the app's uid and package. Below API 19, or when
 * any step throws, it returns false, which makes NaiveToast use its in-app queue instead of a
 * system Toast. dipToPx converts density-independent pixels with round-half-up.
 */
package me.ele.naivetoast;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import p.r.o.x.y.PrivacyApi;

public class ToastUtils2 {

    private static final String CHECK_OP_METHOD_NAME = "checkOpNoThrow";
    private static final String OP_POST_NOTIFICATION_NAME = "OP_POST_NOTIFICATION";

    public static boolean areNotificationsEnabled(Context context) {
        if (Build.VERSION.SDK_INT < 19) {
            return false;
        }
        context = context.getApplicationContext();
        AppOpsManager appOps = (AppOpsManager) context.getSystemService("appops");
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getPackageName();
        int uid = appInfo.uid;
        try {
            // Query the notification app-op through reflection
            Class<?> cls = Class.forName(AppOpsManager.class.getName());
            // OP_POST_NOTIFICATION is a static field, so the object passed to Field.get is
            // ignored.
            int opPostNotification = ((Integer) cls.getDeclaredField(OP_POST_NOTIFICATION_NAME).get(Integer.class)).intValue();
            Object[] objArr = new Object[3];
            objArr[0] = Integer.valueOf(opPostNotification);
            objArr[1] = Integer.valueOf(uid);
            objArr[2] = pkg;
            // Only a result of 0, AppOpsManager.MODE_ALLOWED, counts as enabled; every other mode
            // returns false.
            if (((Integer) PrivacyApi.invoke(cls.getMethod(CHECK_OP_METHOD_NAME, Integer.TYPE, Integer.TYPE, String.class), appOps, objArr)).intValue() == 0) {
                return true;
            }
            return false;
        } catch (Throwable th) {
            th.printStackTrace();
            return false;
        }
    }

    public static int dipToPx(Context context, float dip) {
        // Adding 0.5 before truncating rounds: density 2.75 and 10 dip give 27.5 + 0.5 = 28 px.
        return (int) ((context.getResources().getDisplayMetrics().density * dip) + 0.5f);
    }
}
