/*
 * Runs a three-stage Jarvis config startup through the JarvisBridge callbacks: stage one calls
 * JarvisConfigManager.getExperiments, stage two calls initJarvisConfig and stage three calls init.
 * Each stage has its own static AtomicBoolean, so each body runs at most once for the life of the
 * class, however often the callback fires. The flags are independent of one another, so the order
 * of the stages is left to whoever invokes the callbacks. Either getInstance overload lazily
 * creates one shared instance.
 */
package me.ele.altriax.tasks;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.ApplicationContext;
import me.ele.altriax.base.AggregationTracer;
import me.ele.altriax.launcher.biz.bridge.callback.JarvisBridge;
import me.ele.startup.JarvisConfigManager;

/**
 * 分阶段初始化task，每个阶段只执行一次
 */
public class RouterInitTask extends AggregationTracer implements JarvisBridge {

    private static transient IpChange $ipChange;

    private static RouterInitTask instance;

    /**
     * Each flag is set by the first compareAndSet(false, true) in its stage and never cleared. A
     * repeated call to that stage, from any thread, does nothing.
     */
    private static final AtomicBoolean startedOnce = new AtomicBoolean(false);
    private static final AtomicBoolean boostedOnce = new AtomicBoolean(false);
    private static final AtomicBoolean settledOnce = new AtomicBoolean(false);

    public static RouterInitTask getInstance(@androidx.annotation.NonNull ApplicationContext context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84662")) {
                return (RouterInitTask) ipChange.ipc$dispatch("84662", new Object[] {context});
            }

        // The first caller's context is kept, and later calls with another context get the same
        // object.
        if (instance == null) {
            instance = new RouterInitTask(context);
        }
        return instance;
    }

    public static RouterInitTask getInstance(@androidx.annotation.NonNull Application context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84675")) {
                return (RouterInitTask) ipChange.ipc$dispatch("84675", new Object[] {context});
            }

        // A failed cast to ApplicationContext is swallowed, and the current instance, possibly
        // null, is returned.
        try {
            if (instance == null) {
                instance = new RouterInitTask((ApplicationContext)context);
            }
        } catch (Exception e) {
            // do nothing
        }
        return instance;
    }

    public RouterInitTask(@androidx.annotation.NonNull ApplicationContext context) {
        super(context);
    }

    @Override
    public void initStageOne() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84696")) {
                ipChange.ipc$dispatch("84696", new Object[] {this});
                return;
            }

        if (startedOnce.compareAndSet(false, true)) {
            // The returned value is discarded.
            JarvisConfigManager.getExperiments();

        }
    }

    @Override
    public void initStageTwo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84700")) {
                ipChange.ipc$dispatch("84700", new Object[] {this});
                return;
            }

        if (boostedOnce.compareAndSet(false, true)) {
            // Runs whether or not stage one has already run.
            JarvisConfigManager.initJarvisConfig();
        }
    }

    @Override
    public void initStageThree() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84687")) {
                ipChange.ipc$dispatch("84687", new Object[] {this});
                return;
            }

        if (settledOnce.compareAndSet(false, true)) {
            JarvisConfigManager.init();
        }
    }
}
