/*
 * Adapts a full-tracing library to the TrackerProvider, TrackerFactory and Tracker interfaces.
 * createFactory builds a trace page for the given page object, asks the library for an IFullTracer
 * and wraps it, falling back to DEFAULT_FACTORY when none is returned. The wrapper turns span
 * names into LTSpan-backed SpanWrapper trackers, attaching child spans to a parent SpanWrapper's
 * span. Trackers forward baggage, timing and finish calls directly to their span.
 */
package me.ele.android.emagex.adapter;

import com.ralrolia.android.fulltracing.LFullTracer;
import com.ralrolia.android.fulltracing.itrace.IFullTracer;
import com.ralrolia.android.fulltracing.itrace.ITracePage;
import com.taobao.opentracing.impl.LTSpan;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.api.TrackerProvider;
import me.ele.base.log.Logger2;

public class FullTracerFactory implements TrackerProvider {

    @Override
    public TrackerFactory createFactory(PageContext2 host, Object page) {

        ITracePage tracePage = LFullTracer.createTracePage(page);
        IFullTracer fullTracer = LFullTracer.get().createFullTracer(tracePage);

        // With no tracer for the page, the shared DEFAULT_FACTORY is returned, so this method
        // never hands back a null factory.
        if (fullTracer == null) {
            Logger2.verbose("EMageXFullTracer", "fullTracer is null page = " + page);
            return DEFAULT_FACTORY;
        }

        return new FullTracerWrapper(fullTracer);
    }

    public static class FullTracerWrapper implements TrackerFactory {

        /**
         * Every tracker this factory creates gets its span from this one tracer.
         */
        private IFullTracer tracer;

        public FullTracerWrapper(IFullTracer tracer) {
            this.tracer = tracer;
        }

        @Override
        public Tracker getTracker(String spanName) {

            // The cast requires addSpan to return an LTSpan. A null span yields the shared no-op
            // tracker rather than null.
            LTSpan span = (LTSpan) tracer.addSpan(spanName);

            if (span == null) {
                return NoOpTrackerFactory.NO_OP_TRACKER;
            }

            // 忽略当前 span 统计
            span.setBaggageItem("_ignore_statistics", "1");

            return new SpanWrapper(spanName, span);
        }

        @Override
        public Tracker withTag(String name, Tracker parent) {
            // Only a SpanWrapper carries a span to attach to. Any other parent, including null,
            // falls through to a top-level span via getTracker.
            if (parent instanceof SpanWrapper) {
                SpanWrapper wrapper = (SpanWrapper) parent;

                LTSpan span = (LTSpan) tracer.addChildSpan(name, wrapper.getSpan());

                if (span == null) {
                    return NoOpTrackerFactory.NO_OP_TRACKER;
                }

                span.setBaggageItem("_ignore_statistics", "1");

                return new SpanWrapper(name, span);
            }

            return getTracker(name);
        }

        @Override
        public Tracker withTag(String k, String v) {
            return null;
        }

        @Override
        public Tracker createTracker(String name) {
            // Unlike getTracker, this looks up an existing span by name, returns null instead of
            // the no-op tracker when none exists, and does not add the ignore baggage item.
            LTSpan span = (LTSpan) tracer.getSpan(name);

            if (span == null) {
                return null;
            }

            return new SpanWrapper(name, span);
        }
    }

    public static class SpanWrapper implements Tracker {
        private LTSpan span;

        private String spanName;

        public SpanWrapper(String spanName, LTSpan span) {
            this.span = span;
            this.spanName = spanName;
        }

        public LTSpan getSpan() {
            return span;
        }

        @Override
        public String getName() {
            return spanName;
        }

        @Override
        public void setBaggageItem(String key, String value) {
            span.setBaggageItem(key, value);
        }

        @Override
        public void recordDuration(long duration) {
            // Both this and flush finish the span. This one passes the caller's duration, while
            // flush uses the no-argument finish.
            span.finish(duration);
        }

        @Override
        public void recordCount(long time) {
            // The value goes to resetStartTime, so it is taken as the span's start time.
            span.resetStartTime(time);
        }

        @Override
        public void flush() {
            span.finish();
        }
    }
}
