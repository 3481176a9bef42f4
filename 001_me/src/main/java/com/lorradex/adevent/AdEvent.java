/*
 * Represents one ad analytics event and turns it into the JSON record that gets uploaded. An event
 * is made either from a Builder, which takes a fresh index from the shared counter, or from a JSON
 * record that was already stored, which is first put into one common layout if it has no params
 * object. buildEventJson then collects the fields, the extras, device network time and
 * ad_extra_data metadata under "params". Show events that carry a value also add a key to the
 * static shownKeys set, which is shared by every instance.
 */
package com.lorradex.adevent;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.bridge2.ConfigHub;
import com.lorradex.json2.Callback2;
import com.lorradex.proxy.CsjSettings;
import com.lorradex.proxy.DeviceInfo2;
import com.lorradex.remote.LogEntry;
import com.app.utils.AppLogUtils;
import com.app.utils.Logger2;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

import org.json.JSONObject;

@VersionInfo(version = {0, 1, 1012, 21})
public class AdEvent extends BaseEvent {
    // Synchronized because constructors on any thread add to it; in this file entries are only
    // ever added, never removed.
    public static final Set<String> shownKeys = Collections.synchronizedSet(new HashSet<String>());

    public String tag;
    public String event;
    public String category;
    public String value;
    public String extValue;
    // Stays 0 when the counter throws or the stored record has no sdk_event_index.
    public long eventIndex;
    public String logExtra;
    public JSONObject extras = new JSONObject();
    // Null until ad_extra_data is parsed from a stored record or buildEventJson fills it in.
    public JSONObject adExtra = null;
    public Callback2 processor;

    public static int shownKeyCount() {
        return shownKeys.size();
    }

    // The event name, value and tag are copied as given; only category gets a default.
    public AdEvent(Builder builder) {
        super(null, null);
        processor = Builder.getProcessor(builder);
        logExtra = Builder.getLogExtra(builder);
        tag = Builder.getTag(builder);
        event = Builder.getEvent(builder);

        // An empty or null category becomes "app_union".
        if (TextUtils.isEmpty(Builder.getCategory(builder))) {
            category = "app_union";
        } else {

            category = Builder.getCategory(builder);
        }
        value = Builder.getValue(builder);
        extValue = Builder.getExtValue(builder);
        // If the builder has no extra object, a new empty JSONObject is used, and assignExtra
        // writes it back into the builder so that both share the same object.
        extras = Builder.assignExtra(builder, Builder.getExtra(builder) != null
                ? Builder.getExtra(builder) : new JSONObject());
        createTime = System.currentTimeMillis();
        try {
            // The exception is swallowed, so eventIndex stays 0 if the shared counter fails.
            eventIndex = AppLogState.sAppLogEventIndex.incrementAndGet();
        } catch (Exception e) {
        }
        // The show key is prefixed with the log_extra key when one can be found; e.g. key "abc"
        // with value "5" records "abc_5", and with no key only "5" is recorded.
        if ("show".equals(builder.event) && !TextUtils.isEmpty(value)) {
            JSONObject aExtra = null;
            try {
                // A logExtra that is null or not valid JSON leaves aExtra null, and keyOf is then
                // called with null.
                aExtra = new JSONObject(logExtra);
            } catch (Exception ignored) {
            }
            String extraKey = AppLogUtils.keyOf(aExtra);
            if (!TextUtils.isEmpty(extraKey)) {
                shownKeys.add(extraKey + "_" + value);
            } else {
                shownKeys.add(value);
            }
        }
    }

    // Rebuilds the fields from a stored record; createTime is read from event_ts and becomes 0 if
    // that is missing.
    public AdEvent(String properties, JSONObject eventJson) {
        super(properties, eventJson);
        if (eventJson != null) {
            JSONObject params = eventJson.optJSONObject("params");
            // A record with no params object is rewritten by normalizeParams, and params is then
            // read again from the rewritten this.eventJson.
            if (params == null) {
                normalizeParams();
                params = this.eventJson.optJSONObject("params");
            }
            if (params != null) {
                event = this.eventJson.optString("event");
                tag = params.optString("tag");
                logExtra = params.optString("log_extra");
                category = params.optString("category");
                value = params.optString("value");
                extValue = params.optString("ext_value");
                String adExtraData = params.optString("ad_extra_data");
                createTime = params.optLong("event_ts");
                if (!TextUtils.isEmpty(adExtraData)) {
                    try {
                        adExtra = new JSONObject(adExtraData);
                        // The event index is read back from ad_extra_data, so a reloaded event
                        // keeps the index it was built with.
                        eventIndex = adExtra.optLong("sdk_event_index");
                    } catch (Exception e) {
                        Logger2.logError("log", "create error", e);
                    }
                }
            } else {
                Logger2.logDebug("create err");
            }
        } else {
            Logger2.logDebug("create error");
        }
    }

