/*
 * Starts the device hardware evaluation the first time a trim-memory callback arrives and stores
 * each level and score it reports. A static AtomicBoolean lets the evaluator start at most once
 * per process, whichever instance receives the callback. The evaluator is given
 * BackgroundHandler's handler and reports through a listener that writes level and score with
 * Device.writeDeviceLevelAndScore. The getInstance overloads lazily fill one static instance; the
 * Application form casts to ApplicationContext and returns null if the cast fails before any
 * instance exists.
 */
package me.ele.altriax.tasks;

import android.app.Application;

import androidx.annotation.NonNull;

import com.ali.alihadeviceevaluator.AliHardwareInitializer;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.launcher.device.Device;

import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.ApplicationContext;
import me.ele.altriax.hook.TraceHelper;
import me.ele.altriax.launcher.biz.bridge.callback.TrimMemoryListener;
import me.ele.base.looper.BackgroundHandler;

public class HardwareEvaluatorInitTask extends TraceHelper implements TrimMemoryListener {
    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * False until the first onTrimMemory wins compareAndSet(false, true); nothing here resets it,
     * so the evaluator is not started a second time.
     */
    static private final AtomicBoolean initialized = new AtomicBoolean(false);

    private static HardwareEvaluatorInitTask instance = null;

    public static HardwareEvaluatorInitTask getInstance(@NonNull ApplicationContext context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100692")) {
            return (HardwareEvaluatorInitTask) ipChange.ipc$dispatch("100692", new Object[]{context});
        }
        // The first context passed is kept; later calls return the existing instance and ignore
        // their argument.
        if (instance == null)
            instance = new HardwareEvaluatorInitTask(context);
        return instance;
    }

    public static HardwareEvaluatorInitTask getInstance(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100713")) {
            return (HardwareEvaluatorInitTask) ipChange.ipc$dispatch("100713", new Object[]{application});
        }
        try {
            if (instance == null)
                instance = new HardwareEvaluatorInitTask((ApplicationContext) application);
        }catch (Exception ignored){}
        return instance;
    }

    public HardwareEvaluatorInitTask(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override
    public void onTrimMemory() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100734")) {
            ipChange.ipc$dispatch("100734", new Object[]{this});
            return;
        }
        // 低端机评测
        if (initialized.compareAndSet(false, true)) {
            AliHardwareInitializer liteHardwareInitializer =
                new AliHardwareInitializer();
            // Context, handler and listener are all chained onto the initializer before start(),
            // so each is in place when evaluation begins.
            liteHardwareInitializer.setAppContext(context)
                .setHandler(BackgroundHandler.getHandler())
                .setLevelChangedListener(new AliHardwareInitializer.HardwareListener() {
                    private static transient /* synthetic */ IpChange $ipChange;

                    @Override
                    public void onDeviceLevelChanged(int level, float score) {
                        IpChange ipChange2 = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange2, "100450")) {
                            ipChange2.ipc$dispatch("100450", new Object[]{this, Integer.valueOf(level), Float.valueOf(score)});
                            return;
                        }
                        // Each reported level and score is written as received; the listener keeps
                        // no state of its own.
                        Device.writeDeviceLevelAndScore(level, score);
                    }
                }).start();
        }
    }

}
