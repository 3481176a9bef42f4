/*
 * Static helpers around the Falco tracer for creating, annotating and ending tracing spans.
 * Business, container and ability spans can be built from a parent given as a FalcoSpan, a
 * SpanContext or a string map. Each create overload checks its inputs and turns the parent into a
 * SpanContext, using the global tracer when the parent is a map. It then hands off to a private
 * builder that gets a span builder from the global tracer, links the parent and starts the typed
 * span. The other helpers set tags, timestamps, logs, error fields and custom stages, or move a
 * span context to and from a map. Most of them do nothing or return null on null or empty input,
 * and catch any Throwable by printing its stack trace, so tracing problems do not reach the
 * caller.
 */
package me.ele.apm.span;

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

import java.util.Map;

public class SpanUtils {

    /**
     * 创建业务面板span
     *
     * @return span
     */
    @Nullable
    public static FalcoBusinessSpan createBusinessSpan(@Nullable FalcoSpan parentSpan, @Nullable String operation, @Nullable String stageName) {
        // A business span may be a root span: only the operation and stage name must be non-empty,
        // and a null parent becomes a null context that buildBusinessSpan simply does not link.
        if (TextUtils.isEmpty(operation) || TextUtils.isEmpty(stageName)) {
            return null;
        }
        SpanContext parentContext = parentSpan == null ? null : parentSpan.context();
        return buildBusinessSpan(parentContext, operation, stageName);
    }

    /**
     * 创建业务面板span
     *
     * @return span
     */
    @Nullable
    public static FalcoBusinessSpan createBusinessSpan(@Nullable SpanContext parentContext, @Nullable String operation, @Nullable String stageName) {
        // Same rule as the FalcoSpan overload, with the context passed through as given, including
        // null.
        if (TextUtils.isEmpty(operation) || TextUtils.isEmpty(stageName)) {
            return null;
        }
        return buildBusinessSpan(parentContext, operation, stageName);
    }

    @Nullable
    public static FalcoBusinessSpan createBusinessSpan(@Nullable Map<String, String> parentContext, @Nullable String operation, @Nullable String stageName) {
        if (TextUtils.isEmpty(operation) || TextUtils.isEmpty(stageName)) {
            return null;
        }
        // A null or empty map means no parent, so the span starts as a root. A non-empty map is
        // turned back into a SpanContext by the global tracer, which reverses injectSpanToMap.
        SpanContext context = (parentContext == null || parentContext.size() == 0) ? null : FalcoGlobalTracer.get().extractMapToContext(parentContext);
        return buildBusinessSpan(context, operation, stageName);
    }