    /**
     * Rewrites eventJson into the {event, local_time_ms, datetime, params} layout.
     */
    private void normalizeParams() {
        try {
            JSONObject eventJson = this.eventJson;
            JSONObject temp = new JSONObject();
            // Prefers "label" as the event name and falls back to "event" when label is empty.
            String eventName = eventJson.optString("label");
            eventName = TextUtils.isEmpty(eventName) ? eventJson.optString("event") : eventName;
            temp.putOpt("event", eventName);
            // If event_ts is missing, the current time is used for both local_time_ms and
            // datetime.
            long eventTs = eventJson.optLong("event_ts", System.currentTimeMillis());
            temp.putOpt("local_time_ms", eventTs);
            String dateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(eventTs));
            temp.putOpt("datetime", dateTime);
            JSONObject params = new JSONObject();
            if (eventJson.has("params")) { // {params:{},event:xx,...}
                // Only a record that has both "params" and "event", where params is a real object,
                // keeps that params object as it is.
                if (eventJson.has("event")) {
                    params = eventJson.optJSONObject("params");
                    // A params value that is not an object falls back to copying every top-level
                    // key except label, the non-object params value included.
                    if (params == null) {
                        params = new JSONObject();
                        Iterator<String> iter = eventJson.keys();
                        while (iter.hasNext()) {
                            String key = iter.next();
                            if (!TextUtils.equals(key, "label")) {
                                params.putOpt(key, eventJson.opt(key));
                            }
                        }
                    }
                } else {
                    // Same copy as below; e.g. {"label":"click","event_ts":1000,"x":1} becomes
                    // event "click", local_time_ms 1000, params {"event_ts":1000,"x":1}.
                    Iterator<String> iter = eventJson.keys();
                    while (iter.hasNext()) {
                        String key = iter.next();
                        if (!TextUtils.equals(key, "label")) {
                            params.putOpt(key, eventJson.opt(key));
                        }
                    }
                }
            } else {
                Iterator<String> iter = eventJson.keys();
                while (iter.hasNext()) {
                    String key = iter.next();
                    if (!TextUtils.equals(key, "label")) {
                        params.putOpt(key, eventJson.opt(key));
                    }
                }
            }
            temp.putOpt("params", params);
            // Replaced only on success; if an exception is thrown, eventJson stays as it was and
            // the error is logged.
            this.eventJson = temp;
        } catch (Exception e) {
            Logger2.logError("transform", e);
        }
    }

    @Override
    public JSONObject buildEventJson(String labels) {
        // Without appInfo, settings and the log entry cannot be looked up, so the stored eventJson
        // is returned as it is.
        if (appInfo == null) {
            return eventJson;
        }
        JSONObject result = new JSONObject();
        CsjSettings settings = (CsjSettings) ConfigHub.get("csj_settings", appInfo);
        try {
            JSONObject rawParams = new JSONObject();

            rawParams.putOpt("tag", tag);
            rawParams.putOpt("category", category);


            rawParams.put("event_ts", createTime);

            if (!TextUtils.isEmpty(value)) {
                try {
                    // A value must be numeric: "12" is sent as 12, while "abc" is sent as 0.
                    rawParams.putOpt("value", Long.parseLong(value));
                } catch (NumberFormatException e) {
                    rawParams.putOpt("value", 0L);
                }
            }
            if (!TextUtils.isEmpty(extValue)) {
                rawParams.putOpt("ext_value", extValue);
            }
            if (!TextUtils.isEmpty(logExtra)) {
                rawParams.putOpt("log_extra", logExtra);
            }
            if (!TextUtils.equals(event, "pangle_live_sdk_monitor")) {
                rawParams.putOpt("is_ad_event", "1");
            }
            DeviceInfo2 deviceInfo2 = (DeviceInfo2) ConfigHub.get("device_info_new");
            // The 60-second argument is passed to getNetTime along with the network time request.
            rawParams.putOpt("nt", deviceInfo2.getNetTime(60 * 1000L));
            rawParams.putOpt("tob_ab_sdk_version", "");

            // 由用户额外添加的字段
            Iterator<String> iter = extras.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                // Extras are copied after the fixed fields, so an extra with the same name, such
                // as "tag", overwrites them.
                rawParams.putOpt(key, extras.opt(key));
            }

            if (processor != null) {
                // The processor gets the finished params and may return its own ad-extra object,
                // which is merged below.
                this.adExtra = processor.process(rawParams);
            }
            String adExtraData = rawParams.optString("ad_extra_data");
            // An ad_extra_data string already in params, for example one that came from extras, is
            // parsed so that it can be merged.
            JSONObject temp2 = TextUtils.isEmpty(adExtraData) ? null : new JSONObject(adExtraData);
            this.adExtra = mergeJson(temp2, adExtra);
            adExtra.put("sdk_event_index", eventIndex);
            adExtra.put("sdk_event_self_count", AppLogUtils.countOf(event));
            if (settings.isSaveLabels() && !TextUtils.isEmpty(labels)) {
                adExtra.put("will_save_labels", labels);
            }
            // create_ts is the time of this serialization, whereas event_ts and local_time_ms keep
            // createTime.
            adExtra.put("create_ts", System.currentTimeMillis());
            LogEntry logEntry = (LogEntry) ConfigHub.get("ad_log", appInfo);
            adExtra.put("sdk_session_id", logEntry.getSessionId());
            // ad_extra_data is sent as a JSON string, not as a nested object, which matches how
            // the stored-record constructor parses it back.
            rawParams.put("ad_extra_data", adExtra.toString());

            result.put("event", event);
            result.put("params", rawParams);
            result.putOpt("local_time_ms", createTime);
            String dateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(createTime));
            result.putOpt("datetime", dateTime);
        } catch (Throwable throwable) {
            Logger2.logError("AdEvent", throwable);
            AppLogUtils.reportEvent("csj_ad_event", null, throwable, userInfo);
        }
        return result;
    }

    @Override
    public byte getEventType() {
        // Events in the priority name list get type 1; every other event, including one with no
        // name, gets type 2.
        if (isKnownEvent()) {
            return 1;
        }
        return 2;
    }

    public boolean isKnownEvent() {
        // A null or empty event name is never treated as known.
        if (TextUtils.isEmpty(event)) {
            return false;
        }
        return EventConfig.PriorityEventNames.contains(event);
    }

    @Override
    public long getEventIndex() {
        return eventIndex;
    }

    @Override
    public String getEvent() {
        return event;
    }

    @Override
    public byte getLevel() {
        // Every ad event reports level 0.
        return 0;
    }

    @VersionInfo(version = {0, 1, 1012, 211})
    public static final class Builder {
        private static transient IpChange $ipChange;
        public String tag;
        public String event;
        public String category;
        public JSONObject extra;
        public String value;
        public String logExtra;
        public String extValue;
        public Callback2 processor;

        public Builder() {
        }

        // These static accessors are how the AdEvent constructor reads the builder's fields.
        public static String getEvent(Builder builder) {
            return builder.event;
        }

        public static String getValue(Builder builder) {
            return builder.value;
        }

        public static String getLogExtra(Builder builder) {
            return builder.logExtra;
        }

        public static String getExtValue(Builder builder) {
            return builder.extValue;
        }

        public static String getCategory(Builder builder) {
            return builder.category;
        }

        public static JSONObject getExtra(Builder builder) {
            return builder.extra;
        }

        public static String getTag(Builder builder) {
            return builder.tag;
        }

        public static Callback2 getProcessor(Builder builder) {
            return builder.processor;
        }

        // Stores the given object in the builder and returns it, so the caller can assign the same
        // instance to itself.
        public static JSONObject assignExtra(Builder builder, JSONObject extra) {
            builder.extra = extra;
            return extra;
        }

        public Builder setTag(String val) {
            IpChange change = $ipChange;
            // When the runtime reports a replacement for this id, the call goes to it and the
            // normal body is skipped; every setter below follows the same pattern.
            if (AndroidInstantRuntime.support(change, "203596")) {
                return (Builder) change.ipc$dispatch("203596", new Object[]{this, val});
            }
            tag = val;
            return this;
        }

        public Builder setEvent(String val) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "203591")) {
                return (Builder) change.ipc$dispatch("203591", new Object[]{this, val});
            }
            event = val;
            return this;
        }

        public Builder setCategory(String val) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "203595")) {
                return (Builder) change.ipc$dispatch("203595", new Object[]{this, val});
            }
            category = val;
            return this;
        }

        public Builder setLogExtra(String val) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "203587")) {
                return (Builder) change.ipc$dispatch("203587", new Object[]{this, val});
            }
            logExtra = val;
            return this;
        }

        public Builder setValue(String val) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "203593")) {
                return (Builder) change.ipc$dispatch("203593", new Object[]{this, val});
            }
            value = val;
            return this;
        }

        public Builder setExtValue(String val) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "203590")) {
                return (Builder) change.ipc$dispatch("203590", new Object[]{this, val});
            }
            extValue = val;
            return this;
        }

        public Builder setExtra(JSONObject extra) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "203599")) {
                return (Builder) change.ipc$dispatch("203599", new Object[]{this, extra});
            }
            // A null extra is ignored, so an extra set earlier is kept.
            if (extra == null) return this;
            this.extra = extra;
            return this;
        }

        public AdEvent build(Callback2 processor) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "203602")) {
                return (AdEvent) change.ipc$dispatch("203602", new Object[]{this, processor});
            }
            // The processor is stored in the builder before construction so that the event copies
            // it and uses it later in buildEventJson.
            this.processor = processor;
            return new AdEvent(this);
        }
    }
}
