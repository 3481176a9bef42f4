/*
 * Fluent builders for analytics events, all sending through the one AnswerTracker singleton held
 * in tracker. A static factory creates a builder, and callers add fields (any Object) and tags
 * (Strings), plus optionally a tag name and a level. Calling send or commit then hands them to the
 * tracker method for that builder: logCount, logTiming, logTrace or logBusiness. reportOnIdle
 * instead posts a one-time idle task that sends a 1 ms timing for a page. Builders keep their maps
 * after sending, so calling send twice reports the same data twice.
 */
package me.ele.newretail.common.track;

import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.launcher.statistics.MotuCrash;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.AppUtils2;
import me.ele.wp.apfanswers.event.LogLevel2;

/**
 * Track util
 */
public class Track {
    public static final String TAG = "NewRetail";

    /**
     * Created when Track is first loaded; every builder's send goes through this one instance.
     */
    public static final me.ele.newretail.common.track.answer.AnswerTracker tracker = AnswerTracker.getInstance();

    public static EventBuilder event(@NonNull String eventId) {
        return new EventBuilder(eventId);
    }

    public static TimingBuilder timing(@NonNull String intervalId, long milliseconds) {
        return new TimingBuilder(intervalId, milliseconds);
    }

    /**
     * Returns a MetricBuilder, whose send records numeric counters via logTrace.
     */
    public static MetricBuilder count(@NonNull String countId) {
        return new MetricBuilder(countId);
    }

    public static CountingBuilder business() {
        return new CountingBuilder();
    }

    /**
     * report time interval on ui thread idle.
     *
     * @param pageName page name, compatible with null
     */
    public static void reportOnIdle(@Nullable final String pageName) {
        // Looper.myQueue() uses the calling thread's Looper, so this must run on a thread that has
        // one, usually the main thread; the handler later runs on that same thread.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                try {
                    // if not set page name manually, fetch page name on runtime.
                    if (TextUtils.isEmpty(pageName)) {
                        Class<?> newClass = AppUtils2.getTopActivityClass(AppUtils2.getApplication());
                        if (newClass != null) {
                            // The duration is a fixed 1 ms; the page name becomes the timing's
                            // event id.
                            Track.timing(newClass.getSimpleName(), 1L).send();
                        }
                    } else {
                        Track.timing(pageName, 1L).send();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Failures are printed and reported through MotuCrash rather than rethrown, so
                    // an Exception does not escape the idle handler.
                    MotuCrash.reportCrash(AppUtils2.getApplication(), e.getMessage(), e);
                }
                // Returning false removes the handler after its first run, so each call reports
                // once.
                return false;
            }
        });
    }

    public abstract static class TrackBuilder {
        /**
         * These maps are handed to the tracker as they are, with no copy made here.
         */
        protected HashMap<String, Object> fields = new HashMap<>();
        protected HashMap<String, String> tags = new HashMap<>();
        protected String tagName = TAG;
        /**
         * Defaults to 0, which matches none of Log.INFO, WARN or ERROR; AnswerTracker reports it
         * as Info.
         */
        protected int level;

        public TrackBuilder putField(String key, Object value) {
            fields.put(key, value);
            return this;
        }

        public TrackBuilder putFields(Map<String, Object> values) {
            fields.putAll(values);
            return this;
        }

        public TrackBuilder putTag(String key, String value) {
            tags.put(key, value);
            return this;
        }

        public TrackBuilder putTags(Map<String, String> values) {
            tags.putAll(values);
            return this;
        }

        /** A string value is a tag. */
        public TrackBuilder put(String key, String value) {
            return putTag(key, value);
        }

        /** Any other value is a field. */
        public TrackBuilder put(String key, Object value) {
            // The overload is chosen at compile time by static type, so put("k", (Object) "v")
            // lands here and stores a field, not a tag.
            return putField(key, value);
        }

        /** String values are tags, as in put(String, String). */
        public TrackBuilder putAll(Map<String, String> values) {
            return putTags(values);
        }

        public TrackBuilder setTagName(String tagName) {
            this.tagName = tagName;
            return this;
        }

        public TrackBuilder setLevel(int level) {
            this.level = level;
            return this;
        }

        public abstract void send();

        /** The name the submit page uses for send(). */
        public void commit() {
            send();
        }

        /**
         * Unlike AnswerTracker's conversion, this returns null for any level other than INFO, WARN
         * or ERROR, including the default 0.
         */
        protected LogLevel2 toAnswerLevel(int level) {
            if (Log.INFO == level) {
                return LogLevel2.Info;
            } else if (Log.WARN == level) {
                return LogLevel2.Warning;
            } else if (Log.ERROR == level) {
                return LogLevel2.Error;
            }

            return null;
        }
    }

    public static class EventBuilder extends TrackBuilder {

        protected String name;

        public EventBuilder(String name) {
            this.name = name;
        }

        public TrackBuilder setName(String name) {
            this.name = name;
            return this;
        }

        @Override
        public void send() {
            tracker.logCount(name, fields, tags, tagName, level);
        }
    }

    public static class TimingBuilder extends EventBuilder {

        private final long duration;

        public TimingBuilder(String timeIntervalId, long milliseconds) {
            super(timeIntervalId);
            this.duration = milliseconds;
        }

        @Override
        public void send() {
            tracker.logTiming(name, duration, fields, tags, tagName, level);
        }
    }

    public static class MetricBuilder extends TrackBuilder {
        private final String name;
        private final HashMap<String, Number> numbers = new HashMap<>();

        public MetricBuilder(String name) {
            this.name = name;
        }

        /**
         * The inherited putters return TrackBuilder, so in a chain putNumber must come before
         * putField, putTag and the like, or the result needs a cast.
         */
        public MetricBuilder putNumber(String key, Number value) {
            this.numbers.put(key, value);
            return this;
        }

        public MetricBuilder putNumbers(Map<String, Number> values) {
            this.numbers.putAll(values);
            return this;
        }

        @Override
        public void send() {
            // Tags go in the subPages slot and fields in attributes, following
            // AnswerTracker.logTrace's parameter order.
            tracker.logTrace(name, numbers, tags, fields, tagName, level);
        }
    }

    /**
     * Each setter's parameter name matches the logBusiness slot it fills, except setCategory and
     * setAction. For example, setSubject(detail) fills the detail slot and
     * setDetail(giftPresentId) fills giftPresentId. Values never set are sent as null.
     */
    public static class CountingBuilder extends TrackBuilder {
        private String category;
        private String action;
        private String label;
        private String subject;

        private String detail;

        private String source;
        private String target;

        public CountingBuilder setCategory(String eventType) {
            this.category = eventType;
            return this;
        }

        public CountingBuilder setAction(String actionName) {
            this.action = actionName;
            return this;
        }

        public CountingBuilder setLabel(String labels) {
            this.label = labels;
            return this;
        }

        public CountingBuilder setSubject(String detail) {
            this.subject = detail;
            return this;
        }

        public CountingBuilder setDetail(String giftPresentId) {
            this.detail = giftPresentId;
            return this;
        }

        public CountingBuilder setSource(String referPage) {
            this.source = referPage;
            return this;
        }

        public CountingBuilder setTarget(String currentPage) {
            this.target = currentPage;
            return this;
        }

        @Override
        public void send() {
            // Of the inherited state only fields and level are passed; tags and tagName set on
            // this builder are not sent.
            tracker.logBusiness(category, action, label, subject, detail, source, target, fields, level);
        }
    }
}
