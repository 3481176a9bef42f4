/*
 * Holds the data for one event as public mutable fields, set through chained setters that each
 * assign one field and return the same instance. Before running its body, every method asks
 * AndroidInstantRuntime.support whether the static $ipChange hook handles its string id. If it
 * does, the method returns whatever ipc$dispatch returns instead. Integer identifiers are stored
 * as decimal strings. Free-form key/value data goes into a concurrent map.
 */
package com.lorradex.imagecache2;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 *
 * 记录事件.
 */
@VersionInfo(version = {0, 1, 152, 57})
public class EventBuilder {

    /**
     * Hot-patch hook: when a patch supports a method, the call is dispatched to it.
     */
    private static transient IpChange $ipChange;

    public String userId;

    /**
     * 项目Key.
     */
    public String appKey;

    /**
     * 事件名.
     */
    public String eventName;

    /**
     * 事件发生时间.
     */
    public long timestamp;

    public String referrer;
    public String pageUrl;
    public String model;

    public int count;
    // Starts at -1 instead of Java's default 0, so -1 means setResult was never called or was
    // called with -1.
    public int result = -1;
    public int priority;
    // Like result, defaults to -1 rather than 0 until setLevel runs.
    public int level = -1;
    public String extra;
    public String pageName;
    public String sequence;
    public String eventId;
    public String eventType;
    public String source;
    public String channel;
    public String deviceId;
    public String sessionId;
    // ConcurrentHashMap throws NullPointerException on a null key or value. putAttribute filters
    // those out, but putAttributes copies its argument unchecked, so that map must hold no nulls.
    public Map<String, Object> attributes = new ConcurrentHashMap<>();
    // Defaults to -1, which getDuration returns when setDuration was never called.
    public long duration = -1L;

    public String tag;

    public long startTime;


    public EventBuilder setAppKey(String appKey) {
        // The hook is read once into a local, so the check and the dispatch use the same
        // reference.
        IpChange change = $ipChange;
        // When the hook supports this id, the patched code gets an argument array holding the
        // receiver first and then the arguments, with primitives boxed. Its result is cast back to
        // EventBuilder.
        if (AndroidInstantRuntime.support(change, "228935")) {
            return (EventBuilder) change.ipc$dispatch("228935", new Object[]{this, appKey});
        }
        this.appKey = appKey;
        return this;
    }

