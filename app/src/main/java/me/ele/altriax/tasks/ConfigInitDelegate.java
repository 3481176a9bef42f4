/*
 * Runs PopLayerSetup.setup2 at most once per process, the first time any instance's onInitConfig
 * is called.
 */
package me.ele.altriax.tasks;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.atomic.AtomicInteger;

import me.ele.ApplicationContext;
import me.ele.altriax.base.AggregationTracer;
import me.ele.altriax.launcher.biz.bridge.callback.ConfigInitBridge;
import me.ele.startup.PopLayerSetup;

/**
 * @Name : ConfigInitDelegate.java
 */

public class ConfigInitDelegate extends AggregationTracer implements ConfigInitBridge {

    private static transient IpChange $ipChange;

    /**
     * The field is static, so all instances share this one guard: 0 means not yet run and 1 means
     * claimed.
     */
    @NonNull
    private final static AtomicInteger initialized = new AtomicInteger(0);

    public ConfigInitDelegate(@NonNull ApplicationContext applicationContext) {
        super(applicationContext);
    }

    @Override
    public void onInitConfig() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84505")) {
            ipChange.ipc$dispatch("84505", new Object[]{this});
            return;
        }

        // Only one caller can move the value from 0 to 1, even in a thread race; a later call, or
        // one that loses the race, returns at once without waiting for setup2 to finish.
        if (initialized.compareAndSet(0, 1)) {
            PopLayerSetup.setup2();
        }

    }
}
