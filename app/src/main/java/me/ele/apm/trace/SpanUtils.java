/*
 * Wraps the Falco tracer from FalcoGlobalTracer so callers can start business, container and
 * ability spans, tag them, time custom stages and carry trace context across boundaries as string
 * maps. Each start overload checks its names, turns its parent into a SpanContext and hands it to
 * a private build method, which gets a builder from the tracer, links the parent and starts the
 * span. The other helpers take the resulting spans and stages, return early on null or empty
 * input, and mostly print tracer exceptions instead of throwing them. A typical order is start,
 * optionally mark pre-processing, tag, then finish.
 */
package me.ele.apm.trace;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.analysis.v3.FalcoAbilitySpan;
import com.taobao.analysis.v3.FalcoBusinessSpan;
import com.taobao.analysis.v3.FalcoContainerSpan;
import com.taobao.analysis.v3.FalcoGlobalTracer;
import com.taobao.analysis.v3.FalcoSpan;
import com.taobao.analysis.v3.FalcoStage;
import com.taobao.analysis.v3.FalcoTracer;
import com.taobao.opentracing.api.SpanContext;

import java.util.Iterator;
import java.util.Map;

/**
 * Null-safe helpers around the Falco tracer; failures are printed and swallowed.
 */
public class SpanUtils {

    /**
     * Starts a business span, the one kind these helpers allow without a parent: a null parent
     * gives a root span, while an empty stage or activity returns null before the tracer is
     * consulted.
     */
    @Nullable
    public static FalcoBusinessSpan startBusinessSpan(@Nullable FalcoSpan parent, @Nullable String stage, @Nullable String activity) {
        if (TextUtils.isEmpty(stage) || TextUtils.isEmpty(activity)) {
            return null;
        }
        return buildBusinessSpan(parent != null ? parent.context() : null, stage, activity);
    }

    @Nullable
    public static FalcoBusinessSpan startBusinessSpan(@Nullable SpanContext parent, @Nullable String stage, @Nullable String activity) {
        if (TextUtils.isEmpty(stage) || TextUtils.isEmpty(activity)) {
            return null;
        }
        return buildBusinessSpan(parent, stage, activity);
    }

    /**
     * Takes a parent serialized as a string map, such as one from injectSpanContext. A null or
     * empty map counts as no parent, so the span starts as a root instead of returning null.
     */
    @Nullable
    public static FalcoBusinessSpan startBusinessSpan(@Nullable Map<String, String> parent, @Nullable String stage, @Nullable String activity) {
        if (TextUtils.isEmpty(stage) || TextUtils.isEmpty(activity)) {
            return null;
        }

        SpanContext parentSpanContext = null;
        if (null != parent && parent.size() != 0) {
            parentSpanContext = FalcoGlobalTracer.get().extractMapToContext(parent);
        }

        return buildBusinessSpan(parentSpanContext, stage, activity);
    }

