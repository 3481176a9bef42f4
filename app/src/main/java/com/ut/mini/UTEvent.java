/*
 * Holds one lasting tracking event: its id, page, two args, free properties, a context and begin
 * and end timestamps. begin stores a wall-clock start and a monotonic start, each only once. end
 * turns the monotonic start into a duration, also once. build then merges the properties with the
 * reserved fields for the log, and only the property map and build hold the object's lock.
 */
package com.ut.mini;

import android.os.SystemClock;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;

/**
 * An event that lasts, kept by UTEventTracker under its key from begin to end. Its duration
 * (arg3) is measured on the monotonic clock; when it ends it is logged if toLog is set.
 */
public class UTEvent {

    private final String mKey;
    private int mEventId;
    private String mPageName;
    private String mArg1;
    private String mArg2;
    private String mBizId;
    private String mScene;
    /**
     * Held weakly so the event does not keep its context alive; getContext returns null once the
     * referent has been collected.
     */
    private WeakReference<Object> mContext;
    private boolean mToLog = true;
    private boolean mToTrigger = true;
    private final Map<String, String> mProperties = new HashMap<>();
    /**
     * Wall-clock start kept for reporting; 0 until begin.
     */
    private long mBeginTime;
    /**
     * Monotonic start from elapsedRealtime, so a change of the wall clock during the event cannot
     * skew the duration; 0 until begin.
     */
    private long mDuringTimeBegin;
    /**
     * Stays 0 until end runs after a begin, so arg3 reads "0" for an event that has not ended.
     */
    private long mDuration;
    private boolean mH5Pv;
    private boolean mBeginScroll;
    private int mScrollX;
    private int mScrollY;
    private List<ScheduledFuture<?>> mScheduledFutureList = new ArrayList<>();
    private List<String> mSceneNameList = new ArrayList<>();

    UTEvent(String key) {
        this.mKey = key;
    }

    public String getKey() {
        return mKey;
    }

    public int getEventId() {
        return mEventId;
    }

    public void setEventId(int eventId) {
        this.mEventId = eventId;
    }

    public String getPageName() {
        return mPageName;
    }

    public void setPageName(String pageName) {
        this.mPageName = pageName;
    }

    public String getArg1() {
        return mArg1;
    }

    public void setArg1(String arg1) {
        this.mArg1 = arg1;
    }

    public String getArg2() {
        return mArg2;
    }

    public void setArg2(String arg2) {
        this.mArg2 = arg2;
    }

    /**
     * The duration in milliseconds as text, "0" until the event has ended.
     */
    public String getArg3() {
        return String.valueOf(mDuration);
    }

    public long getDuration() {
        return mDuration;
    }

    public String getBizId() {
        return mBizId;
    }

    public void setBizId(String bizId) {
        this.mBizId = bizId;
    }

    public String getScene() {
        return mScene;
    }

    public void setScene(String scene) {
        this.mScene = scene;
    }

    public Object getContext() {
        return mContext == null ? null : mContext.get();
    }

    public void setContext(Object context) {
        // A null context clears the reference instead of wrapping null.
        this.mContext = context == null ? null : new WeakReference<>(context);
    }

    public boolean getToLog() {
        return mToLog;
    }

    public void setToLog(boolean toLog) {
        this.mToLog = toLog;
    }

    public boolean getToTrigger() {
        return mToTrigger;
    }

    public void setToTrigger(boolean toTrigger) {
        this.mToTrigger = toTrigger;
    }

    public long getBeginTime() {
        return mBeginTime;
    }

    /**
     * An empty key or a null value is ignored.
     */
    public synchronized void updateProperty(String key, String value) {
        if (!TextUtils.isEmpty(key) && value != null) {
            mProperties.put(key, value);
        }
    }

    /**
     * Each entry goes through updateProperty, so empty keys and null values in the map are skipped
     * one by one. The lock is re-entrant, so the nested synchronized call does not block.
     */
    public synchronized void updateProperties(Map<String, String> properties) {
        if (properties != null) {
            for (Map.Entry<String, String> entry : properties.entrySet()) {
                updateProperty(entry.getKey(), entry.getValue());
            }
        }
    }

    public synchronized String get(String key) {
        return mProperties.get(key);
    }

    /**
     * A copy, so that readers need no lock.
     */
    public synchronized Map<String, String> getProperties() {
        return new HashMap<>(mProperties);
    }

    /**
     * A repeated begin keeps the first timestamps, so it does not restart the clock.
     */
    void begin() {
        if (mBeginTime <= 0) {
            mBeginTime = System.currentTimeMillis();
        }
        if (mDuringTimeBegin <= 0) {
            mDuringTimeBegin = SystemClock.elapsedRealtime();
        }
    }

    void end() {
        // Only the first end after a begin records a duration; an end before any begin leaves 0.
        // For example, begin at elapsedRealtime 10000 and end at 12500 gives mDuration 2500 and
        // arg3 "2500".
        if (mDuringTimeBegin > 0 && mDuration <= 0) {
            mDuration = SystemClock.elapsedRealtime() - mDuringTimeBegin;
        }
    }

    /**
     * The log fields: the properties with page, event id and args in the reserved fields.
     */
    synchronized Map<String, String> build() {
        // Reserved fields are written after the copied properties, so they override a property
        // with the same key. Page, arg1 and arg2 are written only when set; event id and arg3 are
        // written every time ("0" each by default).
        Map<String, String> fields = new HashMap<>(mProperties);
        if (mPageName != null) {
            fields.put(UTHitBuilders.FIELD_PAGE, mPageName);
        }
        fields.put(UTHitBuilders.FIELD_EVENT_ID, String.valueOf(mEventId));
        if (mArg1 != null) {
            fields.put(UTHitBuilders.FIELD_ARG1, mArg1);
        }
        if (mArg2 != null) {
            fields.put(UTHitBuilders.FIELD_ARG2, mArg2);
        }
        fields.put(UTHitBuilders.FIELD_ARG3, getArg3());
        return fields;
    }
}
