/*
 * A process-wide crash hook: once installed as the default uncaught-exception handler, it tells
 * each registered listener how long after launch the crash came, then passes the crash on to the
 * handler that was default before it. Callers get the singleton, call install or installDefault,
 * then add or remove listeners; listeners added before install are kept and notified once it is in
 * place.
 */
package me.ele.base.utils;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.monitor.impl.data.GlobalStats;

import java.util.ArrayList;
import java.util.List;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile CrashHandler instance;
    private static transient IpChange $ipChange;

    /**
     * Handler that was default before install; crashes are forwarded to it after the listeners
     * run.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * Guarded by this object's lock in addListener and removeListener.
     */
    private List<OnCrashListener> listeners = new ArrayList<>();

    private long launchTime;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "70467")) {
            return (CrashHandler) change.ipc$dispatch("70467", new Object[0]);
        }
        if (instance == null) {
            synchronized (CrashHandler.class) {
                if (instance == null) {
                    instance = new CrashHandler();
                }
            }
        }
        return instance;
    }

    public CrashHandler installDefault() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "70472")) {
            return (CrashHandler) change.ipc$dispatch("70472", new Object[]{this});
        }
        // Captures whatever handler is default now so it can still be called after this one takes
        // over.
        return install(Thread.getDefaultUncaughtExceptionHandler());
    }

    public CrashHandler install(Thread.UncaughtExceptionHandler defaultHandler) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "70477")) {
            return (CrashHandler) change.ipc$dispatch("70477", new Object[]{this, defaultHandler});
        }
        this.defaultHandler = defaultHandler;

        // Uses GlobalStats.launchStartTime when it is positive, otherwise the install moment, as
        // the origin for elapsed crash times.
        this.launchTime = GlobalStats.launchStartTime > 0 ? GlobalStats.launchStartTime : System.currentTimeMillis();

        Thread.setDefaultUncaughtExceptionHandler(this);
        return this;
    }

    public void setLaunchTime(long launchTime) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "70488")) {
            change.ipc$dispatch("70488", new Object[]{this, launchTime});
            return;
        }
        this.launchTime = launchTime;
    }

    public synchronized void addListener(OnCrashListener onCrashListener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "70462")) {
            change.ipc$dispatch("70462", new Object[]{this, onCrashListener});
            return;
        }
        // Adding an equal listener twice is ignored, so each is called once per crash.
        if (!this.listeners.contains(onCrashListener)) {
            this.listeners.add(onCrashListener);
        }
    }

    public synchronized void removeListener(OnCrashListener onCrashListener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "70481")) {
            change.ipc$dispatch("70481", new Object[]{this, onCrashListener});
            return;
        }
        this.listeners.remove(onCrashListener);
    }

    @Override // java.lang.Thread.UncaughtExceptionHandler
    public void uncaughtException(@NonNull Thread thread, @NonNull Throwable throwable) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "70495")) {
            change.ipc$dispatch("70495", new Object[]{this, thread, throwable});
            return;
        }
        synchronized (CrashHandler.class) {
            for (OnCrashListener onCrashListener : this.listeners) {
                // Elapsed time is read per listener, e.g. launchTime 1000 and a crash handled at
                // 4500 gives 3500 ms.
                onCrashListener.onCrash(System.currentTimeMillis() - this.launchTime, thread, throwable);
            }
            // Null when nothing was default at install, in which case only the listeners run.
            if (this.defaultHandler != null) {
                this.defaultHandler.uncaughtException(thread, throwable);
            }
        }
    }

    public interface OnCrashListener {
        void onCrash(long elapsedMillis, @NonNull Thread thread, @NonNull Throwable throwable);
    }
}
