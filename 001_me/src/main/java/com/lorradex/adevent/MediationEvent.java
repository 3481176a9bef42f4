/*
 * Models a mediation log event that either restores its name, index and extra fields from saved
 * JSON or starts fresh with a name and the next value of a shared counter. When built, the body
 * carries the event name, a merged event_extra and a local datetime. If no app context was set,
 * the saved JSON is returned instead.
 */
package com.lorradex.adevent;

import android.text.TextUtils;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.json2.Callback2;
import com.lorradex.proxy.DeviceInfo2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

@VersionInfo(version = {0, 1, 1012, 67})
public class MediationEvent extends BaseEvent {
    public String eventName;
    public long eventIndex;
    public Callback2 extraProvider;
    public JSONObject eventExtra;
    public DeviceInfo2 deviceInfo;
    
    public void setExtraProvider(Callback2 callback) {
        extraProvider = callback;
    }
    
    public MediationEvent(String localId, JSONObject eventJson) {
        super(localId, eventJson);
        
        // Any failure, such as a missing params object or an event_extra that isn't valid JSON,
        // skips the remaining lines and leaves eventName null and eventIndex 0.
        try {
            JSONObject params = eventJson.optJSONObject("params");
            String eventExtraStr = params.optString("event_extra");
            this.eventExtra = new JSONObject(eventExtraStr);
            this.eventName = eventJson.optString("event");
            this.eventIndex = eventExtra.optInt("eventIndex");
        } catch (Exception e) {
        }
    }
    
    public MediationEvent(String name, DeviceInfo2 deviceInfo) {
        super(null, null);
        this.eventName = name;
        this.deviceInfo = deviceInfo;
        // incrementAndGet hands each caller a distinct value, even across threads.
        this.eventIndex = EventCounters.sMediationEventIndex.incrementAndGet();
    }

    @Override
    public String getEvent() {
        return eventName;
    }

    @Override
    public JSONObject buildEventJson(String payload) {
        // Without app context the JSON given to the constructor is returned, and when it is null
        // getEventJson tries again on its next call.
        if (appInfo == null) {
            return eventJson;
        }
        JSONObject eventJson = new JSONObject();
        try {
            eventJson.putOpt("event", eventName);

            if (extraProvider != null) {
                JSONObject extra = extraProvider.buildExtra(eventJson);
                eventExtra = extra;
            }
            // The new object holds only "event" here, so params is non-null only if the provider
            // added a "params" object to it. Keys already in that event_extra string then win over
            // the provider's extra.
            JSONObject params = eventJson.optJSONObject("params");
            if (params != null) {
                String extraStr = params.optString("event_extra");
                JSONObject ext = null;
                if (!TextUtils.isEmpty(extraStr)) {
                    ext = new JSONObject(extraStr);
                }
                JSONObject mergeNow = mergeJson(ext, eventExtra);
                eventExtra = mergeNow;
                params.putOpt("event_extra", mergeNow.toString());
            }
            // putOpt ignores a null value, so no params key is written when there was none.
            eventJson.putOpt("params", params);

            String datetime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
            eventJson.putOpt("datetime", datetime);
            
        } catch (Exception e) {
            // On failure the error text is added as v3_err_msg, but only into an event_extra
            // string already present in params.
            try {
                JSONObject params = eventJson.optJSONObject("params");
                if (params != null) {
                    String extraStr = params.optString("event_extra");
                    if (!TextUtils.isEmpty(extraStr)) {
                        JSONObject ext = new JSONObject(extraStr);
                        ext.putOpt("v3_err_msg", e.toString());
                        params.putOpt("event_extra", ext.toString());
                    }
                }
            } catch (Throwable ignore) {}
        }
        return eventJson;
    }

    @Override
    public long getEventIndex() {
        return eventIndex;
    }

    @Override
    public byte getEventType() {
        return 2;
    }

    @Override
    public byte getLevel() {
        return 3;
    }
}
