/*
 * Wraps the Falco tracer so callers can create business, container and ability spans, then tag,
 * time and close them, without writing null checks or exception handling themselves. Each create
 * overload checks its arguments and gets a parent context from a span, a SpanContext or an
 * injected string map. It then calls the private build method for its span kind, which asks
 * FalcoGlobalTracer for a builder, links the parent and starts the span. Most of the other helpers
 * accept null and print any Throwable from the tracer instead of throwing it. injectContextToMap
 * and extractContext let a parent context travel as a Map<String, String> and come back as a
 * SpanContext. The class keeps no state besides the patch hook, and it does not enforce any order
 * between creating, tagging, starting and finishing.
 */
package me.ele.apm.trace;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.analysis.v3.FalcoAbilitySpan;
import com.taobao.analysis.v3.FalcoBusinessSpan;
import com.taobao.analysis.v3.FalcoContainerSpan;
import com.taobao.analysis.v3.FalcoGlobalTracer;
import com.taobao.analysis.v3.FalcoSpan;
import com.taobao.analysis.v3.FalcoStage;
import com.taobao.analysis.v3.FalcoTracer;
import com.taobao.opentracing.api.SpanContext;
import com.taobao.opentracing.api.Tracer;

import java.util.Map;

public class SpanHelper {
    /**
     * Patch hook that every method checks first. When AndroidInstantRuntime.support accepts it for
     * a method's string key, that method passes its arguments to ipc$dispatch, returns the
     * dispatched result and skips its own body.
     */
    private static transient IpChange $ipChange;

