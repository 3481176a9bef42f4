/*
 * Provides fluent event builders that collect parameters and, on track() or commit(), hand them to
 * the single AnswerTracker held in tracker. The factories create a CountEvent, a TimingEvent, a
 * MetricEvent or a BusinessEvent, which send through logCount, logTiming, logTrace and logBusiness
 * respectively. TrackEvent holds the object map, string map, tag and level that the setters fill
 * and that track reads at call time, so values must be set before tracking. flushOnIdle schedules
 * a single timing event to be sent when the calling thread's message queue next goes idle.
 */
package me.ele.newretail.common.track.answer;

import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.launcher.statistics.MotuCrash;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.AppUtils2;
import me.ele.wp.apfanswers.event.LogLevel2;

public class Tracking {

    /**
     * Each call returns a new event that shares nothing with others; the name is stored as given,
     * with no null check beyond the annotation.
     */
    public static CountEvent newCountEvent(@NonNull String name) {
        if (AndroidInstantRuntime.support($ipChange, "7548")) {
            return (CountEvent) $ipChange.ipc$dispatch("7548", new Object[]{name});
        }
        return new CountEvent(name);
    }


    /**
     * The duration is stored once and cannot be changed later, unlike the name.
     */
    public static TimingEvent newTimingEvent(@NonNull String name, long durationMs) {
        if (AndroidInstantRuntime.support($ipChange, "7552")) {
            return (TimingEvent) $ipChange.ipc$dispatch("7552", new Object[]{name, new Long(durationMs)});
        }
        return new TimingEvent(name, durationMs);
    }

    /**
     * Builds a MetricEvent, whose track sends its number map through logTrace.
     */
    public static MetricEvent newBusinessEvent(@NonNull String name) {
        if (AndroidInstantRuntime.support($ipChange, "7557")) {
            return (MetricEvent) $ipChange.ipc$dispatch("7557", new Object[]{name});
        }
        return new MetricEvent(name);
    }

    /**
     * Returns a fresh BusinessEvent on every call, with nothing cached; the shared AnswerTracker
     * is the static tracker field.
     */
    public static BusinessEvent getTracker() {
        if (AndroidInstantRuntime.support($ipChange, "7545")) {
            return (BusinessEvent) $ipChange.ipc$dispatch("7545", new Object[0]);
        }
        return new BusinessEvent();
    }

