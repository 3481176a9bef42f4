/*
 * Process-wide registry of MetricListener objects for stage timings. Callers add and remove
 * listeners on the single lazily created hub, and whoever dispatches timings iterates the set
 * returned by getListeners. The set is copy-on-write, so iteration while other threads add or
 * remove listeners walks a stable snapshot.
 */
package me.ele.muise.apm;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class WeexApmListenerHub {
    /**
     * Adding a listener that is already present is ignored, and removing one that is absent does
     * nothing.
     */
    private CopyOnWriteArraySet<MetricListener> listeners;
    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * The holder class is initialised, and the hub is built, on the first getInstance call; JVM
     * class initialisation makes that creation happen once even across threads.
     */
    private static class InstanceHolder {
        private static WeexApmListenerHub instance = new WeexApmListenerHub();
    }

    public static WeexApmListenerHub getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63079")) {
            return (WeexApmListenerHub) ipChange.ipc$dispatch("63079", new Object[0]);
        }
        return InstanceHolder.instance;
    }

    private WeexApmListenerHub() {
        this.listeners = new CopyOnWriteArraySet<>();
    }

    public void addListener(MetricListener metricListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63069")) {
            ipChange.ipc$dispatch("63069", new Object[]{this, metricListener});
        } else {
            this.listeners.add(metricListener);
        }
    }

    public void removeListener(MetricListener metricListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63091")) {
            ipChange.ipc$dispatch("63091", new Object[]{this, metricListener});
        } else {
            this.listeners.remove(metricListener);
        }
    }

    /**
     * Returns the live set itself, not a copy, so callers that add to or remove from it change the
     * hub's registrations directly.
     */
    public Set<MetricListener> getListeners() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "63086") ? (Set) ipChange.ipc$dispatch("63086", new Object[]{this}) : this.listeners;
    }
}
