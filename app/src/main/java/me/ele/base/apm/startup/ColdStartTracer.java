/*
 * Holds one process-wide pair of cold-start tracing spans and drives them through SpanHelper: a
 * business span created with a null parent context, and an ability span created as its child.
 * startBusinessSpan must run before startAbilitySpan, because the ability span takes whatever
 * businessSpan holds at that moment as its parent. Tag and long-value calls go to whichever span
 * the field currently holds. finishBusinessSpan sets the static initialized flag; reset passes
 * both spans to SpanHelper.finishSpan, nulls both fields and clears the flag.
 */
package me.ele.base.apm.startup;

import androidx.annotation.Nullable;

import com.taobao.analysis.v3.FalcoAbilitySpan;
import com.taobao.analysis.v3.FalcoBusinessSpan;
import com.taobao.opentracing.api.SpanContext;

import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.apm.trace.SpanHelper;

/**
 * 冷启动 Tracer，提供链路埋点
 */
public class ColdStartTracer {
    // span
    private FalcoAbilitySpan abilitySpan;
    private FalcoBusinessSpan businessSpan;
    /**
     * Static, unlike the span fields, so isInitialized can be read without the instance; only
     * finishBusinessSpan sets it and only reset clears it.
     */
    private static final AtomicBoolean initialized = new AtomicBoolean(false);

    private ColdStartTracer() {

    }

    public static ColdStartTracer getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void startBusinessSpan() {
        businessSpan = SpanHelper.createBusinessSpan((SpanContext) null, "AltriaX", "冷启动 APM 可交互");
    }

    public void finishBusinessSpan() {
        SpanHelper.preProcess(businessSpan);
        initialized.set(true);
    }

    public void reset() {
        SpanHelper.finishSpan(abilitySpan);
        abilitySpan = null;
        SpanHelper.finishSpan(businessSpan);
        businessSpan = null;
        initialized.set(false);
    }

    public void putBusinessTag(@Nullable String key, @Nullable String value) {
        SpanHelper.setTag(businessSpan, key, value);
    }

    public void putBusinessValue(@Nullable String key, long value) {
        SpanHelper.setLongTag(businessSpan, key, value);
    }

    public void startAbilitySpan() {
        // Uses the current businessSpan as parent, so calling this before startBusinessSpan passes
        // null as the parent.
        abilitySpan = SpanHelper.createAbilitySpan(businessSpan, "OnlineStrategy", "冷启实时链路");
    }

    public void finishAbilitySpan() {
        SpanHelper.preProcess(abilitySpan);
    }

    /**
     * Unlike reset, keeps the field pointing at the span, so getAbilitySpan still returns it
     * afterwards.
     */
    public void releaseAbilitySpan() {
        SpanHelper.finishSpan(abilitySpan);
    }

    public void putAbilityTag(@Nullable String key, @Nullable String value) {
        SpanHelper.setTag(abilitySpan, key, value);
    }

    public void putAbilityValue(@Nullable String key, long value) {
        SpanHelper.setLongTag(abilitySpan, key, value);
    }

    public FalcoAbilitySpan getAbilitySpan() {
        return abilitySpan;
    }

    public FalcoBusinessSpan getBusinessSpan() {
        return businessSpan;
    }

    public static boolean isInitialized() {
        return initialized.get();
    }

    /**
     * The JVM runs class initialization once, so INSTANCE is built on the first getInstance call
     * and every later call gets the same object.
     */
    private static final class SingletonHolder {
        private static final ColdStartTracer INSTANCE = new ColdStartTracer();
    }
}
