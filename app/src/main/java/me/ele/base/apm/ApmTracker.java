/*
 * Holds one process-wide pair of cold-start tracing spans: a business span created with no parent
 * and an ability span created as its child. Both are passed to SpanUtils to be started, tagged and
 * finished. createAbilitySpan reads businessSpan at the moment it runs, so the business span must
 * be created first for the ability span to have a parent. The static started flag is set when the
 * business span's pre-processing is requested and cleared by endSpans, so other code can call the
 * static isStarted without holding the instance. Each method first checks the IpChange hook and,
 * when AndroidInstantRuntime.support accepts it, hands the call to ipc$dispatch instead of running
 * its own body.
 */
package me.ele.base.apm;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.analysis.v3.FalcoAbilitySpan;
import com.taobao.analysis.v3.FalcoBusinessSpan;
import com.taobao.opentracing.api.SpanContext;

import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.apm.trace.SpanUtils;

public class ApmTracker {
    private static transient IpChange $ipChange;

    private FalcoAbilitySpan abilitySpan;
    private FalcoBusinessSpan businessSpan;
    /**
     * Static rather than per-instance, so the static isStarted can read it; it is true from
     * startBusinessSpan until endSpans.
     */
    private static final AtomicBoolean started = new AtomicBoolean(false);

    private ApmTracker() {
    }

    public static ApmTracker getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59329")) {
            return (ApmTracker) ipChange.ipc$dispatch("59329", new Object[0]);
        }
        // Holder-class idiom: INSTANCE is built when SingletonHolder is first touched, and class
        // initialization guarantees a single ApmTracker even when several threads call this
        // concurrently.
        return SingletonHolder.INSTANCE;
    }

    private static final class SingletonHolder {
        private static final ApmTracker INSTANCE = new ApmTracker();
    }

    public void createBusinessSpan() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59317")) {
            ipChange.ipc$dispatch("59317", new Object[]{this});
            return;
        }
        // A null SpanContext makes this a root span. Calling this again replaces the field, so an
        // earlier span that was not finished can no longer be reached through this tracker.
        this.businessSpan = SpanUtils.startBusinessSpan((SpanContext) null, "AltriaX", "冷启动 APM 可交互");
    }

    public void startBusinessSpan() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59346")) {
            ipChange.ipc$dispatch("59346", new Object[]{this});
            return;
        }
        // started is set whether or not createBusinessSpan has been called beforehand, so
        // isStarted reflects this call, not the existence of a span.
        SpanUtils.startPreProcess(this.businessSpan);
        started.set(true);
    }

    public void endSpans() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59322")) {
            ipChange.ipc$dispatch("59322", new Object[]{this});
            return;
        }
        // The ability span is finished before the business span, child before parent. Both fields
        // are then nulled, so getters return null and a later createAbilitySpan would pass null as
        // its parent.
        SpanUtils.finishSpan(this.abilitySpan);
        this.abilitySpan = null;
        SpanUtils.finishSpan(this.businessSpan);
        this.businessSpan = null;
        started.set(false);
    }

    public void addBusinessProperty(@Nullable String key, @Nullable String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59354")) {
            ipChange.ipc$dispatch("59354", new Object[]{this, key, value});
            return;
        }
        // key and value may be null and are passed to SpanUtils unchanged; after endSpans the
        // target span is null.
        SpanUtils.setSpanTag(this.businessSpan, key, value);
    }

    public void addBusinessCounter(@Nullable String key, long value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59356")) {
            ipChange.ipc$dispatch("59356", new Object[]{this, key, Long.valueOf(value)});
            return;
        }
        // Same tagging path as addBusinessProperty but through the long overload, so the value is
        // not turned into a string here.
        SpanUtils.setSpanTag(this.businessSpan, key, value);
    }

    public void createAbilitySpan() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59313")) {
            ipChange.ipc$dispatch("59313", new Object[]{this});
            return;
        }
        // The parent is whatever businessSpan holds now: if this runs before createBusinessSpan or
        // after endSpans, null is passed as the parent.
        this.abilitySpan = SpanUtils.startAbilitySpan(this.businessSpan, "OnlineStrategy", "冷启实时链路");
    }

    public void startAbilitySpan() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59351")) {
            ipChange.ipc$dispatch("59351", new Object[]{this});
            return;
        }
        SpanUtils.startPreProcess(this.abilitySpan);
    }

    public void endAbilitySpan() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59324")) {
            ipChange.ipc$dispatch("59324", new Object[]{this});
            return;
        }
        // Unlike endSpans, this leaves the field and the started flag untouched, so getAbilitySpan
        // still returns the finished span and isStarted stays true.
        SpanUtils.finishSpan(this.abilitySpan);
    }

    public void addAbilityProperty(@Nullable String key, @Nullable String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59361")) {
            ipChange.ipc$dispatch("59361", new Object[]{this, key, value});
            return;
        }
        SpanUtils.setSpanTag(this.abilitySpan, key, value);
    }

    public void addAbilityCounter(@Nullable String key, long value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59366")) {
            ipChange.ipc$dispatch("59366", new Object[]{this, key, Long.valueOf(value)});
            return;
        }
        SpanUtils.setSpanTag(this.abilitySpan, key, value);
    }

    public FalcoAbilitySpan getAbilitySpan() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59340")) {
            return (FalcoAbilitySpan) ipChange.ipc$dispatch("59340", new Object[]{this});
        }
        return this.abilitySpan;
    }

    public FalcoBusinessSpan getBusinessSpan() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59334")) {
            return (FalcoBusinessSpan) ipChange.ipc$dispatch("59334", new Object[]{this});
        }
        return this.businessSpan;
    }

    public static boolean isStarted() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59342")) {
            return ((Boolean) ipChange.ipc$dispatch("59342", new Object[0])).booleanValue();
        }
        // Shared across all callers and threads through the AtomicBoolean, so no instance is
        // needed.
        return started.get();
    }
}
