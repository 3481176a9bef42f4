/*
 * Carries one monitored operation from its start to its report. A Builder fixes the identifying
 * strings and the Context, and startTime has to be set from elapsedNow before recordDuration or
 * markTimedOut is called. The outcome is then filled through setBizResult, those two methods and
 * the public fields, and the event is passed to EdgeAiReporter.reportEvent.
 */
package me.ele.search.page.monitor;

import android.content.Context;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class MonitorEvent {

    public static String featureLabel = "feature";
    public static String algLabel = "alg";

    public final Map<String, String> extraTags = new HashMap<>();
    public final HashMap<String, Object> errorExtras = new HashMap<>();
    public String type;
    public String pageName;
    public String event;
    public String action;
    public String bizType;
    public boolean success;
    public boolean bizSuccess;
    public boolean timedOut;
    public long startTime;
    public long durationMs;
    public long timeoutMs;
    public String errCode;
    public String errorMsg;
    public String bizErrorMsg;
    /**
     * Always created in the constructor, though it may wrap a null Context when the builder had
     * none.
     */
    public WeakReference<Context> contextRef;

    /**
     * Only the builder's identifying fields are copied; success, bizSuccess, timedOut and all
     * timings start as false or 0.
     */
    public MonitorEvent(@NonNull Builder builder) {
        this.type = builder.type;
        this.pageName = builder.pageName;
        this.event = builder.event;
        this.action = builder.action;
        this.bizType = builder.bizType;
        this.contextRef = new WeakReference<>(builder.context);
    }

    public static class Builder {

        String type;
        String pageName;
        String event;
        String action;
        String bizType;
        Context context;

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public Builder setPageName(String pageName) {
            this.pageName = pageName;
            return this;
        }

        public Builder setEvent(String event) {
            this.event = event;
            return this;
        }

        public Builder setAction(String action) {
            this.action = action;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setBizType(String bizType) {
            this.bizType = bizType;
            return this;
        }

        public MonitorEvent build() {
            return new MonitorEvent(this);
        }
    }

    public static long elapsedNow() {
        return SystemClock.elapsedRealtime();
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public void setBizResult(boolean bizSuccess, final String errorMsg) {
        this.bizSuccess = bizSuccess;
        this.bizErrorMsg = errorMsg;
    }

    /**
     * Uses the monotonic elapsedRealtime clock: startTime 1200 and now 1550 give durationMs 350.
     * With startTime left at 0 the result is the time since boot.
     */
    public void recordDuration() {
        durationMs = elapsedNow() - startTime;
    }

    public void markTimedOut() {
        timedOut = true;
        // Records how long had passed when the timeout was noticed, not a configured limit, and
        // leaves durationMs unchanged.
        timeoutMs = elapsedNow() - startTime;
    }
}
