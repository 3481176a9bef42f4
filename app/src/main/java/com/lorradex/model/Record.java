/*
 * Holds per-record state as public mutable fields, with getter and setter pairs in the usual Java
 * style. Each accessor first reads the static patch hook and asks AndroidInstantRuntime whether
 * that hook handles the method's key. If it does, the call is forwarded with this plus boxed
 * arguments, and the result is returned. Otherwise the accessor reads or writes the field
 * directly. No accessor validates, copies or relates values to one another, so every rule about
 * these fields lives with the callers.
 */
package com.lorradex.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import org.json.JSONObject;

import com.lorradex.annotation.VersionInfo;

/**
 * The fields are public and the accessors are unsynchronized, so a Record shared across threads
 * needs outside locking. Writes made straight to a field never pass through a patched setter.
 */
@VersionInfo(value = {0, 1, 261, 82})
public class Record {
    // Hot-patch hook: when a patch is installed, calls are dispatched to it instead
    private static transient IpChange $ipChange;

    // Flags start false. Only shown and unique have both a getter and a setter; enabled is set via
    // setEnabled or read from the field itself.
    public boolean shown;
    public boolean enabled;
    public boolean unique;

    // Every long field starts at 0 and accepts any value, negatives included, because the setters
    // store without range checks.
    public long hits;
    public long count;
    public long visits;
    public long deadline;
    public long startTime;

    public long total;
    public long expiry;
    public long quota;
    public long offset;
    public long pending;

    public long yield;
    public long joinTime;
    public long used;
    public long version;

    // The explicit zero matches the int default, so removing the initializer changes nothing.
    public int retries = 0;
    public int index = 0;

    // References start null, so the getters return null until a setter or a direct write assigns
    // them.
    public String label;
    public JSONObject extras;
    public JSONObject response;
    public JSONObject config;

    // Returns the stored JSONObject itself rather than a copy, so puts made through the result
    // change this record's config.
    public JSONObject getConfig() {
        IpChange $ipChange = Record.$ipChange;
        // The hook is read again on each call, so a patch installed later takes effect from the
        // next call.
        if (AndroidInstantRuntime.support($ipChange, "218306")) {
            // The patch's return value is cast without a check. Anything other than a JSONObject
            // or null raises ClassCastException here.
            return (JSONObject) $ipChange.ipc$dispatch("218306", new Object[]{this});
        }
        return this.config;
    }