    /**
     * Shared by all three createBusinessSpan overloads. It returns null if there is no global
     * tracer, if the tracer gives no builder, or if any step throws. The parent is linked with
     * asChildOf before startBusinessSpan, so the link is in place when the span starts.
     */
    @Nullable
    private static FalcoBusinessSpan buildBusinessSpan(@Nullable SpanContext parentSpan, @NonNull String operation, @NonNull String stageName) {
        FalcoBusinessSpan businessSpan = null;
        try {
            FalcoTracer falcoTracer = FalcoGlobalTracer.get();
            if (falcoTracer != null) {
                FalcoTracer.FalcoSpanBuilder falcoSpanBuilder = falcoTracer.buildSpan(operation, stageName);
                if (falcoSpanBuilder == null) {
                    return null;
                }
                if (parentSpan != null) {
                    falcoSpanBuilder.asChildOf(parentSpan);
                }
                businessSpan = falcoSpanBuilder.startBusinessSpan();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return businessSpan;
    }

    /**
     * 创建容器面板span
     *
     * @return span
     */
    @Nullable
    public static FalcoContainerSpan createContainerSpan(@Nullable FalcoSpan parentSpan, @Nullable String operation, @Nullable String stageName) {
        // Unlike business spans, container spans need a parent, so a null parent yields null
        // instead of a root span.
        if (parentSpan == null || TextUtils.isEmpty(operation) || TextUtils.isEmpty(stageName)) {
            return null;
        }
        return buildContainerSpan(parentSpan.context(), operation, stageName);
    }

    /**
     * 创建容器面板span
     *
     * @return span
     */
    @Nullable
    public static FalcoContainerSpan createContainerSpan(@Nullable SpanContext parentSpan, @Nullable String operation, @Nullable String stageName) {
        // A null context is rejected here too, so a container span is never created without a
        // parent link from this overload.
        if (parentSpan == null || TextUtils.isEmpty(operation) || TextUtils.isEmpty(stageName)) {
            return null;
        }
        return buildContainerSpan(parentSpan, operation, stageName);
    }

    @Nullable
    public static FalcoContainerSpan createContainerSpan(@Nullable Map<String, String> parentSpan, @Nullable String operation, @Nullable String stageName) {
        // An empty map counts as a missing parent and returns null, whereas createBusinessSpan
        // with an empty map starts a root span.
        if (parentSpan == null || parentSpan.size() == 0 || TextUtils.isEmpty(operation) || TextUtils.isEmpty(stageName)) {
            return null;
        }
        SpanContext context = FalcoGlobalTracer.get().extractMapToContext(parentSpan);
        return buildContainerSpan(context, operation, stageName);
    }

    /**
     * Follows the same steps as buildBusinessSpan but ends with startContainerSpan, and returns
     * null on a missing tracer, a missing builder or a caught exception.
     */
    @Nullable
    private static FalcoContainerSpan buildContainerSpan(@NonNull SpanContext parentSpan, @NonNull String operation, @NonNull String stageName) {
        FalcoContainerSpan containerSpan = null;
        try {
            FalcoTracer falcoTracer = FalcoGlobalTracer.get();
            if (falcoTracer != null) {
                FalcoTracer.FalcoSpanBuilder falcoSpanBuilder = falcoTracer.buildSpan(operation, stageName);
                if (falcoSpanBuilder == null) {
                    return null;
                }
                if (parentSpan != null) {
                    falcoSpanBuilder.asChildOf(parentSpan);
                }
                containerSpan = falcoSpanBuilder.startContainerSpan();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return containerSpan;
    }

    /**
     * 创建能力面板span
     *
     * @return span
     */
    @Nullable
    public static FalcoAbilitySpan createAbilitySpan(@Nullable FalcoSpan parentSpan, @Nullable String operation, @Nullable String stageName) {
        // Ability spans, like container spans, are only created under an existing parent.
        if (parentSpan == null || TextUtils.isEmpty(operation) || TextUtils.isEmpty(stageName)) {
            return null;
        }
        return buildAbilitySpan(parentSpan.context(), operation, stageName);
    }

    @Nullable
    public static FalcoAbilitySpan createAbilitySpan(@Nullable Map<String, String> parentSpan, @Nullable String operation, @Nullable String stageName) {
        // An empty map is rejected the same way as in createContainerSpan, so no parentless
        // ability span comes from a map.
        if (parentSpan == null || parentSpan.size() == 0 || TextUtils.isEmpty(operation) || TextUtils.isEmpty(stageName)) {
            return null;
        }
        SpanContext context = FalcoGlobalTracer.get().extractMapToContext(parentSpan);
        return buildAbilitySpan(context, operation, stageName);
    }

    /**
     * 创建能力面板span
     *
     * @return span
     */
    @Nullable
    public static FalcoAbilitySpan createAbilitySpan(@Nullable SpanContext parentContext, @Nullable String operation, @Nullable String stageName) {
        // Accepts an already extracted context, for example one returned by extractContextFromMap,
        // and still requires it to be non-null.
        if (parentContext == null || TextUtils.isEmpty(operation) || TextUtils.isEmpty(stageName)) {
            return null;
        }
        return buildAbilitySpan(parentContext, operation, stageName);
    }

    /**
     * Same flow as the other two builders, ending in startAbilitySpan, with failures turned into a
     * null return.
     */
    @Nullable
    private static FalcoAbilitySpan buildAbilitySpan(@NonNull SpanContext parentSpan, @NonNull String operation, @NonNull String stageName) {
        FalcoAbilitySpan abilitySpan = null;
        try {
            FalcoTracer falcoTracer = FalcoGlobalTracer.get();
            if (falcoTracer != null) {
                FalcoTracer.FalcoSpanBuilder falcoSpanBuilder = falcoTracer.buildSpan(operation, stageName);
                if (falcoSpanBuilder == null) {
                    return null;
                }
                if (parentSpan != null) {
                    falcoSpanBuilder.asChildOf(parentSpan);
                }
                abilitySpan = falcoSpanBuilder.startAbilitySpan();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return abilitySpan;
    }

    /**
     * 以当前时间预处理业务span的start
     */
    public static void preProcessBusinessSpan(@Nullable FalcoBusinessSpan businessSpan) {
        // Passes the current wall-clock time in milliseconds from System.currentTimeMillis as the
        // preprocessing start.
        if (businessSpan == null) {
            return;
        }
        try {
            businessSpan.preProcessStart(System.currentTimeMillis());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 以当前时间预处理容器span的start
     */
    public static void preProcessContainerSpan(@Nullable FalcoContainerSpan containerSpan) {
        // Same as preProcessBusinessSpan, applied to a container span.
        if (containerSpan == null) {
            return;
        }
        try {
            containerSpan.preProcessStart(System.currentTimeMillis());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 以当前时间预处理能力span的start
     */
    public static void preProcessAbilitySpan(@Nullable FalcoAbilitySpan abilitySpan) {
        // Same as preProcessBusinessSpan, applied to an ability span.
        if (abilitySpan == null) {
            return;
        }
        try {
            abilitySpan.preProcessStart(System.currentTimeMillis());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加tag
     * Sets a string identifier on this Span
     *
     * @param span    span
     * @param tagName string identifier 字符串标识器
     * @param tag     content for the identifier value 标识器值的内容
     */
    public static void setStringTag(@Nullable FalcoSpan span, @Nullable String tagName, @Nullable String tag) {
        // Only the tag name must be non-empty; a null tag value is still passed to setTag.
        if (span == null || TextUtils.isEmpty(tagName)) {
            return;
        }
        try {
            span.setTag(tagName, tag);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加tag
     * Sets a long identifier on Span
     *
     * @param span    span
     * @param tagName long identifier 字符串标识器
     * @param tag     content for the identifier value 标识器值的内容
     */
    public static void setLongTag(@Nullable FalcoSpan span, @Nullable String tagName, long tag) {
        // Same checks as setStringTag, using the long overload of setTag so the value is not
        // converted to text.
        if (span == null || TextUtils.isEmpty(tagName)) {
            return;
        }
        try {
            span.setTag(tagName, tag);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the mapping to the Span
     *
     * @param span    span
     * @param tagList map of tag
     */
    public static void setTags(@Nullable FalcoSpan span, @Nullable Map<String, ?> tagList) {
        if (span == null || tagList == null || tagList.isEmpty()) {
            return;
        }
        // Each entry is handled on its own: keys that are null or empty are skipped, and an
        // exception on one entry is caught so later entries are still set. Values go through
        // String.valueOf, so Integer 5 becomes "5" and a null value becomes the text "null".
        for (Map.Entry<String, ?> tagInfo : tagList.entrySet()) {
            if (TextUtils.isEmpty(tagInfo.getKey())) {
                continue;
            }
            try {
                span.setTag(tagInfo.getKey(), String.valueOf(tagInfo.getValue()));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * mark span startTime
     */
    public static void markStartTime(@Nullable FalcoSpan span) {
        // Unlike the preProcess helpers, no timestamp is passed here; the span's own startTime
        // call decides the time.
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
     * 结束span
     *
     * @param span 需要结束的span，为空不执行
     */
    public static void finishSpan(@Nullable FalcoSpan span) {
        // Null spans are ignored, so callers can finish whatever a create helper returned,
        // including a null result.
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
     * 输出日志，调试日志
     */
    public static void releaseSpanLog(@Nullable FalcoSpan span, @Nullable String log) {
        // A null or empty message writes nothing to the span.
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
     * 标记span errorCode
     */
    public static void setErrorCode(@Nullable FalcoSpan span, int errorCode) {
        // The code is written as an int tag under the fixed key "errorCode", with no range check,
        // so zero and negative values are stored as given.
        if (span == null) {
            return;
        }
        try {
            span.setTag("errorCode", errorCode);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 标记span errorMsg
     */
    public static void setErrorMsg(@Nullable FalcoSpan span, @Nullable String errorMsg) {
        // Stored under the fixed key "errorMsg"; a null or empty message is skipped, so no empty
        // tag is written.
        if (span == null || TextUtils.isEmpty(errorMsg)) {
            return;
        }
        try {
            span.setTag("errorMsg", errorMsg);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * spanContext 序列化
     */
    @Nullable
    public static Map<String, String> injectSpanToMap(@Nullable FalcoSpan span) {
        // The returned map can be handed to the Map overloads of the create helpers in another
        // component. Unlike most helpers here, this call has no try/catch, so an exception from
        // the tracer reaches the caller.
        FalcoTracer falcoTracer = FalcoGlobalTracer.get();
        if (falcoTracer == null || span == null) {
            return null;
        }
        return falcoTracer.injectContextToMap(span.context());
    }

    /**
     * spanContext 反序列
     */
    @Nullable
    public static SpanContext extractContextFromMap(@Nullable Map<String, String> spanMap) {
        // Only a null map is rejected here; an empty map is passed on to the tracer, unlike the
        // create overloads, which treat an empty map as no parent.
        FalcoTracer falcoTracer = FalcoGlobalTracer.get();
        if (falcoTracer == null || spanMap == null) {
            return null;
        }
        return falcoTracer.extractMapToContext(spanMap);
    }

    /**
     * 创建自定义阶段
     */
    @Nullable
    public static FalcoStage createCustomStage(@Nullable FalcoSpan span, @Nullable String stageName) {
        // The returned stage is what startStage and finishStage take. The result is null if the
        // inputs are invalid or customStage throws.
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
     * start一个阶段
     */
    public static void startStage(@Nullable FalcoStage customStage) {
        // Stamps the stage start with System.currentTimeMillis; a null stage, such as a failed
        // createCustomStage result, is ignored.
        if (customStage == null) {
            return;
        }
        try {
            customStage.start(System.currentTimeMillis());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * finish一个阶段
     */
    public static void finishStage(@Nullable FalcoStage customStage) {
        // Stamps the stage end with the current time in milliseconds, so the stage duration is the
        // gap between this call and startStage.
        if (customStage == null) {
            return;
        }
        try {
            customStage.finish(System.currentTimeMillis());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


}
