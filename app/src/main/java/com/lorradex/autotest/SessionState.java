/*
 * Holds the mutable state of one session as plain public fields: timestamps and sizes as longs,
 * counters and indices as ints, three flags, two strings, one double and a JSONObject payload.
 * Almost every field has a getter and setter, and every accessor asks
 * AndroidInstantRuntime.support whether the static $ipChange handles that accessor's own string
 * id. If it does, the call goes to ipc$dispatch with this instance, plus the boxed argument for
 * setters, and the field is left alone; otherwise the field is read or written directly. Because
 * the fields are public, code that uses them directly bypasses the dispatch, so a hook only sees
 * calls made through the methods. No call order is required: a fresh instance is usable at once,
 * with priority 1, syncEnabled true, closing false and everything else at Java's zero, false or
 * null defaults.
 */
package com.lorradex.autotest;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import com.lorradex.annotation.VersionInfo;
import org.json.JSONObject;

/**
 * Attaches a four-element int array to the class; no code in this class reads it.
 */
@VersionInfo({0, 1, 347, 599})
public class SessionState {

    // patch hook; each accessor dispatches through it when it supports that accessor
    private static transient IpChange $ipChange;

    // This and the other long fields start at 0. No accessor checks ranges, so negative or
    // oversized values are stored exactly as given.
    public long hitUntil;

    public long nextEvent;

    public long justUntil;

    public long version;

    // Only a setter exists in this class, so this value can be read back only through the public
    // field.
    public long lastSeen;

    public long keepAliveValue;

    public int count;

    // Starts null, like name. The getter returns whatever reference was stored last, null
    // included.
    public String keyName;

    public boolean paused;

    public long amountRead;

    public long sampleAt;

    public long startTime;

    public boolean batteryAlert;

    public long opened;

    public long windowSize;

    public long offset;

    // Starts at 1 rather than 0. With no hook, new SessionState().getPriority() returns 1 until a
    // setter call or direct assignment changes it.
    public int priority = 1;

    public long maxResponse;

    public int pageQuota;

    // The only floating-point field. Its accessors box it as Double, so a hook must return a
    // Double for the getter.
    public double elapsed;

    public int queueAhead;

    public long expiresAt;

    public long retryAt;

    public int uploadQueue;

    public long sentBytes;

    public long buffer;

    public long zoneOffset;

    // No accessor exists for this flag in this class; it is read and written only through the
    // public field and starts false.
    public boolean closing = false;

    public long jitter;

    public int gainIndex;

    // Starts true, so a fresh instance answers isSyncEnabled() with true unless a hook handles
    // that getter's id.
    public boolean syncEnabled = true;

    public long goalLimit;

    public int unit;

    public String name;

    public long tick;

    // Holds a reference, not a copy. setPayload stores the caller's JSONObject, and getPayload
    // hands back that same object, so a change made through one reference is visible through the
    // other. Null until set.
    public JSONObject payload;

