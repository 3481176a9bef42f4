/*
 * Immutable record of one chain call, built from an acquire event, an ad-show bridge event or a
 * service-model check through three factories. Each factory fills the fields its source lacks with
 * -1 or empty strings. MetricsStore groups records by buildKey and folds each one into a
 * MetricsEntry. Every method first lets a runtime patch handler held in $ipChange answer in its
 * place, when one is installed.
 */
package com.lorradex.metrics;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.bridge2.ServiceModel;
import com.lorradex.event.AcquireEvent;
import com.lorradex.event.AdShowEvent;

@VersionInfo({0, 1, 1107, 57})
public class ChainCallRecord {
    private static transient IpChange $ipChange;
    public final String category;
    public final long durationMs;
    public final int driftCount;
    public final int failureCount;
    public final String key;
    public final String kind;
    public final int methodId;
    public final String scene;
    public final boolean success;
    public final String trigger;

    public ChainCallRecord(String kind, String scene, String key, String trigger, String category, int methodId, long durationMs, boolean success, int failureCount, int driftCount) {
        this.kind = kind;
        this.scene = scene;
        this.key = key;
        this.trigger = trigger;
        this.category = category;
        this.methodId = methodId;
        this.durationMs = durationMs;
        this.success = success;
        this.failureCount = failureCount;
        this.driftCount = driftCount;
    }

    // Acquire events carry failure and drift counts but no method id, so methodId is -1 and kind
    // is fixed to "acquire".
    public static ChainCallRecord fromAcquire(AcquireEvent event) {
        com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "196803")) {
            return (ChainCallRecord) ipChange.ipc$dispatch("196803", new Object[]{event});
        }
        return new ChainCallRecord("acquire", event.scene, event.key, event.trigger, event.category, -1, event.durationMs, event.success, event.failureCount, event.driftCount);
    }

    // Bridge records use an empty category and -1 for both counts, so MetricsEntry.accumulate
    // never counts drift for them, since -1 > -1 is false.
    public static ChainCallRecord fromBridge(AdShowEvent event) {
        com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "196810")) {
            return (ChainCallRecord) ipChange.ipc$dispatch("196810", new Object[]{event});
        }
        return new ChainCallRecord("bridge", event.scene, event.key, event.trigger, "", event.methodId, event.durationMs, event.success, -1, -1);
    }

    // The scene argument goes into the key slot and "ats" becomes the scene. failureCount takes
    // service.getCurrent() and driftCount takes service.getMaxVersion(), or -1 each when service
    // is null; duration is 0.
    public static ChainCallRecord fromAts(String kind, String scene, ServiceModel service, boolean success) {
        com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "196817")) {
            return (ChainCallRecord) ipChange.ipc$dispatch("196817", new Object[]{kind, scene, service, Boolean.valueOf(success)});
        }
        return new ChainCallRecord(kind, "ats", scene, "", "", -1, 0L, success, service == null ? -1 : service.getCurrent(), service == null ? -1 : service.getMaxVersion());
    }

    // Joins kind, scene, key, category and methodId with "#", e.g. acquire#home#k1#miss#-1, and
    // null fields appear as "null". Records that match in these five fields share one store entry.
    public String buildKey() {
        com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "196824")) {
            return (String) ipChange.ipc$dispatch("196824", new Object[]{this});
        }
        return this.kind + "#" + this.scene + "#" + this.key + "#" + this.category + "#" + this.methodId;
    }
}
