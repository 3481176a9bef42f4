/*
 * Connects lmagex tracking to the full-tracing library. createTracker builds a trace page for the
 * given page object and wraps its IFullTracer in FullTracerImpl, returning DEFAULT_PROVIDER when
 * no tracer is created. FullTracerImpl opens spans by name, either as roots or as children of an
 * existing SpanImpl, and wraps each one in SpanImpl, which maps Tracker calls onto the LTSpan.
 * Spans opened here are marked with the baggage item _ignore_statistics=1.
 */
package me.ele.android.emagex.adapter;

import com.ralrolia.android.fulltracing.LFullTracer;
import com.ralrolia.android.fulltracing.itrace.IFullTracer;
import com.ralrolia.android.fulltracing.itrace.ITracePage;
import com.taobao.opentracing.impl.LTSpan;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.loader.TrackerFactory;
import me.ele.base.log.LogUtil2;

public class FullTracerProvider implements TrackerFactory {
    @Override
    public TrackerProvider createTracker(PageContext2 pageContext, Object page) {
        ITracePage tracePage = LFullTracer.createTracePage(page);
        IFullTracer fullTracer = LFullTracer.get().createFullTracer(tracePage);
        if (fullTracer == null) {
            LogUtil2.info("EMageXFullTracer", "fullTracer is null page = " + page);
            return DEFAULT_PROVIDER;
        }
        return new FullTracerImpl(fullTracer);
    }

    public static class FullTracerImpl implements TrackerProvider {
        private IFullTracer tracer;

        public FullTracerImpl(IFullTracer tracer) {

            this.tracer = tracer;
        }

        @Override
        public Tracker getTracker(String spanName) {
            // When addSpan gives null, the no-op tracker is returned so callers still receive a
            // usable Tracker, unlike getNamedTracker.
            LTSpan span = (LTSpan) tracer.addSpan(spanName);
            if (span == null) {
                return NoopTrackerFactory.NOOP_TRACKER;
            }
            span.setBaggageItem("_ignore_statistics", "1");
            return new SpanImpl(spanName, span);
        }

        @Override
        public Tracker getTrackerOrDefault(String spanName, Tracker fromTracker) {
            // Only a SpanImpl can serve as a parent; any other tracker, including null or the
            // no-op tracker, falls back to a new root span through getTracker.
            if (fromTracker instanceof SpanImpl) {
                SpanImpl spanImpl = (SpanImpl) fromTracker;
                LTSpan span = (LTSpan) tracer.addChildSpan(spanName, spanImpl.getSpan());
                if (span == null) {
                    return NoopTrackerFactory.NOOP_TRACKER;
                }
                span.setBaggageItem("_ignore_statistics", "1");
                return new SpanImpl(spanName, span);
            }
            return getTracker(spanName);
        }

        @Override
        public Tracker getNamedTracker(String trackerName) {
            // Looks up an existing span by name and returns null when there is none; no baggage
            // flag is added here.
            LTSpan span = (LTSpan) tracer.getSpan(trackerName);
            if (span == null) {
                return null;
            }
            return new SpanImpl(trackerName, span);
        }

        @Override
        public Tracker getTrackerForPage(String pageName, String trackerName) {
            return null;
        }
    }

    public static class SpanImpl implements Tracker {
        private LTSpan span;
        private String spanName;

        public SpanImpl(String spanName, LTSpan span) {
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
        public void setTag(String key, String value) {
            // Tags are stored as span baggage items.
            span.setBaggageItem(key, value);
        }

        @Override
        public void setEndTime(long endTime) {
            // Closes the span at the given end time rather than at the current time.
            span.finish(endTime);
        }

        @Override
        public void end() {
            span.finish();
        }

        @Override
        public void setStartTime(long startTime) {
            span.resetStartTime(startTime);
        }
    }
}