    /**
     * 业务Span统一构造方法，内部会先判空
     *
     * @param parent  父Span
     * @param type    Span 类型
     * @param subType Span 子类型
     * @return 非null表示成功
     */
    @Nullable
    public static FalcoBusinessSpan createBusinessSpan(@Nullable FalcoSpan parent,
                                                       @Nullable String type, @Nullable String subType) {
        IpChange ipChange$ = $ipChange;
        // Each method uses a different key. The argument array keeps the declared parameter order,
        // and the returned Object is cast to this method's return type.
        if (AndroidInstantRuntime.support(ipChange$, "91844")) {
            return (FalcoBusinessSpan) ipChange$.ipc$dispatch("91844", new Object[]{
                    parent, type, subType
            });
        }

        // A business span needs only a type and a subType. If either is null or empty, the method
        // returns null before it touches the tracer.
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(subType)) {
            return null;
        }
        // A null parent is allowed here. It becomes a null context, and buildBusinessSpan then
        // starts the span without calling asChildOf.
        return buildBusinessSpan(parent == null ? null : parent.context(), type, subType);
    }

    /**
     * 业务Span统一构造方法，内部会先判空
     *
     * @param parentContext 父Span的Context
     * @param type          Span 类型
     * @param subType       Span 子类型
     * @return 非null表示成功
     */
    @Nullable
    public static FalcoBusinessSpan createBusinessSpan(@Nullable SpanContext parentContext,
                                                       @Nullable String type, @Nullable String subType) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "91850")) {
            return (FalcoBusinessSpan) ipChange$.ipc$dispatch("91850", new Object[]{
                    parentContext, type, subType
            });
        }

        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(subType)) {
            return null;
        }
        // parentContext is passed through unchanged, including null, so a missing context gives an
        // unlinked business span rather than null.
        return buildBusinessSpan(parentContext, type, subType);
    }

    /**
     * 业务Span统一构造方法，内部会先判空
     *
     * @param parentTextMap 父Span inject出的 TextMap
     * @param type          Span 类型
     * @param subType       Span 子类型
     * @return 非null表示成功
     */
    @Nullable
    public static FalcoBusinessSpan createBusinessSpan(@Nullable Map<String, String> parentTextMap,
                                                       @Nullable String type, @Nullable String subType) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "91855")) {
            return (FalcoBusinessSpan) ipChange$.ipc$dispatch("91855", new Object[]{
                    parentTextMap, type, subType
            });
        }

        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(subType)) {
            return null;
        }
        // A null or empty map counts as a missing parent, so an empty injected map gives an
        // unlinked span and extraction is skipped. Otherwise the global tracer turns the map back
        // into a SpanContext.
        return buildBusinessSpan(parentTextMap == null || parentTextMap.size() == 0 ? null :
                FalcoGlobalTracer.get().extractMapToContext(parentTextMap), type, subType);
    }

    /**
     * Shared builder for the three business overloads. Its context may be null, unlike the
     * container and ability builders, whose callers reject a missing parent. Any Throwable from
     * the tracer or the builder is printed and leaves the result null. Callers therefore get null
     * both for bad input and for tracer failure.
     */
    @Nullable
    private static FalcoBusinessSpan buildBusinessSpan(@Nullable SpanContext context,
                                                       @NonNull String type, @NonNull String subType) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "91861")) {
            return (FalcoBusinessSpan) ipChange$.ipc$dispatch("91861", new Object[]{
                    context, type, subType
            });
        }

        FalcoBusinessSpan businessSpan = null;
        try {
            // The tracer and its builder are each checked for null. If either is missing, the
            // result is null and no exception is raised.
            FalcoTracer tracer = FalcoGlobalTracer.get();
            if (tracer != null) {
                FalcoTracer.FalcoSpanBuilder builder = tracer.buildSpan(type, subType);
                if (builder != null) {
                    // asChildOf is called through the builder's Tracer.SpanBuilder view. It has to
                    // run before startBusinessSpan, because the parent link is set on the builder,
                    // not on the span after it starts.
                    if (context != null) {
                        ((Tracer.SpanBuilder) builder).asChildOf(context);
                    }
                    businessSpan = builder.startBusinessSpan();
                }

            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return businessSpan;
    }

    /**
     * 容器Span统一构造方法，内部会先判空
     *
     * @param parent  父Span
     * @param type    Span 类型
     * @param subType Span 子类型
     * @return 非null表示成功
     */
    @Nullable
    public static FalcoContainerSpan createContainerSpan(@Nullable FalcoSpan parent,
                                                         @Nullable String type, @Nullable String subType) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "91870")) {
            return (FalcoContainerSpan) ipChange$.ipc$dispatch("91870", new Object[]{
                    parent, type, subType
            });
        }

        // A container span must have a parent. A null span returns null here, whereas
        // createBusinessSpan would start an unlinked span.
        if (parent == null || TextUtils.isEmpty(type) || TextUtils.isEmpty(subType)) {
            return null;
        }
        return buildContainerSpan(parent.context(), type, subType);
    }

    /**
     * 容器Span统一构造方法，内部会先判空
     *
     * @param parentContext 父Span的Context
     * @param type          Span 类型
     * @param subType       Span 子类型
     * @return 非null表示成功
     */
    @Nullable
    public static FalcoContainerSpan createContainerSpan(@Nullable SpanContext parentContext,
                                                         @Nullable String type, @Nullable String subType) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "91874")) {
            return (FalcoContainerSpan) ipChange$.ipc$dispatch("91874", new Object[]{
                    parentContext, type, subType
            });
        }

        // The same rule applies to a bare context: a null parentContext returns null instead of
        // building an unlinked container span.
        if (parentContext == null || TextUtils.isEmpty(type) || TextUtils.isEmpty(subType)) {
            return null;
        }
        return buildContainerSpan(parentContext, type, subType);
    }

    /**
     * 容器Span统一构造方法，内部会先判空
     *
     * @param parentTextMap 父Span inject出的 TextMap
     * @param type          Span 类型
     * @param subType       Span 子类型
     * @return 非null表示成功
     */
    @Nullable
    public static FalcoContainerSpan createContainerSpan(@Nullable Map<String, String> parentTextMap,
                                                         @Nullable String type, @Nullable String subType) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "91879")) {
            return (FalcoContainerSpan) ipChange$.ipc$dispatch("91879", new Object[]{
                    parentTextMap, type, subType
            });
        }

        // A null or empty map is rejected outright, so a container span is never built from an
        // empty injected map.
        if (parentTextMap == null || parentTextMap.size() == 0 || TextUtils.isEmpty(type) || TextUtils.isEmpty(subType)) {
            return null;
        }
        return buildContainerSpan(FalcoGlobalTracer.get().extractMapToContext(parentTextMap), type, subType);
    }

    /**
     * Follows the same steps as buildBusinessSpan but ends with startContainerSpan. A null tracer,
     * a null builder or any Throwable still comes back as null.
     */
    @Nullable
    private static FalcoContainerSpan buildContainerSpan(@NonNull SpanContext context,
                                                         @NonNull String type, @NonNull String subType) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "91889")) {
            return (FalcoContainerSpan) ipChange$.ipc$dispatch("91889", new Object[]{
                    context, type, subType
            });
        }

        FalcoContainerSpan containerSpan = null;
        try {
            FalcoTracer tracer = FalcoGlobalTracer.get();
            if (tracer != null) {
                FalcoTracer.FalcoSpanBuilder builder = tracer.buildSpan(type, subType);
                if (builder != null) {
                    if (context != null) {
                        ((Tracer.SpanBuilder) builder).asChildOf(context);
                    }
                    containerSpan = builder.startContainerSpan();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return containerSpan;
    }


    /**
     * 能力Span统一构造方法，内部会先判空
     *
     * @param parentContext 父Span
     * @param type          Span 类型
     * @param subType       Span 子类型
     * @return 非null表示成功
     */
    @Nullable
    public static FalcoAbilitySpan createAbilitySpan(@Nullable FalcoSpan parentContext,
                                                     @Nullable String type, @Nullable String subType) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "91586")) {
            return (FalcoAbilitySpan) ipChange$.ipc$dispatch("91586", new Object[]{
                    parentContext, type, subType
            });
        }

        // The parameter is a full span despite its name. Its context() becomes the parent, and a
        // null span returns null.
        if (parentContext == null || TextUtils.isEmpty(type) || TextUtils.isEmpty(subType)) {
            return null;
        }
        return buildAbilitySpan(parentContext.context(), type, subType);
    }

    /**
     * 能力Span统一构造方法，内部会先判空
     *
     * @param parentTextMap 父Span inject出的 TextMap
     * @param type          Span 类型
     * @param subType       Span 子类型
     * @return 非null表示成功
     */
    @Nullable
    public static FalcoAbilitySpan createAbilitySpan(@Nullable Map<String, String> parentTextMap,
                                                     @Nullable String type, @Nullable String subType) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "91601")) {
            return (FalcoAbilitySpan) ipChange$.ipc$dispatch("91601", new Object[]{
                    parentTextMap, type, subType
            });
        }

        // An ability span also needs a parent. The map must be non-null and non-empty before the
        // global tracer converts it.
        if (parentTextMap == null || parentTextMap.size() == 0 || TextUtils.isEmpty(type) || TextUtils.isEmpty(subType)) {
            return null;
        }
        return buildAbilitySpan(FalcoGlobalTracer.get().extractMapToContext(parentTextMap), type, subType);
    }

    /**
     * 能力Span统一构造方法，内部会先判空
     *
     * @param parentContext 父Span的Context
     * @param type          Span 类型
     * @param subType       Span 子类型
     * @return 非null表示成功
     */
    @Nullable
    public static FalcoAbilitySpan createAbilitySpan(@Nullable SpanContext parentContext,
                                                     @Nullable String type, @Nullable String subType) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "91612")) {
            return (FalcoAbilitySpan) ipChange$.ipc$dispatch("91612", new Object[]{
                    parentContext, type, subType
            });
        }

        // Uses the same checks as createContainerSpan, so a null context, type or subType gives
        // null.
        if (parentContext == null || TextUtils.isEmpty(type) || TextUtils.isEmpty(subType)) {
            return null;
        }
        return buildAbilitySpan(parentContext, type, subType);
    }

    /**
     * Same flow as the other two builders, ending in startAbilitySpan. A Throwable at any step is
     * printed, and the result is null.
     */
    @Nullable
    private static FalcoAbilitySpan buildAbilitySpan(@NonNull SpanContext context,
                                                     @NonNull String type, @NonNull String subType) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "91629")) {
            return (FalcoAbilitySpan) ipChange$.ipc$dispatch("91629", new Object[]{
                    context, type, subType
            });
        }

        FalcoAbilitySpan abilitySpan = null;
        try {
            FalcoTracer tracer = FalcoGlobalTracer.get();
            if (tracer != null) {
                FalcoTracer.FalcoSpanBuilder builder = tracer.buildSpan(type, subType);
                if (builder != null) {
                    if (context != null) {
                        ((Tracer.SpanBuilder) builder).asChildOf(context);
                    }
                    abilitySpan = builder.startAbilitySpan();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return abilitySpan;

    }

    /**
     * 标记预处理阶段开始
     *
     * @param span Span
     */
    public static void preProcess(@Nullable FalcoBusinessSpan span) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "91917")) {
            ipChange$.ipc$dispatch("91917", new Object[]{span});
            return;
        }

        // A null span is silently ignored, so the result of a failed create call can be passed
        // here directly.
        if (span == null) return;
        try {
            // Records the current wall-clock time in milliseconds as the pre-processing start. The
            // timestamp is taken when this helper runs, so call it right as that phase begins.
            span.preProcessStart(System.currentTimeMillis());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Variant for container spans. It does the same null check and timestamping as the
     * business-span overload.
     */
    public static void preProcess(@Nullable FalcoContainerSpan span) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "91920")) {
            ipChange$.ipc$dispatch("91920", new Object[]{span});
            return;
        }

        if (span == null) return;
        try {
            span.preProcessStart(System.currentTimeMillis());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Variant for ability spans, behaving the same as the other two preProcess overloads.
     */
    public static void preProcess(@Nullable FalcoAbilitySpan span) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "91923")) {
            ipChange$.ipc$dispatch("91923", new Object[]{span});
            return;
        }

        if (span == null) return;
        try {
            span.preProcessStart(System.currentTimeMillis());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置Tag
     *
     * @param span  Span
     * @param key   key
     * @param value value
     */
    public static void setTag(@Nullable FalcoSpan span,
                              @Nullable String key, @Nullable String value) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "91954")) {
            ipChange$.ipc$dispatch("91954", new Object[]{span, key, value});
            return;
        }

        // Only the key is checked. A null value is still handed to span.setTag.
        if (span == null || TextUtils.isEmpty(key)) {
            return;
        }
        try {
            span.setTag(key, value);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void setLongTag(@Nullable FalcoSpan span,
                                  @Nullable String key, long value) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "91958")) {
            ipChange$.ipc$dispatch("91958", new Object[]{span, key, value});
            return;
        }

        if (span == null || TextUtils.isEmpty(key)) {
            return;
        }
        try {
            // The long is passed boxed as a Long, not turned into text as setTags does. A null
            // span or an empty key skips the call.
            span.setTag(key, Long.valueOf(value));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置一个TagSet
     *
     * @param span     Span
     * @param tagInfos Tag
     */
    public static void setTags(@Nullable FalcoSpan span,
                               @Nullable Map<String, ?> tagInfos) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "91965")) {
            ipChange$.ipc$dispatch("91965", new Object[]{span, tagInfos});
            return;
        }

        if (span == null) {
            return;
        }
        // A null or empty map does nothing.
        if (tagInfos == null || tagInfos.isEmpty()) {
            return;
        }
        // Each entry is tried on its own, so one failing setTag does not stop the remaining
        // entries.
        for (Map.Entry<String, ?> entry : tagInfos.entrySet()) {
            if (TextUtils.isEmpty(entry.getKey())) {
                continue;
            }
            try {
                // Every value is written as text through String.valueOf, so a null value becomes
                // "null". For example, {"cost": 12, "": 3, "page": null} sets cost="12" and
                // page="null" and skips the empty key.
                span.setTag(entry.getKey(), String.valueOf(entry.getValue()));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     *  记录Span的开始时间
     * @param span  Span
     */
    public static void startSpan(@Nullable FalcoSpan span) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "91929")) {
            ipChange$.ipc$dispatch("91929", new Object[]{span});
            return;
        }

        // A null span is ignored. This call passes no timestamp, unlike preProcess and startStage.
        if (span == null) return;
        try {
            span.startTime();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 标记Span结束
     *
     * @param span Span
     */
    public static void finishSpan(@Nullable FalcoSpan span) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "91911")) {
            ipChange$.ipc$dispatch("91911", new Object[]{span});
            return;
        }

        if (span == null) return;
        try {
            // Closes the span through finish(). A null span is accepted, so the result of a failed
            // create call can be passed here without a check.
            span.finish();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 调用Span的releaseLog
     *
     * @param span      Span
     * @param logSource releaseLog的参数
     */
    public static void releaseLog(@Nullable FalcoSpan span,
                                  @Nullable String logSource) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "91940")) {
            ipChange$.ipc$dispatch("91940", new Object[]{span, logSource});
            return;
        }

        // An empty log source is ignored, just like a null span.
        if (span == null || TextUtils.isEmpty(logSource)) {
            return;
        }
        try {
            span.releaseLog(logSource);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置errorCode
     *
     * @param span      Span
     * @param errorCode errorCode
     */
    public static void setErrorCode(@Nullable FalcoSpan span, int errorCode) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "91945")) {
            ipChange$.ipc$dispatch("91945", new Object[]{span, errorCode});
            return;
        }

        if (span == null) return;
        try {
            // Stored under the fixed key "errorCode" as an Integer. The value is not
            // range-checked, so 0 or a negative code is written as given.
            span.setTag("errorCode", Integer.valueOf(errorCode));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置errorMsg
     *
     * @param span      Span
     * @param errorMsg  errorMsg
     */
    public static void setErrorMessage(@Nullable FalcoSpan span, @Nullable String errorMsg) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "91950")) {
            ipChange$.ipc$dispatch("91950", new Object[]{span, errorMsg});
            return;
        }

        // An empty message is skipped, so any errorMsg tag set earlier keeps its value.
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
     * 对外部暴露SpanContext的封装Map方法
     *
     * @param span Span
     * @return Map
     */
    @Nullable
    public static Map<String, String> injectContextToMap(@Nullable FalcoSpan span) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "91933")) {
            return (Map<String, String>) ipChange$.ipc$dispatch("91933", new Object[]{span});
        }

        FalcoTracer tracer = FalcoGlobalTracer.get();
        // Unlike most helpers, this one has no try/catch, so an exception from the tracer reaches
        // the caller. A missing tracer or span gives null. The returned map can be passed back to
        // the Map overloads of the create methods or to extractContext.
        if (tracer == null || span == null) return null;
        return tracer.injectContextToMap(span.context());
    }

    /**
     * 对外部暴露SpanContext的封装Map的解析方法
     *
     * @param map Map
     * @return context
     */
    @Nullable
    public static SpanContext extractContext(@Nullable Map<String, String> map) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "91903")) {
            return (SpanContext) ipChange$.ipc$dispatch("91903", new Object[]{map});
        }

        FalcoTracer tracer = FalcoGlobalTracer.get();
        // Only null is rejected here, so an empty map is still passed to the tracer. The create
        // overloads instead treat an empty map as having no parent. There is no try/catch around
        // the extraction either.
        if (tracer == null || map == null) return null;
        return tracer.extractMapToContext(map);
    }

    /**
     * 对外部暴露Stage自定义创建方法
     *
     * @param span    Span
     * @param subType 自定义子类型
     * @return Stage
     */
    @Nullable
    public static FalcoStage customStage(@Nullable FalcoSpan span, @Nullable String subType) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "91897")) {
            return (FalcoStage) ipChange$.ipc$dispatch("91897", new Object[]{span, subType});
        }

        // A null span or an empty subType gives null. A Throwable from customStage also ends in
        // null through the final return.
        if (span == null || TextUtils.isEmpty(subType)) {
            return null;
        }
        try {
            return span.customStage(subType);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 开始Stage计时
     *
     * @param stage Stage
     */
    public static void startStage(@Nullable FalcoStage stage) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "91974")) {
            ipChange$.ipc$dispatch("91974", new Object[]{stage});
            return;
        }

        if (stage == null) {
            return;
        }
        try {
            // Starts the stage at the current wall-clock milliseconds. finishStage on the same
            // stage object supplies the matching end time.
            stage.start(System.currentTimeMillis());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止Stage计时
     *
     * @param stage Stage
     */
    public static void finishStage(@Nullable FalcoStage stage) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "91969")) {
            ipChange$.ipc$dispatch("91969", new Object[]{stage});
            return;
        }

        if (stage == null) {
            return;
        }
        try {
            // The end time is boxed to Long for stage.finish. A null stage is ignored, and a
            // failure is printed rather than thrown.
            stage.finish(Long.valueOf(System.currentTimeMillis()));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