    public EventBuilder setSource(String source) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "228900")) {
            return (EventBuilder) change.ipc$dispatch("228900", new Object[]{this, source});
        }
        this.source = source;
        return this;
    }

    public EventBuilder setDeviceId(String deviceId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "228929")) {
            return (EventBuilder) change.ipc$dispatch("228929", new Object[]{this, deviceId});
        }
        this.deviceId = deviceId;
        return this;
    }

    public EventBuilder setUserId(String userId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "228887")) {
            return (EventBuilder) change.ipc$dispatch("228887", new Object[]{this, userId});
        }
        this.userId = userId;
        return this;
    }

    public EventBuilder setEventName(String eventName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "228921")) {
            return (EventBuilder) change.ipc$dispatch("228921", new Object[]{this, eventName});
        }
        this.eventName = eventName;
        return this;
    }

    public EventBuilder setEventId(int eventId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "228933")) {
            return (EventBuilder) change.ipc$dispatch("228933", new Object[]{this, eventId});
        }
        // The int is stored as its decimal text, for example 42 becomes "42" and -7 becomes "-7".
        this.eventId = String.valueOf(eventId);
        return this;
    }

    public EventBuilder setReferrer(String referrer) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "228894")) {
            return (EventBuilder) change.ipc$dispatch("228894", new Object[]{this, referrer});
        }
        this.referrer = referrer;
        return this;
    }

    public EventBuilder setPageUrl(String pageUrl) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "228913")) {
            return (EventBuilder) change.ipc$dispatch("228913", new Object[]{this, pageUrl});
        }
        this.pageUrl = pageUrl;
        return this;
    }

    public EventBuilder setPriority(int priority) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "228907")) {
            return (EventBuilder) change.ipc$dispatch("228907", new Object[]{this, priority});
        }
        this.priority = priority;
        return this;
    }

    public EventBuilder setTag(String tag) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "228925")) {
            return (EventBuilder) change.ipc$dispatch("228925", new Object[]{this, tag});
        }
        this.tag = tag;
        return this;
    }

    public EventBuilder setChannel(String channel) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "228882")) {
            return (EventBuilder) change.ipc$dispatch("228882", new Object[]{this, channel});
        }
        this.channel = channel;
        return this;
    }

    public EventBuilder setSequence(int sequence) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "228930")) {
            return (EventBuilder) change.ipc$dispatch("228930", new Object[]{this, sequence});
        }
        // Stored as text the same way as eventId, so a sequence of 3 reads back as "3".
        this.sequence = String.valueOf(sequence);
        return this;
    }

    public EventBuilder setTimestamp(long timestamp) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "228934")) {
            return (EventBuilder) change.ipc$dispatch("228934", new Object[]{this, timestamp});
        }
        this.timestamp = timestamp;
        return this;
    }

    public EventBuilder setLevel(int level) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "228897")) {
            return (EventBuilder) change.ipc$dispatch("228897", new Object[]{this, level});
        }
        this.level = level;
        return this;
    }

    // The argument is written to the model field.
    public EventBuilder setBrand(String model) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "228927")) {
            return (EventBuilder) change.ipc$dispatch("228927", new Object[]{this, model});
        }
        this.model = model;
        return this;
    }

    public EventBuilder setSessionId(int sessionId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "228889")) {
            return (EventBuilder) change.ipc$dispatch("228889", new Object[]{this, sessionId});
        }
        // The int session number becomes a string, for example 1001 becomes "1001".
        this.sessionId = String.valueOf(sessionId);
        return this;
    }

    public EventBuilder setEventType(String eventType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "228876")) {
            return (EventBuilder) change.ipc$dispatch("228876", new Object[]{this, eventType});
        }
        this.eventType = eventType;
        return this;
    }

    // No range check, so any int is accepted, including the -1 default.
    public EventBuilder setResult(int result) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "228916")) {
            return (EventBuilder) change.ipc$dispatch("228916", new Object[]{this, result});
        }
        this.result = result;
        return this;
    }

    public EventBuilder setCount(int count) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "228923")) {
            return (EventBuilder) change.ipc$dispatch("228923", new Object[]{this, count});
        }
        this.count = count;
        return this;
    }

    public EventBuilder setStartTime(long startTime) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "228904")) {
            return (EventBuilder) change.ipc$dispatch("228904", new Object[]{this, startTime});
        }
        this.startTime = startTime;
        return this;
    }

    public EventBuilder setExtra(String extra) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "228919")) {
            return (EventBuilder) change.ipc$dispatch("228919", new Object[]{this, extra});
        }
        this.extra = extra;
        return this;
    }

    // Unlike the setters, this method may leave the builder unchanged. It still returns this so
    // chaining keeps working.
    public EventBuilder putAttribute(String key, Object value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "228936")) {
            return (EventBuilder) change.ipc$dispatch("228936", new Object[]{this, key, value});
        }
        // TextUtils.isEmpty is true for both null and "", so putAttribute(null, 1),
        // putAttribute("", 1) and putAttribute("k", null) are all ignored silently.
        // putAttribute("k", 1) stores 1, replacing any earlier value under "k".
        if (!TextUtils.isEmpty(key) && value != null) {
            this.attributes.put(key, value);
        }
        return this;
    }

    public EventBuilder putAttributes(Map<String, Object> extras) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "228937")) {
            return (EventBuilder) change.ipc$dispatch("228937", new Object[]{this, extras});
        }
        // A null or empty map is skipped. Otherwise every entry is copied, and entries overwrite
        // existing attributes with equal keys.
        if (extras != null && extras.size() > 0) {
            this.attributes.putAll(extras);
        }
        return this;
    }

    public EventBuilder setDuration(long duration) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "228931")) {
            return (EventBuilder) change.ipc$dispatch("228931", new Object[]{this, duration});
        }
        // Any long is accepted. Setting -1 makes the value look unset again.
        this.duration = duration;
        return this;
    }

    public long getDuration() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "228938")) {
            // The dispatch result is cast to Long and unboxed, so a null result would throw
            // NullPointerException here.
            return (Long) change.ipc$dispatch("228938", new Object[]{this});
        }
        // Returns the field as last set, or -1 when setDuration was never called.
        return duration;
    }
    // Returns a fresh builder with the field defaults: result, level and duration at -1, other
    // numbers 0, strings null, and an empty attribute map.
    public static EventBuilder create() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "228910")) {
            // The method is static, so the dispatch array is empty and carries no receiver.
            return (EventBuilder) change.ipc$dispatch("228910", new Object[0]);
        }
        return new EventBuilder();
    }

    public static EventBuilder createNow() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "228932")) {
            // As in create, no receiver is passed to the hook.
            return (EventBuilder) change.ipc$dispatch("228932", new Object[0]);
        }
        EventBuilder builder = new EventBuilder();
        builder.setDuration(System.currentTimeMillis());
        return builder;
    }
}
