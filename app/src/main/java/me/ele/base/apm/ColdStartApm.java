/*
 * Holds one process-wide pair of cold-start tracing spans: a business span and an ability span
 * created as its child. Tag and timing writes go through SpanUtils to whichever span is currently
 * stored. Callers create the business span first, because startAbilitySpan passes the current
 * business span as its parent. reset finishes both spans, clears them and lowers the initialized
 * flag that finishBusinessSpan raised.
 */
package me.ele.base.apm;

import androidx.annotation.Nullable;

import com.taobao.analysis.v3.FalcoAbilitySpan;
import com.taobao.analysis.v3.FalcoBusinessSpan;
import com.taobao.opentracing.api.SpanContext;

import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.apm.span.SpanUtils;

/**
 * 冷启动埋点
 */
public class ColdStartApm {

    /**
     * Static, so isInitialized can read it without the instance; finishBusinessSpan sets it and
     * only reset clears it.
     */
    private static final AtomicBoolean initialized = new AtomicBoolean(false);

    private FalcoBusinessSpan businessSpan;
    private FalcoAbilitySpan abilitySpan;

    private ColdStartApm() {
    }

    /**
     * The holder class lets the JVM create the single instance lazily, once, on the first
     * getInstance call.
     */
    private static final class InstanceHolder {
        private static final ColdStartApm INSTANCE = new ColdStartApm();
    }

    public static ColdStartApm getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 创建冷启动业务 span
     */
    public void startBusinessSpan() {
        // A null parent context makes this a root span; calling again overwrites the field, and
        // the earlier span is not finished here.
        businessSpan = SpanUtils.createBusinessSpan((SpanContext) null, "AltriaX","冷启动 APM 可交互");
    }

    /**
     * 结束启动
     */
    public void finishBusinessSpan() {
        SpanUtils.markStartTime(businessSpan);
        initialized.set(true);
    }

    public void reset() {
        // The child ability span is finished before its parent business span, and each field is
        // nulled so later tag writes pass null to SpanUtils.
        SpanUtils.finishSpan(abilitySpan);
        abilitySpan = null;
        SpanUtils.finishSpan(businessSpan);
        businessSpan = null;
        initialized.set(false);
    }

    /**
     * 设置业务tag
     *
     * @param tag   设置业务 tag key
     * @param value tag value
     */
    public void setBusinessTag(@Nullable String tag, @Nullable String value) {
        SpanUtils.setStringTag(businessSpan, tag, value);
    }

    /**
     * 记录业务耗时
     *
     * @param tag   耗时key
     * @param value 耗时
     */
    public void recordBusinessTime(@Nullable String tag, long value) {
        SpanUtils.setLongTag(businessSpan, tag, value);
    }

    public void startAbilitySpan() {
        // If startBusinessSpan has not run, or reset has cleared it, the parent passed here is
        // null.
        abilitySpan = SpanUtils.createAbilitySpan(businessSpan, "OnlineStrategy", "冷启实时链路");
    }

    public void finishAbilitySpan() {
        SpanUtils.markStartTime(abilitySpan);
    }

    public void cancelAbilitySpan() {
        SpanUtils.finishSpan(abilitySpan);
    }

    /**
     * 设置原子 tag
     *
     * @param tag   设置原子 tag key
     * @param value tag value
     */
    public void setAbilityTag(@Nullable String tag, @Nullable String value) {
        SpanUtils.setStringTag(abilitySpan, tag, value);
    }

    /**
     * 记录原子耗时
     *
     * @param tag   耗时key
     * @param value 耗时
     */
    public void recordAbilityTime(@Nullable String tag, long value) {
        SpanUtils.setLongTag(abilitySpan, tag, value);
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
}
