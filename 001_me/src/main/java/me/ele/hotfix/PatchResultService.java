/*
 * Turns a finished patch into a process restart by killing the app at the next safe moment and
 * relaunching it when needed. start2 checks the shared ForegroundWatcher state: if the app is
 * already in the background it kills the process at once, otherwise it waits for the screen to
 * turn off or the app to leave the foreground. A screen-off kill first starts this service with
 * startSelf; its onHandleIntent waits three seconds and starts the launcher activity unless a
 * process named after the package is running. A background kill only exits and does not relaunch.
 */
package me.ele.hotfix;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.IntentService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.taobao.atlas.hack.AndroidHack;
import android.taobao.atlas.hack.AtlasHacks;
import android.taobao.atlas.hack.Hack;
import android.util.Log;

import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.ReflectionUtils;

/**
 * 监听熄屏或应用退到后台，然后杀死进程
 */

public class PatchResultService extends IntentService {

    private static final String TAG = PatchResultService.class.getSimpleName();

    public PatchResultService() {
        super(PatchResultService.class.getSimpleName());
    }

    /**
     * Only public entry; all the waiting and killing is delegated to watchForBackground.
     */
    public static void start2(Context context) {
        watchForBackground(context);
    }

    /**
     * Starts this service with a plain explicit intent; onHandleIntent reads nothing from it.
     */
    private static void startSelf(Context context) {
        Intent intent = new Intent(context, PatchResultService.class);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        try {
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (isMainProcessRunning(this)) {
            Log.d(TAG, "main process is running!");
        } else {
            launchApp(this);
        }
    }

    private static void watchForBackground(final Context context) {
        // With the app already in the background there is nothing to wait for, so the kill happens
        // now and nothing is relaunched.
        if (ForegroundWatcher.getInstance().isInBackground()) {
            killApp(context, false);
        } else {
            // Both triggers are armed together; whichever fires first kills the process.
            registerScreenOffReceiver(context);
            ForegroundWatcher.addListener(new ForegroundWatcher.ForegroundListener() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                }

                @Override
                public void onApplicationBecameForeground() {

                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onApplicationBroughtToBackground(Activity activity) {
                    // The sleep and kill run on a new thread, so the listener callback returns at
                    // once and the kill comes three seconds later.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(3000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            Log.d(TAG, "onApplicationBroughtToBackground");
                            killApp(context, false);
                        }
                    }).start();

                }
            });
        }
    }

    /**
     * Registered on the application context so the receiver's life is not tied to the caller.
     */
    private static void registerScreenOffReceiver(final Context context) {
        context.getApplicationContext().registerReceiver(new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // A null intent maps to an empty action, which fails the equals check instead of
                // throwing.
                String action = intent == null ? "" : intent.getAction();
                if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                    Log.d(TAG, "screen is off!");
                    // Passing true starts this service before the process dies, so the app is
                    // relaunched after the screen turns off.
                    killApp(context, true);
                }
                //撤销注册
                context.getApplicationContext().unregisterReceiver(this);
            }
        }, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    /**
     * Both catch clauses only print, so the process is killed even when the reflective activity
     * cleanup fails.
     */
    private static void killApp(Context context, boolean restart) {
        if (restart) {
            startSelf(context);
        }
        try {
            //强制关闭所有activity
            Object at = AndroidHack.getActivityThread();
            // Reads the internal map of activity records held by ActivityThread; each record's
            // activity field is read and finished before the process dies.
            Map mActivities = (Map) AtlasHacks.ActivityThread.field("mActivities").get(at);
            Set<Map.Entry> all = mActivities.entrySet();
            for (Map.Entry entry : all) {
                Activity a = (Activity) ReflectionUtils.getFieldValue(entry.getValue(), "activity");
                a.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Hack.HackDeclaration.HackAssertionException e) {
            e.printStackTrace();
        }
        Log.d(TAG, "now kill process");
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    //判断主进程是否还活着
    private static boolean isMainProcessRunning(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();
        boolean isMainRunning = false;
        for (int i = 0; i < procInfos.size(); i++) {
            // Only the process whose name equals the package name, the default main process,
            // counts; processes named package:suffix do not match.
            if (procInfos.get(i).processName.equals(context.getPackageName())) {
                isMainRunning = true;
                break;
            }
        }
        return isMainRunning;
    }

    private static void launchApp(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent launchIntent = pm.getLaunchIntentForPackage(context.getPackageName());

        if (launchIntent != null) {
            // The service context has no activity task of its own, so the launch needs
            // FLAG_ACTIVITY_NEW_TASK; with no launcher intent nothing is started.
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launchIntent);
        }
    }
}
