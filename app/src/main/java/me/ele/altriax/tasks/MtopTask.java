/*
 * Provides one shared MtopTask per process, created lazily from either an ApplicationContext or an
 * Application, and exposes initMtop as the MtopBridge hook that calls MtopManager.getMtopInstance
 * at most once. Each method first checks $ipChange, and when AndroidInstantRuntime reports support
 * for that method's key, it forwards the call through ipc$dispatch and skips its own body.
 */
package me.ele.altriax.tasks;

import android.app.Application;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.ApplicationContext;
import me.ele.altriax.launcher.biz.bridge.entries.MtopBridge;
import me.ele.altriax.monitor.TraceStarter;
import me.ele.base.http.mtop.MtopManager;

public class MtopTask extends TraceStarter implements MtopBridge {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1024542474);
        ReportUtil.addClassCallTime(-1750880452);
    }

    /**
     * Shared by both getInstance overloads; whichever runs first creates it, and later calls
     * return it even when they pass a different context.
     */
    private static MtopTask instance;

    public static MtopTask getInstance(@NonNull ApplicationContext context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "108228")) {
            return (MtopTask) change.ipc$dispatch("108228", new Object[]{context});
        }
        if (instance == null) {
            instance = new MtopTask(context);
        }
        return instance;
    }

    public static MtopTask getInstance(@NonNull Application application) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "108233")) {
            return (MtopTask) change.ipc$dispatch("108233", new Object[]{application});
        }
        try {
            if (instance == null) {
                // The cast fails unless the Application is an ApplicationContext; the exception is
                // swallowed and instance stays as it was, so this overload can return null.
                instance = new MtopTask((ApplicationContext) application);
            }
        } catch (Exception ignored) {
        }
        return instance;
    }

    public MtopTask(@NonNull ApplicationContext context) {
        super(context);
    }

    /**
     * Static, so it gates every MtopTask at once; compareAndSet lets exactly one initMtop call see
     * false and flip it to true.
     */
    private static final AtomicBoolean mtopInitialized = new AtomicBoolean(false);

    @Override
    public void initMtop() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "108244")) {
            change.ipc$dispatch("108244", new Object[]{this});
            return;
        }
        if (mtopInitialized.compareAndSet(false, true)) {
            // The returned instance is discarded.
            MtopManager.getMtopInstance();
        }
    }
}