    // Stores the reference as given, null included. Later changes to the caller's object therefore
    // show up through getConfig.
    public void setConfig(JSONObject jSONObject) {
        IpChange $ipChange = Record.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "218313")) {
            $ipChange.ipc$dispatch("218313", new Object[]{this, jSONObject});
            return;
        }
        this.config = jSONObject;
    }

    // Uses the same fallback pattern as the object getters, except that a patched result must be
    // unboxed.
    public long getVersion() {
        IpChange $ipChange = Record.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "218184")) {
            // A patch must return a Long here. A null return throws NullPointerException on
            // longValue(), and an Integer such as 5 throws ClassCastException.
            return ((Long) $ipChange.ipc$dispatch("218184", new Object[]{this})).longValue();
        }
        return this.version;
    }

    public void setVersion(long j) {
        IpChange $ipChange = Record.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "218319")) {
            // The long is boxed because ipc$dispatch takes an Object array, whose first slot is
            // this, followed by the arguments in order.
            $ipChange.ipc$dispatch("218319", new Object[]{this, new Long(j)});
            return;
        }
        this.version = j;
    }

    public long getJoinTime() {
        IpChange $ipChange = Record.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "218282")) {
            return ((Long) $ipChange.ipc$dispatch("218282", new Object[]{this})).longValue();
        }
        return this.joinTime;
    }

    // A patched setter returns right after dispatch, so the field stays unchanged unless the patch
    // itself writes it.
    public void setJoinTime(long j) {
        IpChange $ipChange = Record.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "218191")) {
            $ipChange.ipc$dispatch("218191", new Object[]{this, new Long(j)});
            return;
        }
        this.joinTime = j;
    }

    // Reads hits without changing it. Counting is up to callers, and two threads doing a get
    // followed by a set can lose an increment.
    public long getHits() {
        IpChange $ipChange = Record.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "218126")) {
            return ((Long) $ipChange.ipc$dispatch("218126", new Object[]{this})).longValue();
        }
        return this.hits;
    }

    public void setHits(long j) {
        IpChange $ipChange = Record.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "218285")) {
            $ipChange.ipc$dispatch("218285", new Object[]{this, new Long(j)});
            return;
        }
        this.hits = j;
    }

    // Returns startTime as stored; no unit or clock is applied here, so callers must agree on what
    // it holds.
    public long getStartTime() {
        IpChange $ipChange = Record.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "218257")) {
            return ((Long) $ipChange.ipc$dispatch("218257", new Object[]{this})).longValue();
        }
        return this.startTime;
    }

    public void setStartTime(long j) {
        IpChange $ipChange = Record.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "218130")) {
            $ipChange.ipc$dispatch("218130", new Object[]{this, new Long(j)});
            return;
        }
        this.startTime = j;
    }

    public long getCount() {
        IpChange $ipChange = Record.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "218173")) {
            return ((Long) $ipChange.ipc$dispatch("218173", new Object[]{this})).longValue();
        }
        return this.count;
    }

    // No relation to total, hits or any other counter is kept; each setter touches only its own
    // field.
    public void setCount(long j) {
        IpChange $ipChange = Record.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "218261")) {
            $ipChange.ipc$dispatch("218261", new Object[]{this, new Long(j)});
            return;
        }
        this.count = j;
    }

    public long getUsed() {
        IpChange $ipChange = Record.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "218239")) {
            return ((Long) $ipChange.ipc$dispatch("218239", new Object[]{this})).longValue();
        }
        return this.used;
    }

    // used is not checked against quota, so after this call used may exceed quota.
    public void setUsed(long j) {
        IpChange $ipChange = Record.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "218176")) {
            $ipChange.ipc$dispatch("218176", new Object[]{this, new Long(j)});
            return;
        }
        this.used = j;
    }

    // A patched Boolean result is unboxed with booleanValue(), so a null return throws
    // NullPointerException.
    public boolean isUnique() {
        IpChange $ipChange = Record.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "218264")) {
            return ((Boolean) $ipChange.ipc$dispatch("218264", new Object[]{this})).booleanValue();
        }
        return this.unique;
    }

    public void setUnique(boolean z) {
        IpChange $ipChange = Record.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "218326")) {
            // z is wrapped as a Boolean so that it fits the Object array passed to the patch.
            $ipChange.ipc$dispatch("218326", new Object[]{this, new Boolean(z)});
            return;
        }
        this.unique = z;
    }

    // Sets enabled. Code that needs to read the flag reads the public field.
    public void setEnabled(boolean z) {
        IpChange $ipChange = Record.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "218197")) {
            $ipChange.ipc$dispatch("218197", new Object[]{this, new Boolean(z)});
            return;
        }
        this.enabled = z;
    }

    public long getVisits() {
        IpChange $ipChange = Record.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "218108")) {
            return ((Long) $ipChange.ipc$dispatch("218108", new Object[]{this})).longValue();
        }
        return this.visits;
    }

    public void setVisits(long j) {
        IpChange $ipChange = Record.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "218243")) {
            $ipChange.ipc$dispatch("218243", new Object[]{this, new Long(j)});
            return;
        }
        this.visits = j;
    }

    public long getYield() {
        IpChange $ipChange = Record.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "218273")) {
            return ((Long) $ipChange.ipc$dispatch("218273", new Object[]{this})).longValue();
        }
        return this.yield;
    }

    public void setYield(long j) {
        IpChange $ipChange = Record.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "218268")) {
            $ipChange.ipc$dispatch("218268", new Object[]{this, new Long(j)});
            return;
        }
        this.yield = j;
    }

    // deadline is returned as stored; nothing here compares it with startTime, expiry or the
    // current time.
    public long getDeadline() {
        IpChange $ipChange = Record.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "218073")) {
            return ((Long) $ipChange.ipc$dispatch("218073", new Object[]{this})).longValue();
        }
        return this.deadline;
    }

    public void setDeadline(long j) {
        IpChange $ipChange = Record.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "218116")) {
            $ipChange.ipc$dispatch("218116", new Object[]{this, new Long(j)});
            return;
        }
        this.deadline = j;
    }

    // May return null, since label has no initializer.
    public String getLabel() {
        IpChange $ipChange = Record.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "218247")) {
            return (String) $ipChange.ipc$dispatch("218247", new Object[]{this});
        }
        return this.label;
    }

    // Accepts null or empty strings without any check.
    public void setLabel(String str) {
        IpChange $ipChange = Record.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "218334")) {
            $ipChange.ipc$dispatch("218334", new Object[]{this, str});
            return;
        }
        this.label = str;
    }

    public boolean isShown() {
        IpChange $ipChange = Record.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "218137")) {
            return ((Boolean) $ipChange.ipc$dispatch("218137", new Object[]{this})).booleanValue();
        }
        return this.shown;
    }

    public void setShown(boolean z) {
        IpChange $ipChange = Record.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "218292")) {
            $ipChange.ipc$dispatch("218292", new Object[]{this, new Boolean(z)});
            return;
        }
        this.shown = z;
    }

    public long getOffset() {
        IpChange $ipChange = Record.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "218158")) {
            return ((Long) $ipChange.ipc$dispatch("218158", new Object[]{this})).longValue();
        }
        return this.offset;
    }

    public void setOffset(long j) {
        IpChange $ipChange = Record.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "218278")) {
            $ipChange.ipc$dispatch("218278", new Object[]{this, new Long(j)});
            return;
        }
        this.offset = j;
    }

    public long getPending() {
        IpChange $ipChange = Record.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "218219")) {
            return ((Long) $ipChange.ipc$dispatch("218219", new Object[]{this})).longValue();
        }
        return this.pending;
    }

    public void setPending(long j) {
        IpChange $ipChange = Record.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "218083")) {
            $ipChange.ipc$dispatch("218083", new Object[]{this, new Long(j)});
            return;
        }
        this.pending = j;
    }

    public long getExpiry() {
        IpChange $ipChange = Record.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "218231")) {
            return ((Long) $ipChange.ipc$dispatch("218231", new Object[]{this})).longValue();
        }
        return this.expiry;
    }

    public void setExpiry(long j) {
        IpChange $ipChange = Record.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "218251")) {
            $ipChange.ipc$dispatch("218251", new Object[]{this, new Long(j)});
            return;
        }
        this.expiry = j;
    }

    public long getTotal() {
        IpChange $ipChange = Record.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "218098")) {
            return ((Long) $ipChange.ipc$dispatch("218098", new Object[]{this})).longValue();
        }
        return this.total;
    }

    public void setTotal(long j) {
        IpChange $ipChange = Record.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "218143")) {
            $ipChange.ipc$dispatch("218143", new Object[]{this, new Long(j)});
            return;
        }
        this.total = j;
    }

    public long getQuota() {
        IpChange $ipChange = Record.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "218150")) {
            return ((Long) $ipChange.ipc$dispatch("218150", new Object[]{this})).longValue();
        }
        return this.quota;
    }

    public void setQuota(long j) {
        IpChange $ipChange = Record.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "218163")) {
            $ipChange.ipc$dispatch("218163", new Object[]{this, new Long(j)});
            return;
        }
        this.quota = j;
    }

    // A patch must return an Integer here. A Long fails the cast even for a small value such as 3.
    public int getRetries() {
        IpChange $ipChange = Record.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "218235")) {
            return ((Integer) $ipChange.ipc$dispatch("218235", new Object[]{this})).intValue();
        }
        return this.retries;
    }

    // Stores any int, including negatives; nothing here bounds retries or resets it.
    public void setRetries(int i) {
        IpChange $ipChange = Record.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "218347")) {
            $ipChange.ipc$dispatch("218347", new Object[]{this, new Integer(i)});
            return;
        }
        this.retries = i;
    }

    public int getIndex() {
        IpChange $ipChange = Record.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "218359")) {
            return ((Integer) $ipChange.ipc$dispatch("218359", new Object[]{this})).intValue();
        }
        return this.index;
    }

    // index is not checked against any list size, so callers must range-check it before using it.
    public void setIndex(int i) {
        IpChange $ipChange = Record.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "218205")) {
            $ipChange.ipc$dispatch("218205", new Object[]{this, new Integer(i)});
            return;
        }
        this.index = i;
    }

    // Like getConfig, returns the live object rather than a copy.
    public JSONObject getExtras() {
        IpChange $ipChange = Record.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "218300")) {
            return (JSONObject) $ipChange.ipc$dispatch("218300", new Object[]{this});
        }
        return this.extras;
    }

    public void setExtras(JSONObject jSONObject) {
        IpChange $ipChange = Record.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "218213")) {
            $ipChange.ipc$dispatch("218213", new Object[]{this, jSONObject});
            return;
        }
        this.extras = jSONObject;
    }

    public JSONObject getResponse() {
        IpChange $ipChange = Record.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "218226")) {
            return (JSONObject) $ipChange.ipc$dispatch("218226", new Object[]{this});
        }
        return this.response;
    }

    // Stores the reference without parsing or validating its contents, and passing null clears the
    // field.
    public void setResponse(JSONObject jSONObject) {
        IpChange $ipChange = Record.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "218296")) {
            $ipChange.ipc$dispatch("218296", new Object[]{this, jSONObject});
            return;
        }
        this.response = jSONObject;
    }
}