    /**
     * Looper.myQueue() belongs to the calling thread, so that thread must have a Looper, and the
     * handler runs on that same thread.
     */
    public static void flushOnIdle(@Nullable final String name) {
        if (AndroidInstantRuntime.support($ipChange, "7550")) {
            $ipChange.ipc$dispatch("7550", new Object[]{name});
            return;
        }
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            private static transient IpChange $ipChange;

            @Override
            public boolean queueIdle() {
                if (AndroidInstantRuntime.support($ipChange, "7570")) {
                    return ((Boolean) $ipChange.ipc$dispatch("7570", new Object[]{this})).booleanValue();
                }
                try {
                    // An empty or null name falls back to the simple class name of the top
                    // activity, so a top OrderActivity yields an event named OrderActivity; if no
                    // top activity class is found, nothing is sent.
                    if (TextUtils.isEmpty(name)) {
                        Class cls = AppUtils2.getTopActivityClass(AppUtils2.getApplication());
                        if (cls != null) {
                            newTimingEvent(cls.getSimpleName(), 1).track();
                        }
                    } else {
                        newTimingEvent(name, 1).track();
                    }
                } catch (Exception e) {
                    // The exception is printed and also reported through MotuCrash.reportCrash
                    // with the application, so it does not escape into the looper.
                    e.printStackTrace();
                    MotuCrash.reportCrash(AppUtils2.getApplication(), e.getMessage(), e);
                }
                // Returning false removes the handler after this run, so each flushOnIdle call
                // tracks at most once.
                return false;
            }
        });
    }

    /**
     * Shared builder state for all event kinds; the setters mutate this object and return it, and
     * its maps are unsynchronized HashMaps, so an instance is meant to be filled and tracked on
     * one thread.
     */
    public static abstract class TrackEvent {


        public abstract void track();

        /** The name the retail pages use for track(). */
        public void commit() {
            track();
        }

        /**
         * Object-valued parameters; subclasses pass this same map object on every track, so
         * tracking twice sends whatever it holds at that moment.
         */
        protected HashMap<String, Object> params = new HashMap();

        protected HashMap<String, String> stringParams = new HashMap();

        /**
         * The default matches Tracking.TAG and NrLog.TAG.
         */
        protected String tag = "NewRetail";

        /**
         * An unset level stays 0, which AnswerTrackerImpl.toLogLevel reports as Info.
         */
        protected int level;

        /**
         * A repeated key overwrites the earlier value; HashMap accepts null keys and values.
         */
        public TrackEvent putParam(String key, Object value) {
            if (AndroidInstantRuntime.support($ipChange, "7705")) {
                return (TrackEvent) $ipChange.ipc$dispatch("7705", new Object[]{this, key, value});
            }
            this.params.put(key, value);
            return this;
        }

        /**
         * Incoming entries overwrite existing keys, and a null map makes putAll throw
         * NullPointerException.
         */
        public TrackEvent putParams(Map<String, Object> params) {
            if (AndroidInstantRuntime.support($ipChange, "7709")) {
                return (TrackEvent) $ipChange.ipc$dispatch("7709", new Object[]{this, params});
            }
            this.params.putAll(params);
            return this;
        }

        /**
         * Kept apart from params, because the tracker methods take string and object maps as
         * separate arguments.
         */
        public TrackEvent putStringParam(String key, String value) {
            if (AndroidInstantRuntime.support($ipChange, "7723")) {
                return (TrackEvent) $ipChange.ipc$dispatch("7723", new Object[]{this, key, value});
            }
            this.stringParams.put(key, value);
            return this;
        }

        public TrackEvent putStringParams(Map<String, String> params) {
            if (AndroidInstantRuntime.support($ipChange, "7725")) {
                return (TrackEvent) $ipChange.ipc$dispatch("7725", new Object[]{this, params});
            }
            this.stringParams.putAll(params);
            return this;
        }

        /**
         * These setters return TrackEvent, so a chain loses the subclass type after them; subclass
         * calls such as putNumber or setBizType must come earlier in the chain.
         */
        public TrackEvent setTag(String tag) {
            if (AndroidInstantRuntime.support($ipChange, "7719")) {
                return (TrackEvent) $ipChange.ipc$dispatch("7719", new Object[]{this, tag});
            }
            this.tag = tag;
            return this;
        }

        /**
         * Takes an android.util.Log constant; only INFO, WARN and ERROR are told apart downstream.
         */
        public TrackEvent setLevel(int level) {
            if (AndroidInstantRuntime.support($ipChange, "7713")) {
                return (TrackEvent) $ipChange.ipc$dispatch("7713", new Object[]{this, new Integer(level)});
            }
            this.level = level;
            return this;
        }

        /**
         * Uses the same mapping as AnswerTrackerImpl.toLogLevel, except that any other value,
         * including 0, gives null instead of Info.
         */
        protected LogLevel2 levelFor(int level) {
            if (AndroidInstantRuntime.support($ipChange, "7716")) {
                return (LogLevel2) $ipChange.ipc$dispatch("7716", new Object[]{this, new Integer(level)});
            }
            if (Log.INFO == level) {
                return LogLevel2.Info;
            }
            if (Log.WARN == level) {
                return LogLevel2.Warning;
            }
            if (Log.ERROR == level) {
                return LogLevel2.Error;
            }
            return null;
        }

        private static transient IpChange $ipChange;
    }

    /**
     * Its own setters return BusinessEvent, so the biz fields can be chained among themselves.
     */
    public static class BusinessEvent extends TrackEvent {

        /**
         * All of these are null until set, and track passes them on as they are.
         */
        private String bizType, bizSub, bizAction, bizStatus, bizDetail, bizExtra, bizTag;


        public BusinessEvent() {
        }

        public BusinessEvent setBizType(String bizType) {
            if (AndroidInstantRuntime.support($ipChange, "7673")) {
                return (BusinessEvent) $ipChange.ipc$dispatch("7673", new Object[]{this, bizType});
            }
            this.bizType = bizType;
            return this;
        }

        public BusinessEvent setBizSub(String bizSub) {
            if (AndroidInstantRuntime.support($ipChange, "7667")) {
                return (BusinessEvent) $ipChange.ipc$dispatch("7667", new Object[]{this, bizSub});
            }
            this.bizSub = bizSub;
            return this;
        }

        public BusinessEvent setBizAction(String bizAction) {
            if (AndroidInstantRuntime.support($ipChange, "7676")) {
                return (BusinessEvent) $ipChange.ipc$dispatch("7676", new Object[]{this, bizAction});
            }
            this.bizAction = bizAction;
            return this;
        }

        public BusinessEvent setBizStatus(String bizStatus) {
            if (AndroidInstantRuntime.support($ipChange, "7657")) {
                return (BusinessEvent) $ipChange.ipc$dispatch("7657", new Object[]{this, bizStatus});
            }
            this.bizStatus = bizStatus;
            return this;
        }

        public BusinessEvent setBizDetail(String bizDetail) {
            if (AndroidInstantRuntime.support($ipChange, "7697")) {
                return (BusinessEvent) $ipChange.ipc$dispatch("7697", new Object[]{this, bizDetail});
            }
            this.bizDetail = bizDetail;
            return this;
        }

        public BusinessEvent setBizExtra(String bizExtra) {
            if (AndroidInstantRuntime.support($ipChange, "7682")) {
                return (BusinessEvent) $ipChange.ipc$dispatch("7682", new Object[]{this, bizExtra});
            }
            this.bizExtra = bizExtra;
            return this;
        }

        public BusinessEvent setBizTag(String bizTag) {
            if (AndroidInstantRuntime.support($ipChange, "7688")) {
                return (BusinessEvent) $ipChange.ipc$dispatch("7688", new Object[]{this, bizTag});
            }
            this.bizTag = bizTag;
            return this;
        }

        @Override
        public void track() {
            if (AndroidInstantRuntime.support($ipChange, "7692")) {
                $ipChange.ipc$dispatch("7692", new Object[]{this});
                return;
            }
            // bizTag fills the tag argument instead of the inherited tag field, and params is the
            // only map sent, so stringParams are not passed.
            tracker.logBusiness(bizType, bizSub, bizAction, bizStatus, bizDetail, bizExtra, bizTag, params, level);
        }
        private static transient IpChange $ipChange;
    }

    /**
     * Adds a map of numbers that is sent alongside both inherited maps.
     */
    public static class MetricEvent extends TrackEvent {

        private final String name;

        private final HashMap<String, Number> numbers = new HashMap<String, Number>();


        public MetricEvent(String name) {
            this.name = name;
        }

        public MetricEvent putNumber(String key, Number number) {
            if (AndroidInstantRuntime.support($ipChange, "7608")) {
                return (MetricEvent) $ipChange.ipc$dispatch("7608", new Object[]{this, key, number});
            }
            numbers.put(key, number);
            return this;
        }

        public MetricEvent putNumbers(Map<String, Number> numbers) {
            if (AndroidInstantRuntime.support($ipChange, "7619")) {
                return (MetricEvent) $ipChange.ipc$dispatch("7619", new Object[]{this, numbers});
            }
            this.numbers.putAll(numbers);
            return this;
        }

        @Override
        public void track() {
            if (AndroidInstantRuntime.support($ipChange, "7623")) {
                $ipChange.ipc$dispatch("7623", new Object[]{this});
                return;
            }
            // Argument order follows logTrace: numbers, then string params, then object params.
            tracker.logTrace(name, numbers, stringParams, params, tag, level);
        }
        private static transient IpChange $ipChange;
    }

    /**
     * Reuses CountEvent's name field and setName but overrides track, so it goes through logTiming
     * and never through logCount.
     */
    public static class TimingEvent extends CountEvent {

        private final long durationMs;

        public TimingEvent(String name, long durationMs) {
            super(name);
            this.durationMs = durationMs;
        }

        @Override
        public void track() {
            if (AndroidInstantRuntime.support($ipChange, "7587")) {
                $ipChange.ipc$dispatch("7587", new Object[]{this});
                return;
            }
            // The object map goes first and the string map second, the order logTiming expects.
            tracker.logTiming(name, durationMs, params, stringParams, tag, level);
        }
        private static transient IpChange $ipChange;
    }

    public static class CountEvent extends TrackEvent {

        /**
         * Protected and changeable through setName, so TimingEvent reads the current value when it
         * tracks.
         */
        protected String name;

        public CountEvent(String name) {
            this.name = name;
        }

        /**
         * Returns TrackEvent, so a chain that continues after this call loses the CountEvent or
         * TimingEvent type.
         */
        public TrackEvent setName(String name) {
            if (AndroidInstantRuntime.support($ipChange, "7731")) {
                return (TrackEvent) $ipChange.ipc$dispatch("7731", new Object[]{this, name});
            }
            this.name = name;
            return this;
        }

        @Override
        public void track() {
            if (AndroidInstantRuntime.support($ipChange, "7734")) {
                $ipChange.ipc$dispatch("7734", new Object[]{this});
                return;
            }
            tracker.logCount(name, params, stringParams, tag, level);
        }

        private static transient IpChange $ipChange;
    }

    /**
     * Same value as the default TrackEvent tag.
     */
    public static final String TAG = "NewRetail";

    /**
     * Resolved once at class initialization through getInstance, so every event built here goes
     * through the one AnswerTrackerImpl.
     */
    public static final AnswerTracker tracker = AnswerTrackerImpl.getInstance();

    private static transient IpChange $ipChange;
}