    /**
     * Shared by the three business overloads after they check names. Returns null when the global
     * tracer or its builder is absent, or when building throws, since the exception is printed and
     * span stays null.
     */
    @Nullable
    private static FalcoBusinessSpan buildBusinessSpan(@Nullable SpanContext parent, @NonNull String stage,
                                                       @NonNull String activity) {
        FalcoBusinessSpan span = null;
        try {
            FalcoTracer tracer = FalcoGlobalTracer.get();
            if (tracer != null) {
                FalcoTracer.FalcoSpanBuilder builder = tracer.buildSpan(stage, activity);
                if (builder == null) {
                    return null;
                }

                if (parent != null) {
                    builder.asChildOf(parent);
                }
                span = builder.startBusinessSpan();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return span;
    }

    /**
     * Container spans need a parent; a null one returns null here rather than starting a root span
     * as startBusinessSpan does.
     */
    @Nullable
    public static FalcoContainerSpan startContainerSpan(@Nullable FalcoSpan parent, @Nullable String stage, @Nullable String activity) {
        if (parent == null || TextUtils.isEmpty(stage) || TextUtils.isEmpty(activity)) {
            return null;
        }
        return buildContainerSpan(parent.context(), stage, activity);
    }

    @Nullable
    public static FalcoContainerSpan startContainerSpan(@Nullable SpanContext parent, @Nullable String stage, @Nullable String activity) {
        if (parent == null || TextUtils.isEmpty(stage) || TextUtils.isEmpty(activity)) {
            return null;
        }
        return buildContainerSpan(parent, stage, activity);
    }

    /**
     * Unlike the business overload, a null or empty map returns null, because a container span is
     * only started under a parent.
     */
    @Nullable
    public static FalcoContainerSpan startContainerSpan(@Nullable Map<String, String> parent, @Nullable String stage, @Nullable String activity) {
        if (null == parent || parent.size() == 0 || TextUtils.isEmpty(stage) || TextUtils.isEmpty
                (activity)) {
            return null;
        }

        return buildContainerSpan(FalcoGlobalTracer.get().extractMapToContext(parent), stage, activity);
    }

    /**
     * Same sequence as buildBusinessSpan but ends in startContainerSpan; the parent link keeps its
     * null check even though every caller has already rejected a null parent.
     */
    @Nullable
    private static FalcoContainerSpan buildContainerSpan(@NonNull SpanContext parent, @NonNull String stage,
                                                         @NonNull String activity) {
        FalcoContainerSpan span = null;
        try {
            FalcoTracer tracer = FalcoGlobalTracer.get();
            if (tracer != null) {
                FalcoTracer.FalcoSpanBuilder builder = tracer.buildSpan(stage, activity);
                if (builder == null) {
                    return null;
                }

                if (parent != null) {
                    builder.asChildOf(parent);
                }
                span = builder.startContainerSpan();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return span;
    }

    /**
     * Ability spans, like container spans, are only started under a parent; each overload rejects
     * a missing parent or an empty stage or activity.
     */
    @Nullable
    public static FalcoAbilitySpan startAbilitySpan(@Nullable FalcoSpan parent, @Nullable String stage, @Nullable String activity) {
        if (parent == null || TextUtils.isEmpty(stage) || TextUtils.isEmpty(activity)) {
            return null;
        }

        return buildAbilitySpan(parent.context(), stage, activity);
    }

    @Nullable
    public static FalcoAbilitySpan startAbilitySpan(@Nullable Map<String, String> parent, @Nullable String stage, @Nullable String activity) {
        if (null == parent || parent.size() == 0 || TextUtils.isEmpty(stage) || TextUtils.isEmpty
                (activity)) {
            return null;
        }

        return buildAbilitySpan(FalcoGlobalTracer.get().extractMapToContext(parent), stage, activity);
    }

    @Nullable
    public static FalcoAbilitySpan startAbilitySpan(@Nullable SpanContext parent, @Nullable String stage, @Nullable String activity) {
        if (parent == null || TextUtils.isEmpty(stage) || TextUtils.isEmpty(activity)) {
            return null;
        }

        return buildAbilitySpan(parent, stage, activity);
    }

    /**
     * Mirrors buildContainerSpan but starts an ability span; a missing tracer or builder, or a
     * thrown exception, results in null.
     */
    @Nullable
    private static FalcoAbilitySpan buildAbilitySpan(@NonNull SpanContext parent, @NonNull String stage,
                                                     @NonNull String activity) {
        FalcoAbilitySpan span = null;
        try {
            FalcoTracer tracer = FalcoGlobalTracer.get();
            if (tracer != null) {
                FalcoTracer.FalcoSpanBuilder builder = tracer.buildSpan(stage, activity);
                if (builder == null) {
                    return null;
                }
                if (parent != null) {
                    builder.asChildOf(parent);
                }
                span = builder.startAbilitySpan();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return span;
    }

    /**
     * Marks the start of pre-processing with the current wall-clock time in milliseconds. There is
     * one overload per span type, and each ignores null.
     */
    public static void startPreProcess(@Nullable FalcoBusinessSpan span) {
        if (span == null) {
            return;
        }

        try {
            span.preProcessStart(System.currentTimeMillis());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void startPreProcess(@Nullable FalcoContainerSpan span) {
        if (span == null) {
            return;
        }

        try {
            span.preProcessStart(System.currentTimeMillis());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void startPreProcess(@Nullable FalcoAbilitySpan span) {
        if (span == null) {
            return;
        }

        try {
            span.preProcessStart(System.currentTimeMillis());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty keys are dropped, but a null value is passed on to the span as is.
     */
    public static void setSpanTag(@Nullable FalcoSpan span, @Nullable String key, @Nullable String value) {
        if (span == null || TextUtils.isEmpty(key)) {
            return;
        }

        try {
            span.setTag(key, value);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void setSpanTag(@Nullable FalcoSpan span, @Nullable String key, long value) {
        if (span == null || TextUtils.isEmpty(key)) {
            return;
        }
        try {
            span.setTag(key, value);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies each entry as a string tag. Values go through String.valueOf, so {count: 3, note:
     * null} becomes tags count="3" and note="null". Entries with an empty key are skipped, and
     * each setTag is caught separately so one failing entry does not stop the rest.
     */
    public static void setSpanTags(@Nullable FalcoSpan span, @Nullable Map<String, ?> tags) {
        if (span == null || tags == null || tags.isEmpty()) {
            return;
        }

        Iterator<?> it = tags.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<?, ?> e = (Map.Entry<?, ?>) it.next();
            if (TextUtils.isEmpty((String) e.getKey())) {
                continue;
            }

            try {
                span.setTag((String) e.getKey(), String.valueOf(e.getValue()));
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Delegates to the span's startTime method; a null span is ignored.
     */
    public static void beginSpan(@Nullable FalcoSpan span) {
        if (span == null) {
            return;
        }

        try {
            span.startTime();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Delegates to finish; should come after tagging and any stage calls on the span.
     */
    public static void finishSpan(@Nullable FalcoSpan span) {
        if (span == null) {
            return;
        }

        try {
            span.finish();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes a non-empty log string to the span's releaseLog; empty logs and null spans are
     * ignored.
     */
    public static void releaseSpanLog(@Nullable FalcoSpan span, @Nullable String log) {
        if (span == null || TextUtils.isEmpty(log)) {
            return;
        }

        try {
            span.releaseLog(log);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the code under the fixed tag key errorCode; every int, zero included, is written.
     */
    public static void setErrorCode(@Nullable FalcoSpan span, int errCode) {
        if (span == null) {
            return;
        }

        try {
            span.setTag("errorCode", errCode);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the fixed key errorMsg and skips empty messages, so calling it with an empty string
     * leaves any earlier message in place.
     */
    public static void setErrorMessage(@Nullable FalcoSpan span, @Nullable String errMsg) {
        if (span == null || TextUtils.isEmpty(errMsg)) {
            return;
        }

        try {
            span.setTag("errorMsg", errMsg);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Serializes the span's context into a string map that can cross a component boundary and
     * later feed the Map overloads of the start methods or extractContext. Returns null when there
     * is no tracer or span.
     */
    @Nullable
    public static Map<String, String> injectSpanContext(@Nullable FalcoSpan span) {
        FalcoTracer tracer = FalcoGlobalTracer.get();
        if (null == tracer || null == span) {
            return null;
        }

        return tracer.injectContextToMap(span.context());
    }

    /**
     * Turns a map from injectSpanContext back into a SpanContext. Unlike the start methods, this
     * does not filter out an empty map; it passes it to the tracer unchanged.
     */
    @Nullable
    public static SpanContext extractContext(@Nullable Map<String, String> context) {
        FalcoTracer tracer = FalcoGlobalTracer.get();
        if (null == tracer || null == context) {
            return null;
        }

        return tracer.extractMapToContext(context);
    }

    /**
     * Creates a named stage on the span for timing a sub-step, to be paired with startStage and
     * finishStage. An empty name or a thrown exception gives null.
     */
    @Nullable
    public static FalcoStage createCustomStage(@Nullable FalcoSpan span, @Nullable String stageName) {
        if (span == null || TextUtils.isEmpty(stageName)) {
            return null;
        }

        try {
            return span.customStage(stageName);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Stamps the stage start with System.currentTimeMillis; a null stage, as returned by a failed
     * createCustomStage, is ignored.
     */
    public static void startStage(@Nullable FalcoStage stage) {
        if (stage == null) {
            return;
        }

        try {
            stage.start(System.currentTimeMillis());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the stage with the current time in milliseconds; together with startStage this gives
     * a duration, e.g. a start at 1000 and a finish at 1250 covers 250 ms.
     */
    public static void finishStage(@Nullable FalcoStage stage) {
        if (stage == null) {
            return;
        }

        try {
            stage.finish(System.currentTimeMillis());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
