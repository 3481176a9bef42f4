/*
 * Tracks one event: identifying strings, a property map, a wall-clock begin time and a measured
 * duration, and turns them into a flat string map for logging. The setters for the uef biz, id and
 * phase also copy their value into the properties under fixed keys, and updateProperties both
 * merges a map and derives the spm from it. begin() stamps the start times once, and end()
 * computes the duration from the elapsed-realtime origin that begin() set, so begin must run first
 * for a duration to be measured. build() copies the properties, strips the reserved log fields
 * from the copy, then fills those fields from the event's own fields; it returns null when eventId
 * is blank.
 */
package com.ralrolia.android.uef;

import android.os.SystemClock;

import com.alibaba.analytics.core.model.LogField;
import com.alibaba.analytics.utils.StringUtils;
import com.ralrolia.android.ltracker.utils.SpmUtils;
import com.ralrolia.android.uef.utils.Utils;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class UEFEvent implements Serializable {
    /**
     * Static and transient, so it is never written out with an event; every method reads it first
     * and, when the runtime reports support for that method's id, hands the call to it and skips
     * its own body.
     */
    private static transient IpChange $ipChange;
    public static final String KEY_UEF_APPKEY = "_UEF_APPKEY_";
    public static final String KEY_UEF_APPVERSION = "_UEF_APPVERSION_";
    public static final String KEY_UEF_CITY_ID = "city_id";
    public static final String KEY_UEF_DEFAULT_PAGENAME = "UEF";
    public static final String KEY_UEF_DISTRICT_ID = "district_id";
    public static final String KEY_UEF_SESSION_ID = "_UEF_SESSION_ID_";
    public static final String KEY_UEF_USER_ID = "user_id";
    public String arg1;
    public String arg2;
    private String bizId;
    /**
     * Wall-clock start in epoch milliseconds; 0 means not begun, and build() writes it as both the
     * record timestamp and ARG3.
     */
    private long beginTime;
    /**
     * Milliseconds on the elapsed-realtime clock; 0 means not measured, and end() fills it only
     * while it is still not positive.
     */
    private long duration;
    /**
     * Origin for the duration, taken from SystemClock.elapsedRealtime, which is monotonic, so
     * wall-clock changes during the event do not skew the measured duration.
     */
    private long duringTimeBegin;
    public String eventId;
    private String key;
    /**
     * Held weakly, so an event does not keep its context object reachable; getContext returns null
     * once the object has been collected.
     */
    private WeakReference<Object> mContextWeakReference;
    public String pageName;
    /**
     * Guarded by the instance lock in the synchronized methods; getProperties and build hand out
     * copies rather than this map.
     */
    public Map<String, String> properties;
    private String scene;
    public String spm;
    /**
     * Defaults to true; the tracker sends a log when the event ends only while this is set.
     */
    private boolean toLog;

    public String uefBiz;

    public String uefId;

    public String uefPhase;

    /**
     * An event built this way has no key, and the tracker's beginEvent ignores events whose key is
     * empty.
     */
    public UEFEvent() {
        this.beginTime = 0;
        this.duringTimeBegin = 0;
        this.duration = 0;
        this.properties = new HashMap(16);
        this.toLog = true;
    }

    /**
     * The key is what the tracker stores the event under between begin and end.
     */
    public UEFEvent(String str) {
        this.beginTime = 0;
        this.duringTimeBegin = 0;
        this.duration = 0;
        this.properties = new HashMap(16);
        this.toLog = true;
        this.key = str;
    }

    public String getKey() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93861")) {
            return (String) ipChange.ipc$dispatch("93861", new Object[]{this});
        }
        return this.key;
    }

    public void setContext(Object obj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93967")) {
            ipChange.ipc$dispatch("93967", new Object[]{this, obj});
        } else if (obj == null) {
            this.mContextWeakReference = null;
        } else {
            this.mContextWeakReference = new WeakReference<>(obj);
        }
    }

    public Object getContext() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93844")) {
            return ipChange.ipc$dispatch("93844", new Object[]{this});
        }
        WeakReference<Object> weakReference = this.mContextWeakReference;
        if (weakReference == null) {
            return null;
        }
        // Null once the referent has been collected.
        return weakReference.get();
    }

    public void setScene(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93994")) {
            ipChange.ipc$dispatch("93994", new Object[]{this, str});
            return;
        }
        this.scene = str;
    }

    public String getScene() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93887")) {
            return (String) ipChange.ipc$dispatch("93887", new Object[]{this});
        }
        return this.scene;
    }

    public void setBizId(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93957")) {
            ipChange.ipc$dispatch("93957", new Object[]{this, str});
            return;
        }
        this.bizId = str;
    }

    public String getBizId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93834")) {
            return (String) ipChange.ipc$dispatch("93834", new Object[]{this});
        }
        return this.bizId;
    }

    public String getEventId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93856")) {
            return (String) ipChange.ipc$dispatch("93856", new Object[]{this});
        }
        return this.eventId;
    }

    public void setEventId(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93984")) {
            ipChange.ipc$dispatch("93984", new Object[]{this, str});
            return;
        }
        this.eventId = str;
    }

    public String getPageName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93875")) {
            return (String) ipChange.ipc$dispatch("93875", new Object[]{this});
        }
        return this.pageName;
    }

    public void setPageName(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93988")) {
            ipChange.ipc$dispatch("93988", new Object[]{this, str});
            return;
        }
        this.pageName = str;
    }

    public String getArg1() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93810")) {
            return (String) ipChange.ipc$dispatch("93810", new Object[]{this});
        }
        return this.arg1;
    }

    public void setArg1(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93935")) {
            ipChange.ipc$dispatch("93935", new Object[]{this, str});
            return;
        }
        this.arg1 = str;
    }

    public String getArg2() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93818")) {
            return (String) ipChange.ipc$dispatch("93818", new Object[]{this});
        }
        return this.arg2;
    }

    public void setArg2(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93942")) {
            ipChange.ipc$dispatch("93942", new Object[]{this, str});
            return;
        }
        this.arg2 = str;
    }

    public long getDuration() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93851")) {
            return ((Long) ipChange.ipc$dispatch("93851", new Object[]{this})).longValue();
        }
        return this.duration;
    }

    public void setDuration(long j) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93974")) {
            ipChange.ipc$dispatch("93974", new Object[]{this, Long.valueOf(j)});
            return;
        }
        this.duration = j;
    }

    public String getUefBiz() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93909")) {
            return (String) ipChange.ipc$dispatch("93909", new Object[]{this});
        }
        return this.uefBiz;
    }

    public void setUefBiz(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94015")) {
            ipChange.ipc$dispatch("94015", new Object[]{this, str});
            return;
        }
        this.uefBiz = str;
        // Mirrors the value into the properties so build() includes it; a null value leaves any
        // earlier "_uef_biz" entry in place, because updateProperty skips nulls.
        updateProperty("_uef_biz", str);
    }

    public String getUefId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93921")) {
            return (String) ipChange.ipc$dispatch("93921", new Object[]{this});
        }
        return this.uefId;
    }

    public void setUefId(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94021")) {
            ipChange.ipc$dispatch("94021", new Object[]{this, str});
            return;
        }
        this.uefId = str;
        // Same mirroring as setUefBiz, under "_uef_id".
        updateProperty("_uef_id", str);
    }

    public String getUefPhase() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93930")) {
            return (String) ipChange.ipc$dispatch("93930", new Object[]{this});
        }
        return this.uefPhase;
    }

    public void setUefPhase(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94034")) {
            ipChange.ipc$dispatch("94034", new Object[]{this, str});
            return;
        }
        this.uefPhase = str;
        // Same mirroring as setUefBiz, under "_uef_phase".
        updateProperty("_uef_phase", str);
    }

    /**
     * Ignores an empty key or a null value and overwrites an existing key; synchronized with build
     * and getProperties so that a copy is never taken while the map is being changed.
     */
    public synchronized void updateProperty(String str, String str2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94057")) {
            ipChange.ipc$dispatch("94057", new Object[]{this, str, str2});
        } else if (!StringUtils.isEmpty(str) && str2 != null) {
            this.properties.put(str, str2);
        }
    }

    public synchronized void updateProperties(Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94048")) {
            ipChange.ipc$dispatch("94048", new Object[]{this, map});
        } else if (map != null) {
            for (Map.Entry<String, String> next : map.entrySet()) {
                Object key2 = next.getKey();
                Object value = next.getValue();
                // Checked at run time because generics are erased, so a raw map passed in can
                // still hold non-String keys or values; such entries are skipped.
                if ((key2 instanceof String) && (value instanceof String)) {
                    updateProperty((String) key2, (String) value);
                }
            }
            // A value that is not blank is reduced by SpmUtils.getPageSpmBySpmId; a blank or
            // absent value passes through unchanged, possibly null.
            String str = map.get("spm-cnt");
            if (StringUtils.isNotBlank(str)) {
                str = SpmUtils.getPageSpmBySpmId(str);
            }
            // Events from source 2001 always take the page spm; others prefer an explicit "spm" argument
            String valueFromArgs = str;
            // For example, with "spm-cnt" present and an "spm" found by Utils.getValueFromArgs, a
            // source event id of "2001" keeps the value derived from "spm-cnt", while any other id
            // takes the "spm" argument.
            if (!"2001".equals(map.get("_uef_source_event_id"))) {
                String spmFromArgs = Utils.getValueFromArgs("spm", map);
                if (StringUtils.isNotBlank(spmFromArgs)) {
                    valueFromArgs = spmFromArgs;
                }
            }
            // spm is overwritten on every call with a non-null map, even with null when neither
            // source yields a value.
            setSpm(valueFromArgs);
        }
    }

    public synchronized Map<String, String> getProperties() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93882")) {
            return (Map) ipChange.ipc$dispatch("93882", new Object[]{this});
        }
        // Returns a copy, so callers can change the result without affecting the event.
        return new HashMap(this.properties);
    }

    public long getBeginTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93829")) {
            return ((Long) ipChange.ipc$dispatch("93829", new Object[]{this})).longValue();
        }
        return this.beginTime;
    }

    public void setBeginTime(long j) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93945")) {
            ipChange.ipc$dispatch("93945", new Object[]{this, Long.valueOf(j)});
            return;
        }
        this.beginTime = j;
    }

    public void setToLog(boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94005")) {
            ipChange.ipc$dispatch("94005", new Object[]{this, Boolean.valueOf(z)});
            return;
        }
        this.toLog = z;
    }

    public boolean getToLog() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93898")) {
            return ((Boolean) ipChange.ipc$dispatch("93898", new Object[]{this})).booleanValue();
        }
        return this.toLog;
    }

    public String getSpm() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93891")) {
            return (String) ipChange.ipc$dispatch("93891", new Object[]{this});
        }
        return this.spm;
    }

    public void setSpm(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94001")) {
            ipChange.ipc$dispatch("94001", new Object[]{this, str});
            return;
        }
        this.spm = str;
    }

    void begin() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93772")) {
            ipChange.ipc$dispatch("93772", new Object[]{this});
            return;
        }
        // Each time is stamped only while unset, so a begin time preset through setBeginTime, or
        // one stamped by an earlier begin(), is kept.
        if (this.beginTime <= 0) {
            this.beginTime = System.currentTimeMillis();
        }
        if (this.duringTimeBegin <= 0) {
            this.duringTimeBegin = SystemClock.elapsedRealtime();
        }
    }

    void end() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93803")) {
            ipChange.ipc$dispatch("93803", new Object[]{this});
            return;
        }
        // An event that was never begun keeps a duration of 0.
        if (this.beginTime <= 0) {
            return;
        }
        // A duration already set through setDuration is kept; for example, an origin of 10000 and
        // an end at 10350 on the elapsed clock give 350.
        if (this.duration <= 0) {
            this.duration = SystemClock.elapsedRealtime() - this.duringTimeBegin;
        }
    }

    /**
     * A null result for a blank eventId makes the tracker's sendLog skip the event.
     */
    public synchronized Map<String, String> build() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93779")) {
            return (Map) ipChange.ipc$dispatch("93779", new Object[]{this});
        } else if (StringUtils.isBlank(this.eventId)) {
            return null;
        } else {
            Map<String, String> hashMap = new HashMap<>(this.properties);
            hashMap.put("_uef_callback_label_", "1");
            // Put even when spm is null, since HashMap accepts null values.
            hashMap.put("_uef_spm", this.spm);
            // Order matters: the reserved fields copied from the properties are removed first, so
            // that only the event's own fields fill them in translateFieldsName.
            dropAllIllegalFields(hashMap);
            translateFieldsName(hashMap);
            return hashMap;
        }
    }

    private void dropAllIllegalFields(Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93786")) {
            ipChange.ipc$dispatch("93786", new Object[]{this, map});
        } else if (map != null) {
            // Removes the page, event id and ARG1, ARG2, ARG3 and ARGS entries that a caller may
            // have placed among the properties.
            map.remove(LogField.PAGE.toString());
            map.remove(LogField.EVENTID.toString());
            map.remove(LogField.ARG1.toString());
            map.remove(LogField.ARG2.toString());
            map.remove(LogField.ARG3.toString());
            map.remove(LogField.ARGS.toString());
        }
    }

    private void translateFieldsName(Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94036")) {
            ipChange.ipc$dispatch("94036", new Object[]{this, map});
        } else if (map != null) {
            // Each of these four fields is written only when set, so a null field leaves the entry
            // absent after dropAllIllegalFields.
            if (this.eventId != null) {
                map.put(LogField.EVENTID.toString(), "" + this.eventId);
            }
            if (this.pageName != null) {
                map.put(LogField.PAGE.toString(), this.pageName);
            }
            if (this.arg1 != null) {
                map.put(LogField.ARG1.toString(), this.arg1);
            }
            if (this.arg2 != null) {
                map.put(LogField.ARG2.toString(), this.arg2);
            }
            // Written even when beginTime is 0, so an event that was never begun records "0" for
            // both entries.
            map.put(LogField.RECORD_TIMESTAMP.toString(), "" + this.beginTime);
            map.put(LogField.ARG3.toString(), "" + this.beginTime);
        }
    }
}
