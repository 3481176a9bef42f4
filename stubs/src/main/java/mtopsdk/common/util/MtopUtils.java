/*
 * Stand-in for the maker's network client SDK's MtopUtils: helpers for the process and thread a request runs in.
 */
package mtopsdk.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;
import android.os.Process;

import mtopsdk.mtop.intf.Mtop;

public final class MtopUtils {

    private static volatile Context context;

    private MtopUtils() {
    }

    /** The context of the first client instance given one. */
    public static Context getContext() {
        Context c = context;
        if (c == null) {
            Mtop mtop = Mtop.getInstance(Mtop.Id.INNER);
            c = mtop == null ? null : mtop.getContext();
        }
        return c;
    }

    public static void setContext(Context c) {
        context = c;
    }

    public static boolean isMainThread() {
        return Looper.getMainLooper() != null && Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public static String getCurrentProcessName(Context c) {
        if (c == null) {
            return null;
        }
        ActivityManager am = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return c.getPackageName();
    }
}
