/*
 * Models a statistics log event that is either restored from saved JSON or created fresh with a
 * type, plugin settings, the next stats counter value and a timestamp in seconds. Its body gathers
 * SDK and app versions, OS level, connection code, a device block and an event_extra object that
 * merges handler output with the index, session id and creation time. Both pluginInfo and appInfo
 * must be set before the first build, or the saved JSON is returned unchanged.
 */
package com.lorradex.adevent;

import android.os.Build;
import android.text.TextUtils;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.applog.NetworkDispatcher;
import com.lorradex.bridge2.ConfigHub;
import com.lorradex.eventlog.AdLogContext;
import com.lorradex.eventlog.NetworkSettings;
import com.lorradex.json2.Callback2;
import com.lorradex.proxy.AppLogService;
import com.lorradex.proxy.DeviceInfo2;
import com.lorradex.remote.LogEntry;

import org.json.JSONObject;

@VersionInfo(version = {0, 1, 1012, 218})
public class StatsEvent extends BaseEvent {
    public Callback2 eventHandler;
    public NetworkSettings pluginInfo;
    public String eventType;
    public long timestamp;
    public long statsIndex;
    public JSONObject statsExtra;
    
    public StatsEvent(String localId, JSONObject eventJson) {
        super(localId, eventJson);
        
        if (eventJson != null) {
            this.eventType = eventJson.optString("type");
            this.timestamp = eventJson.optLong("timestamp");
            String eventExtraStr = eventJson.optString("event_extra");
            // optString yields "" for a missing key, which new JSONObject rejects, so an event
            // without event_extra keeps statsExtra null and statsIndex 0.
            try {
                this.statsExtra = new JSONObject(eventExtraStr);
                this.statsIndex = statsExtra.optLong("stats_index");
            } catch (Exception e) {
            }
        }
    }
    
    public StatsEvent(String type, NetworkSettings pluginInfo) {
        super(null, null);
        this.eventType =  type;
        this.pluginInfo = pluginInfo;
        this.statsIndex = EventCounters.sStatsEventIndex.incrementAndGet();
        // The timestamp is in seconds, while create_ts in event_extra is in milliseconds.
        this.timestamp = System.currentTimeMillis() / 1000;
    }

    @Override
    public JSONObject buildEventJson(String payload) {
        if (pluginInfo == null || appInfo == null) {
            return eventJson;
        }
        
        JSONObject statsEvent = new JSONObject();
        try {
            statsEvent.putOpt("type", eventType);
            statsEvent.putOpt("error_code", statsEvent.optInt("error_code"));
            statsEvent.putOpt("ad_sdk_version", appInfo.getSdkVersion());
            statsEvent.putOpt("app_version", appInfo.getAppVersion());
            statsEvent.putOpt("timestamp", timestamp);
            statsEvent.putOpt("appid", appInfo.getAppId());
            statsEvent.putOpt("is_plugin", appInfo.isPlugin());
            statsEvent.putOpt("os_api", Build.VERSION.SDK_INT);
            statsEvent.putOpt("conn_type", getConnectionType());
            statsEvent.putOpt("device_info", buildDeviceInfo());
            
            // This sits in its own try block, so a missing plugin version does not stop the rest
            // of the body.
            try {
                statsEvent.putOpt("plugin_version", pluginInfo.getLogContext().getSettings().getPluginVersion());
            } catch (Exception e) {
            }
            
            if (eventHandler != null) {
                statsExtra = eventHandler.buildExtra(statsEvent);
            }

            // event_extra exists on the new body only if the handler put it there, and its keys
            // then override those in the handler's returned extra.
            String extraStr = statsEvent.optString("event_extra");
            JSONObject ext = null;
            if (!TextUtils.isEmpty(extraStr)) {
                ext = new JSONObject(extraStr);
            }
            JSONObject mergeNow = mergeJson(ext, statsExtra);
            statsExtra = mergeNow;

            // These keys are written after the merge, so they override any same-named values from
            // the handler.
            statsExtra.putOpt("stats_index", statsIndex);
            LogEntry logEntry = (LogEntry) ConfigHub.get("ad_log", appInfo);
            statsExtra.putOpt("sdk_session_id", logEntry.getSessionId());
            statsExtra.putOpt("csj_type", appInfo.isCsjType() ? 1 : 0);
            statsExtra.putOpt("create_ts", System.currentTimeMillis());
            statsEvent.putOpt("event_extra", statsExtra.toString());
        } catch (Exception e) {
        }
        return statsEvent;
    }

    @Override
    public String getEvent() {
        return eventType;
    }

    @Override
    public long getEventIndex() {
        return statsIndex;
    }

    @Override
    public byte getEventType() {
        return 3;
    }

    @Override
    public byte getLevel() {
        return 1;
    }

    public void setEventHandler(Callback2 eventHandler) {
        this.eventHandler = eventHandler;
    }

    // Called only from buildEventJson after the pluginInfo check. Under the "privacy" level,
    // imei_md5 from NetworkDispatcher is sent instead of the raw IMEI.
    private JSONObject buildDeviceInfo() {
        JSONObject deviceInfoObj = new JSONObject();
        DeviceInfo2 device = pluginInfo.getDeviceInfo();
        AdLogContext adLogContext = pluginInfo.getLogContext();
        try {
            deviceInfoObj.put("os", 1);
            String event = adLogContext.getSettings().getPrivacyLevel();
            if (TextUtils.equals(event, "privacy")) {
                deviceInfoObj.put("imei_md5", NetworkDispatcher.getDeviceId());
            } else {
                deviceInfoObj.put("imei", device.getImei(null));
            }
            AppLogService appLog = (AppLogService) ConfigHub.get("embed_applog");
            deviceInfoObj.put("oaid", appLog.getOaid(false));
            deviceInfoObj.put("model", device.getModel());
            deviceInfoObj.put("android_id", device.getAndroidId());
            deviceInfoObj.put("vendor", android.os.Build.MANUFACTURER);
            deviceInfoObj.put("package_name", appInfo.getPackageName());
            deviceInfoObj.put("ua", device.getUserAgent(false));
            deviceInfoObj.put("applog_did", appLog.getDeviceId());
            // The first address is used. An empty array throws, and the catch then leaves ip out,
            // just as any earlier failure drops the fields after it.
            deviceInfoObj.put("ip", ((DeviceInfo2) ConfigHub.get("device_info_new")).getIpAddresses(false)[0]);
        } catch (Exception e) {
        }
        return deviceInfoObj;
    }
}
