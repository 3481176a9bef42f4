/*
 * Monitoring hook for the ability framework, served as one shared instance. commitStat records
 * nothing itself; it only forwards its module, name, values and measures to ipc$dispatch when
 * AndroidInstantRuntime supports its id.
 */
package me.ele.android.abilityidl.hub.inject;

import com.alibaba.ability.inject.IMonitor;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class ELMMonitorImpl implements IMonitor {
    private static transient IpChange $ipChange;
    private static final ELMMonitorImpl INSTANCE = new ELMMonitorImpl();

    public static ELMMonitorImpl getInstance() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "125721")
                ? (ELMMonitorImpl) ipChange.ipc$dispatch("125721", new Object[0]) : INSTANCE;
    }

    /**
     * With no dispatch target, both maps are ignored, so statistics sent here are dropped.
     */
    @Override
    public void commitStat(@NotNull String module, @NotNull String name, @NotNull Map<String, String> values,
                           @NotNull Map<String, Double> measures) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "125710")) {
            ipChange.ipc$dispatch("125710", new Object[]{this, module, name, values, measures});
        }
    }
}
