package anet.channel;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Process;

import anet.channel.entity.ENV;

/**
 * What the network layer knows about the app it runs in: context, app key and server
 * environment (set at start-up), and the process and foreground state, read from the system.
 */
public class GlobalAppRuntimeInfo {

    private static volatile Context context;
    private static volatile String appkey;
    private static volatile ENV env;
    private static volatile String ttid;

    public static void setContext(Context ctx) {
        context = ctx == null ? null
                : (ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx);
    }

    public static Context getContext() {
        return context;
    }

    public static void setAppkey(String key) {
        appkey = key;
    }

    public static String getAppkey() {
        return appkey;
    }

    public static void setEnv(ENV environment) {
        env = environment;
    }

    public static ENV getEnv() {
        return env;
    }

    /**
     * The install channel id; nothing in this program sets one, so it stays null.
     */
    public static String getTtid() {
        return ttid;
    }

    public static String getAppVersion() {
        Context ctx = context;
        if (ctx == null) {
            return null;
        }
        try {
            PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return null;
        }
    }

    public static String getUtdid() {
        return com.ta.utdid2.device.UTDevice.getUtdid(context);
    }

    /**
     * True in the app's main process (named like the package), and when it cannot be told.
     */
    public static boolean isTargetProcess() {
        Context ctx = context;
        if (ctx == null) {
            return true;
        }
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) {
            return true;
        }
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == pid) {
                return ctx.getPackageName().equals(info.processName);
            }
        }
        return true;
    }

    /**
     * True while no activity of this process is in the foreground.
     */
    public static boolean isAppBackground() {
        ActivityManager.RunningAppProcessInfo state = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(state);
        return state.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }
}
