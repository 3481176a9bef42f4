/*
 * Starts a one-time, delayed request that binds DexOptimizeService and asks the bound DexOptimize
 * interface to optimize the app's own package. dexOat lets only its first call go on to
 * startOatThread. startOatThread starts oatThread once and uses its looper to wait
 * LauncherRuntime.idleStartOatThreadDelay milliseconds, then hands the work to BackgroundExecutor.
 * innerDexOptimize binds the service and makes the optimizeDex call inside the connection
 * callback. Every failure along this path is caught and only logged through dexLogE.
 */
package me.ele.altriax.launcher.dex.oat;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.taobao.android.launcher.common.LauncherRuntime;

import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.altriax.launcher.dex.oat.service.DexOptimizeConnection;
import me.ele.altriax.launcher.dex.oat.service.DexOptimizeService;
import me.ele.altriax.launcher.log.BackgroundExecutor;

@Keep
public final class AltriaXDexOat {

    /**
     * Guards oatThread.start(), because starting the same Thread twice throws
     * IllegalThreadStateException.
     */
    private static final AtomicBoolean OAT_THREAD_START = new AtomicBoolean(false);
    /**
     * Set by the first dexOat call. Later calls only log and return.
     */
    private static final AtomicBoolean DEX_OAT = new AtomicBoolean(false);

    /**
     * Created lazily in prepareOatThread. Its looper is used only to time the delayed post; the
     * optimization itself runs on BackgroundExecutor.
     */
    private static HandlerThread oatThread;

    public static void dexOat() {
        // compareAndSet lets exactly one caller flip the flag from false to true, even when
        // callers race.
        if (DEX_OAT.compareAndSet(false, true)) {
            dexLogE("DexOptimizer", "start OatThread");
            startOatThread(LauncherRuntime.context);
        } else
            dexLogE("DexOptimizer", "start OatThread already");
    }

    private static void prepareOatThread() {
        if (OAT_THREAD_START.compareAndSet(false, true)) {
            if (oatThread == null) oatThread = new HandlerThread("AltriaX#DexOat");
            oatThread.start();
        }
    }

    /**
     * synchronized together with OAT_THREAD_START makes sure oatThread exists and has been started
     * before getLooper is called. getLooper blocks until the thread's looper is ready. With a
     * delay of 3000, for example, the runnable fires about 3 s after this call.
     */
    private synchronized static void startOatThread(final @Nullable Context context) {
        prepareOatThread();

        final long idleStartOatThreadDelay = LauncherRuntime.idleStartOatThreadDelay;
        dexLogE("%-25s: %s", "idleStartOatThreadDelay", idleStartOatThreadDelay);
        new Handler(oatThread.getLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Forwarding to the executor keeps the optimization off oatThread. Any Throwable
                // is caught and logged, so it never reaches either thread.
                BackgroundExecutor.EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            dexLogE("DexOptimizer", "%-25s %s", "startOatThread", "innerDexOptimize");
                            innerDexOptimize(context);
                        } catch (Throwable ignored) {
                            dexLogE("DexOptimizer", ignored.getMessage());
                        }
                    }
                });
            }
        }, idleStartOatThreadDelay);
        dexLogE("DexOptimizer", "%-25s %s", "delayMillis", idleStartOatThreadDelay);
    }

    private static void innerDexOptimize(final @Nullable Context context) {
        // A null context ends the request silently. The package name is read from the application
        // context.
        if (null == context) return;
        final String packageName = context.getApplicationContext().getPackageName();
        dexLogE("%-25s %s", "packageName", packageName);
        if (TextUtils.isEmpty(packageName)) {
            dexLogE("packageName is empty");
        } else {
            final Intent intent = new Intent(context, DexOptimizeService.class);
            final DexOptimizeConnection connection = DexOptimizeConnection.getInstance();
            dexLogE("bind service");
            // The callback is registered before bindService so that it is already in place when
            // the connection reports the service.
            connection.setOnServiceConnected(new DexOptimizeConnection.ServiceConnectedCallback() {
                @Override
                public void onConnected(DexOptimize dexOptimize, ComponentName name, IBinder binder) {
                    if (dexOptimize != null) {
                        dexLogE("%-25s %s", "binder IInterface", dexOptimize.toString());
                        try {
                            dexLogE("start dexOptimize");
                            dexOptimize.optimizeDex(packageName);
                            dexLogE("stop dexOptimize");
                        } catch (Throwable e) {
                            dexLogE("%-25s %s", "throw error", e.getMessage());
                        }
                    } else {
                        dexLogE("%-25s %s", "binder IInterface", "null");
                    }
                }
            });
            // BIND_AUTO_CREATE creates DexOptimizeService if it is not already running.
            context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Sends every message through DexLog.e under the "DexOptimizer" tag. Nothing is printed unless
     * DexLog.logOpen() is true.
     */
    private static void dexLogE(String format, Object... args) {
        if (DexLog.logOpen()) DexLog.e("DexOptimizer", format, args);
    }

}
