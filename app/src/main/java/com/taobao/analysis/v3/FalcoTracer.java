package com.taobao.analysis.v3;

import androidx.fragment.app.Fragment;

import com.taobao.opentracing.api.Span;
import com.taobao.opentracing.api.SpanContext;
import com.taobao.opentracing.api.tag.Tag;

import java.util.Map;

/**
 * Builds the app's spans by module and scene, and carries span contexts across processes and
 * requests as string maps.
 */
public interface FalcoTracer extends com.taobao.opentracing.api.Tracer {

    FalcoSpanBuilder buildSpan(String module, String scene);

    Map<String, String> injectContextToMap(SpanContext context);

    SpanContext extractMapToContext(Map<String, String> map);

    void disableUTReport(String utName);

    /** The visible tab's fragment changed from previous to selected; a tracer that follows no pages ignores it. */
    default void onFragmentTabSelected(Fragment selected, Fragment previous) {
    }

    interface FalcoSpanBuilder extends com.taobao.opentracing.api.Tracer.SpanBuilder {

        FalcoAbilitySpan startAbilitySpan();

        FalcoContainerSpan startContainerSpan();

        FalcoBusinessSpan startBusinessSpan();

        FalcoNetworkAbilitySpan startNetworkAbilitySpan();

        FalcoSpanBuilder addReference(String referencedContextType, SpanContext referencedContext);

        FalcoSpanBuilder asChildOf(Span parent);

        FalcoSpanBuilder asChildOf(SpanContext parent);

        <T> FalcoSpanBuilder withTag(Tag<T> tag, T value);

        FalcoSpanBuilder withTag(String key, Number value);

        FalcoSpanBuilder withTag(String key, String value);

        FalcoSpanBuilder withTag(String key, boolean value);

        FalcoSpanBuilder withStartTimestamp(long startTimestampMicroseconds);

        FalcoSpan start();
    }
}