    // When the hook supports "194905", the dispatch result is cast to Integer and unboxed. A null
    // result throws NullPointerException and a non-Integer result throws ClassCastException,
    // rather than falling back to the field.
    public int getUnit() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "194905")) {
            return ((Integer) change.ipc$dispatch("194905", new Object[]{this})).intValue();
        }
        // Reached only when support returns false. It returns the value last stored by setUnit or
        // by direct assignment to the public field.
        return this.unit;
    }

    // Either the hook receives the boxed value or the field is written, never both. After a
    // dispatched call, unit keeps its earlier value unless the hook itself assigns it.
    public void setUnit(int unit) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "194918")) {
            change.ipc$dispatch("194918", new Object[]{this, Integer.valueOf(unit)});
            return;
        }
        this.unit = unit;
    }

    public int getGainIndex() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "194487")) {
            return ((Integer) change.ipc$dispatch("194487", new Object[]{this})).intValue();
        }
        return this.gainIndex;
    }

    public void setGainIndex(int gainIndex) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "194502")) {
            change.ipc$dispatch("194502", new Object[]{this, Integer.valueOf(gainIndex)});
            return;
        }
        this.gainIndex = gainIndex;
    }

    public int getUploadQueue() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "194844")) {
            return ((Integer) change.ipc$dispatch("194844", new Object[]{this})).intValue();
        }
        return this.uploadQueue;
    }

    public void setUploadQueue(int uploadQueue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "194854")) {
            change.ipc$dispatch("194854", new Object[]{this, Integer.valueOf(uploadQueue)});
            return;
        }
        this.uploadQueue = uploadQueue;
    }

    // The getter and setter check different ids, so a hook can take one without the other.
    public int getCount() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "194382")) {
            return ((Integer) change.ipc$dispatch("194382", new Object[]{this})).intValue();
        }
        return this.count;
    }

    // For example, if only "194388" is supported, setCount(3) is forwarded and the field stays at
    // its old value, say 0. A following getCount() is not dispatched, so it still returns 0.
    public void setCount(int count) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "194388")) {
            change.ipc$dispatch("194388", new Object[]{this, Integer.valueOf(count)});
            return;
        }
        this.count = count;
    }

    // Long getters cast the dispatch result to Long. A hook that returns an Integer fails with
    // ClassCastException even when the number would fit in a long.
    public long getStartTime() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "194770")) {
            return ((Long) change.ipc$dispatch("194770", new Object[]{this})).longValue();
        }
        return this.startTime;
    }

    // The argument is boxed with Long.valueOf before dispatch, so the hook receives a Long in slot
    // 1 of the array, with this instance in slot 0.
    public void setStartTime(long startTime) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "194920")) {
            change.ipc$dispatch("194920", new Object[]{this, Long.valueOf(startTime)});
            return;
        }
        this.startTime = startTime;
    }

    public long getKeepAliveValue() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "194456")) {
            return ((Long) change.ipc$dispatch("194456", new Object[]{this})).longValue();
        }
        return this.keepAliveValue;
    }

    public void setKeepAliveValue(long keepAliveValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "194515")) {
            change.ipc$dispatch("194515", new Object[]{this, Long.valueOf(keepAliveValue)});
            return;
        }
        this.keepAliveValue = keepAliveValue;
    }

    public long getOffset() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "194643")) {
            return ((Long) change.ipc$dispatch("194643", new Object[]{this})).longValue();
        }
        return this.offset;
    }

    public void setOffset(long offset) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "194863")) {
            change.ipc$dispatch("194863", new Object[]{this, Long.valueOf(offset)});
            return;
        }
        this.offset = offset;
    }

    public int getPageQuota() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "194800")) {
            return ((Integer) change.ipc$dispatch("194800", new Object[]{this})).intValue();
        }
        return this.pageQuota;
    }

    public void setPageQuota(int pageQuota) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "194775")) {
            change.ipc$dispatch("194775", new Object[]{this, Integer.valueOf(pageQuota)});
            return;
        }
        this.pageQuota = pageQuota;
    }

    // The result must be a Double; a Float or Long from the hook throws ClassCastException at this
    // cast.
    public double getElapsed() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "194357")) {
            return ((Double) change.ipc$dispatch("194357", new Object[]{this})).doubleValue();
        }
        return this.elapsed;
    }

    // Setting NaN or an infinity is accepted unchanged; nothing here compares or rounds the value.
    public void setElapsed(double elapsed) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "194926")) {
            change.ipc$dispatch("194926", new Object[]{this, Double.valueOf(elapsed)});
            return;
        }
        this.elapsed = elapsed;
    }

    // Object getters cast without unboxing, so a null dispatch result comes back as null instead
    // of throwing, unlike the numeric and boolean getters.
    public String getKeyName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "194824")) {
            return (String) change.ipc$dispatch("194824", new Object[]{this});
        }
        return this.keyName;
    }

    // The string is passed to the hook unchanged, null included, since it needs no boxing.
    public void setKeyName(String keyName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "194934")) {
            change.ipc$dispatch("194934", new Object[]{this, keyName});
            return;
        }
        this.keyName = keyName;
    }

    // The dispatch result must be a JSONObject or null; any other type throws ClassCastException.
    public JSONObject getPayload() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "194300")) {
            return (JSONObject) change.ipc$dispatch("194300", new Object[]{this});
        }
        return this.payload;
    }

    // Stores the reference itself, so later edits the caller makes to the same JSONObject show up
    // in this state.
    public void setPayload(JSONObject payload) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "194936")) {
            change.ipc$dispatch("194936", new Object[]{this, payload});
            return;
        }
        this.payload = payload;
    }

    // Tests the negated support result and returns the field first. The outcome is the same as in
    // the other getters; only the branch order differs.
    public long getZoneOffset() {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "194742")) {
            return this.zoneOffset;
        }
        return ((Long) change.ipc$dispatch("194742", new Object[]{this})).longValue();
    }

    public void setZoneOffset(long zoneOffset) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "194397")) {
            change.ipc$dispatch("194397", new Object[]{this, Long.valueOf(zoneOffset)});
            return;
        }
        this.zoneOffset = zoneOffset;
    }

    public long getExpiresAt() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "194410")) {
            return ((Long) change.ipc$dispatch("194410", new Object[]{this})).longValue();
        }
        return this.expiresAt;
    }

    // Stores the value as given; nothing here compares it with retryAt, startTime or any other
    // long field.
    public void setExpiresAt(long expiresAt) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "194783")) {
            change.ipc$dispatch("194783", new Object[]{this, Long.valueOf(expiresAt)});
            return;
        }
        this.expiresAt = expiresAt;
    }

    public long getOpened() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "194444")) {
            return ((Long) change.ipc$dispatch("194444", new Object[]{this})).longValue();
        }
        return this.opened;
    }

    public void setOpened(long opened) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "194463")) {
            change.ipc$dispatch("194463", new Object[]{this, Long.valueOf(opened)});
            return;
        }
        this.opened = opened;
    }

    public long getRetryAt() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "194542")) {
            return ((Long) change.ipc$dispatch("194542", new Object[]{this})).longValue();
        }
        return this.retryAt;
    }

    public void setRetryAt(long retryAt) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "194657")) {
            change.ipc$dispatch("194657", new Object[]{this, Long.valueOf(retryAt)});
            return;
        }
        this.retryAt = retryAt;
    }

    public long getWindowSize() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "194564")) {
            return ((Long) change.ipc$dispatch("194564", new Object[]{this})).longValue();
        }
        return this.windowSize;
    }

    public void setWindowSize(long windowSize) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "194807")) {
            change.ipc$dispatch("194807", new Object[]{this, Long.valueOf(windowSize)});
            return;
        }
        this.windowSize = windowSize;
    }

    // Returns the stored total as is; nothing in this class adds to it.
    public long getAmountRead() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "194331")) {
            return ((Long) change.ipc$dispatch("194331", new Object[]{this})).longValue();
        }
        return this.amountRead;
    }

    // Replaces the value rather than adding to it. To grow a running total, a caller reads, adds
    // and writes back: a stored 100 plus a read of 50 becomes setAmountRead(150).
    public void setAmountRead(long amountRead) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "194364")) {
            change.ipc$dispatch("194364", new Object[]{this, Long.valueOf(amountRead)});
            return;
        }
        this.amountRead = amountRead;
    }

    public long getSampleAt() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "194429")) {
            return ((Long) change.ipc$dispatch("194429", new Object[]{this})).longValue();
        }
        return this.sampleAt;
    }

    public void setSampleAt(long sampleAt) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "194834")) {
            change.ipc$dispatch("194834", new Object[]{this, Long.valueOf(sampleAt)});
            return;
        }
        this.sampleAt = sampleAt;
    }

    public long getBuffer() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "194588")) {
            return ((Long) change.ipc$dispatch("194588", new Object[]{this})).longValue();
        }
        return this.buffer;
    }

    public void setBuffer(long buffer) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "194310")) {
            change.ipc$dispatch("194310", new Object[]{this, Long.valueOf(buffer)});
            return;
        }
        this.buffer = buffer;
    }

    public long getNextEvent() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "194946")) {
            return ((Long) change.ipc$dispatch("194946", new Object[]{this})).longValue();
        }
        return this.nextEvent;
    }

    public void setNextEvent(long nextEvent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "194750")) {
            change.ipc$dispatch("194750", new Object[]{this, Long.valueOf(nextEvent)});
            return;
        }
        this.nextEvent = nextEvent;
    }

    public long getHitUntil() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "194890")) {
            return ((Long) change.ipc$dispatch("194890", new Object[]{this})).longValue();
        }
        return this.hitUntil;
    }

    public void setHitUntil(long hitUntil) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "194416")) {
            change.ipc$dispatch("194416", new Object[]{this, Long.valueOf(hitUntil)});
            return;
        }
        this.hitUntil = hitUntil;
    }

    // Of the two accessors a field would usually have, only the setter exists for lastSeen. A hook
    // can intercept writes through this method but never reads.
    public void setLastSeen(long lastSeen) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "194450")) {
            change.ipc$dispatch("194450", new Object[]{this, Long.valueOf(lastSeen)});
            return;
        }
        this.lastSeen = lastSeen;
    }

    // Uses the same inverted branch order as getZoneOffset. When dispatched, the result is cast to
    // Boolean and unboxed, so a null result throws NullPointerException.
    public boolean isSyncEnabled() {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "194557")) {
            return this.syncEnabled;
        }
        return ((Boolean) change.ipc$dispatch("194557", new Object[]{this})).booleanValue();
    }

    // The flag is boxed with Boolean.valueOf before dispatch. If the hook handles "194940",
    // syncEnabled keeps its current value, initially true.
    public void setSyncEnabled(boolean syncEnabled) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "194940")) {
            change.ipc$dispatch("194940", new Object[]{this, Boolean.valueOf(syncEnabled)});
            return;
        }
        this.syncEnabled = syncEnabled;
    }

    public int getQueueAhead() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "194625")) {
            return ((Integer) change.ipc$dispatch("194625", new Object[]{this})).intValue();
        }
        return this.queueAhead;
    }

    public void setQueueAhead(int queueAhead) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "194468")) {
            change.ipc$dispatch("194468", new Object[]{this, Integer.valueOf(queueAhead)});
            return;
        }
        this.queueAhead = queueAhead;
    }

    // Returns the stored long only; it is not linked to the class annotation's array.
    public long getVersion() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "194883")) {
            return ((Long) change.ipc$dispatch("194883", new Object[]{this})).longValue();
        }
        return this.version;
    }

    public void setVersion(long version) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "194548")) {
            change.ipc$dispatch("194548", new Object[]{this, Long.valueOf(version)});
            return;
        }
        this.version = version;
    }

    public long getJitter() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "194289")) {
            return ((Long) change.ipc$dispatch("194289", new Object[]{this})).longValue();
        }
        return this.jitter;
    }

    public void setJitter(long jitter) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "194572")) {
            change.ipc$dispatch("194572", new Object[]{this, Long.valueOf(jitter)});
            return;
        }
        this.jitter = jitter;
    }

    public long getGoalLimit() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "194631")) {
            return ((Long) change.ipc$dispatch("194631", new Object[]{this})).longValue();
        }
        return this.goalLimit;
    }

    public void setGoalLimit(long goalLimit) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "194344")) {
            change.ipc$dispatch("194344", new Object[]{this, Long.valueOf(goalLimit)});
            return;
        }
        this.goalLimit = goalLimit;
    }

    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "194615")) {
            return (String) change.ipc$dispatch("194615", new Object[]{this});
        }
        return this.name;
    }

    public void setName(String name) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "194526")) {
            change.ipc$dispatch("194526", new Object[]{this, name});
            return;
        }
        this.name = name;
    }

    public long getMaxResponse() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "194471")) {
            return ((Long) change.ipc$dispatch("194471", new Object[]{this})).longValue();
        }
        return this.maxResponse;
    }

    public void setMaxResponse(long maxResponse) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "194434")) {
            change.ipc$dispatch("194434", new Object[]{this, Long.valueOf(maxResponse)});
            return;
        }
        this.maxResponse = maxResponse;
    }

    public long getSentBytes() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "194403")) {
            return ((Long) change.ipc$dispatch("194403", new Object[]{this})).longValue();
        }
        return this.sentBytes;
    }

    // Like setAmountRead, this overwrites the stored count instead of accumulating it, so
    // concurrent read-add-write sequences from two threads can lose one update.
    public void setSentBytes(long sentBytes) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "194601")) {
            change.ipc$dispatch("194601", new Object[]{this, Long.valueOf(sentBytes)});
            return;
        }
        this.sentBytes = sentBytes;
    }

    public long getTick() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "194373")) {
            return ((Long) change.ipc$dispatch("194373", new Object[]{this})).longValue();
        }
        return this.tick;
    }

    // Stores any long, including negative values; nothing here checks that a new tick is later
    // than the stored one.
    public void setTick(long tick) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "194948")) {
            change.ipc$dispatch("194948", new Object[]{this, Long.valueOf(tick)});
            return;
        }
        this.tick = tick;
    }

    public long getJustUntil() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "194476")) {
            return ((Long) change.ipc$dispatch("194476", new Object[]{this})).longValue();
        }
        return this.justUntil;
    }

    public void setJustUntil(long justUntil) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "194895")) {
            change.ipc$dispatch("194895", new Object[]{this, Long.valueOf(justUntil)});
            return;
        }
        this.justUntil = justUntil;
    }

    // Inverted branch order again. Without a supporting hook it returns the field, which starts
    // false.
    public boolean isPaused() {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "194708")) {
            return this.paused;
        }
        return ((Boolean) change.ipc$dispatch("194708", new Object[]{this})).booleanValue();
    }

    public void setPaused(boolean paused) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "194532")) {
            change.ipc$dispatch("194532", new Object[]{this, Boolean.valueOf(paused)});
            return;
        }
        this.paused = paused;
    }

    // The default of 1 holds only on the direct path. If "194762" is supported, the hook's Integer
    // is returned whatever the field contains.
    public int getPriority() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "194762")) {
            return ((Integer) change.ipc$dispatch("194762", new Object[]{this})).intValue();
        }
        return this.priority;
    }

    // If "194685" is supported but "194762" is not, setPriority(5) is forwarded, the field stays
    // 1, and getPriority() still returns 1.
    public void setPriority(int priority) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "194685")) {
            change.ipc$dispatch("194685", new Object[]{this, Integer.valueOf(priority)});
            return;
        }
        this.priority = priority;
    }

    // Same shape as isPaused. The field starts false, and a dispatched result must be a non-null
    // Boolean.
    public boolean isBatteryAlert() {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "194559")) {
            return this.batteryAlert;
        }
        return ((Boolean) change.ipc$dispatch("194559", new Object[]{this})).booleanValue();
    }

    // The last accessor follows the same rule: on the dispatched path the hook owns the write, and
    // on the direct path the field takes the new value at once.
    public void setBatteryAlert(boolean batteryAlert) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "194875")) {
            change.ipc$dispatch("194875", new Object[]{this, Boolean.valueOf(batteryAlert)});
            return;
        }
        this.batteryAlert = batteryAlert;
    }
}
