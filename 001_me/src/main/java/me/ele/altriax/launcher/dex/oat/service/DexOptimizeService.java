/*
 * Runs package compilation for another process over a binder. The bound client calls dexOptimize,
 * which queues the work on a shared single-thread executor, and the worker calls
 * RDexOat.dexOptSpeed for the named package. Whether that call succeeds or fails, the service
 * schedules its own process to be stopped and killed five minutes later on the main thread.
 * onCreate must run before any request, so that the main-thread handler and the kill runnable
 * exist.
 */
package me.ele.altriax.launcher.dex.oat.service;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.altriax.launcher.common.AltriaXExecutor;
import me.ele.altriax.launcher.dex.oat.DexLog;
import me.ele.altriax.launcher.dex.oat.IDexOptimize;
import me.ele.altriax.launcher.dex.oat.reflect.DexOptCallback;
import me.ele.altriax.launcher.dex.oat.reflect.RDexOat;

@Keep
public class DexOptimizeService extends Service {
    private static final String TAG = "DexOptimizeService";
    private static final String ON_CREATE = "onCreate";
    private static final String ON_DESTROY = "onDestroy";
    private static final String BINDER_DEX_OPT = "binder dex opt";

    /**
     * Zero-length array used only as a monitor, so that binder threads hand work to the executor
     * one at a time.
     */
    private static final byte[] LOCK = new byte[0];


    private Handler mainHandler;
    private KillProcessRunnable killRunnable;

    /**
     * Returned from onBind. Its method runs on a binder thread, so the real work is moved onto the
     * executor, and any error is logged there instead of reaching the caller.
     */
    private final IDexOptimize.DexOptimizeStub binder = new IDexOptimize.DexOptimizeStub() {

        @Override
        public void dexOptimize(@Nullable final String packageName) {
            DexLog.e(TAG, BINDER_DEX_OPT);
            synchronized (LOCK) {
                AltriaXExecutor.singleThreadExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            DexLog.e(TAG, "inner dex optimize");
                            innerDexOptimize(packageName);
                        } catch (Throwable t) {
                            DexLog.printErrorStack(t);
                        }
                    }
                });
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Bound to the main looper, so the delayed kill runs on the main thread whichever executor
        // thread schedules it.
        mainHandler = new Handler(Looper.getMainLooper());
        killRunnable = new KillProcessRunnable(this);
        DexLog.e(TAG, ON_CREATE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DexLog.e(TAG, ON_DESTROY);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        DexLog.e(TAG, ON_DESTROY);
        return binder;
    }

    private void innerDexOptimize(@Nullable final String packageName) {
        DexLog.e(TAG, "%-25s: %s", "Phone", Build.BRAND + " " + Build.MODEL);
        DexLog.e(TAG, "%-25s: %s", "SDK INT", Build.VERSION.SDK_INT);
        DexLog.e(TAG, "%-25s: %s", "innerDexOptimize packageName", packageName);

        // An empty or null name schedules the kill but does not return, so dexOptSpeed is still
        // called with that value.
        if (TextUtils.isEmpty(packageName)) {
            killService();
        }

        RDexOat.getInstance().dexOptSpeed(packageName, new DexOptCallback() {

            @Override
            public void onSuccess(int resultCode, @Nullable Bundle resultData) {
                DexLog.e(TAG, "[+] triggerPMCompileSpeed success");
                DexLog.e(TAG, "%-25s: %s", "[+] resultCode", resultCode);
                DexLog.e(TAG, "%-25s: %s", "[+] resultData", resultData);
                killService();
            }

            @Override
            public void onError(@NonNull Throwable t) {
                DexLog.printErrStackTrace(TAG, t, "[!] triggerPMCompileSpeed error");
                killService();
            }

        });


    }

    // Schedules the process kill five minutes from now, replacing any pending one.
    private void killService() {
        // Removing first keeps at most one kill pending and restarts the countdown: calls at
        // minute 0 and minute 2 kill the process at minute 7, not minute 5.
        mainHandler.removeCallbacks(killRunnable);
        mainHandler.postDelayed(killRunnable, 5 * 60 * 1000);
    }

    public static final class KillProcessRunnable implements Runnable {
        @Override
        public void run() {
            DexLog.e(TAG, "kill process");
            service.stopSelf();
            // kill self
            Process.killProcess(Process.myPid());
        }

        private final Service service;

        private KillProcessRunnable(@NonNull Service service) {
            this.service = service;
        }

    }

}
