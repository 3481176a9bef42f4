/*
 * Holds the shared fields of a loggable event and builds its JSON body lazily. Subclasses supply
 * buildEventJson, and getEventJson calls it with the payload and caches the result. Callers set
 * context with setInfo and setPayload before the first read, since later changes don't reach a
 * cached body. toJsonString wraps the body with the id and level for storage, and the static
 * helpers turn the device network type from ConfigHub into a name or a report code.
 */
package com.lorradex.adevent;

import android.text.TextUtils;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.bridge2.ConfigHub;
import com.lorradex.eventlog.AdLogContext;
import com.lorradex.eventlog.EventData;
import com.lorradex.proxy.BridgeApi;
import com.lorradex.proxy.DeviceInfo2;

import java.util.Iterator;
import java.util.UUID;

import org.json.JSONObject;

@VersionInfo(version = {0, 1, 1012, 72})
public abstract class BaseEvent implements EventData {
    public String localId;
    public String payload;
    public AdLogContext userInfo;
    public BridgeApi appInfo;
    public long createTime;
    public long sendTime;
    public int connType;
    public volatile JSONObject eventJson;

    public BaseEvent(String localId, JSONObject info) {
        // A null or empty id becomes a random UUID.
        this.localId = TextUtils.isEmpty(localId) ? UUID.randomUUID().toString() : localId;
        // A non-null info becomes the cached body, so buildEventJson is never called for it.
        this.eventJson = info;
        this.createTime = System.currentTimeMillis();
    }

    public static String networkTypeName(int networkType) {
        // Example: 5 gives "4g", while 0, 1 and any unlisted value give "mobile".
        switch (networkType) {
            case 2:
                return "2g";
            case 3:
                return "3g";
            case 4:
                return "wifi";
            case 5:
                return "4g";
            case 6:
                return "5g";
            default:
                return "mobile";
        }
    }

    /**
     * 尝试读取一次，避免后面度读的时候是空。
     */
    @Override
    public JSONObject getEventJson() {
        if (eventJson == null) {
            // 双重检查锁定
            synchronized (BaseEvent.class) {
                if (eventJson == null) {
                    this.eventJson = buildEventJson(getPayload());
                }
            }
        }
        return this.eventJson;
    }

    @Override
    public String toJsonString() {
        // localId is empty only if the public field was changed after construction, and the result
        // is then null.
        if (!TextUtils.isEmpty(localId)) {
            JSONObject storageObj = new JSONObject();
            try {
                storageObj.put("localId", localId);
                storageObj.put("event", getEventJson());
                storageObj.put("type", getLevel());
            } catch (Throwable e) {
            }
            return storageObj.toString();
        }
        return null;
    }

    @Override
    public String getLocalId() {
        return localId;
    }

    @Override
    public long getCreateTime() {
        return createTime;
    }

    @Override
    public void setSendTime(long time) {
        this.sendTime = time;
    }

    @Override
    public long getSendTime() {
        return sendTime;
    }

    @Override
    public void setConnType(int connType) {
        this.connType = connType;
    }

    @Override
    public int getConnType() {
        return connType;
    }

    public int getConnectionType() {
        DeviceInfo2 deviceInfo = (DeviceInfo2) ConfigHub.get("device_info_new");
        int networkType = deviceInfo.getNetworkType(60000L);
        // 将网络类型映射为上报用的连接类型
        switch (networkType) {
            case 1:
                return 0;
            case 4:
                return 1;
            case 5:
                return 4;
            case 6:
                return 6;
            default:
                return networkType;
        }
    }

    public static String getNetworkType() {
        DeviceInfo2 deviceInfo = (DeviceInfo2) ConfigHub.get("device_info_new");
        int networkType = deviceInfo.getNetworkType(60000L);
        // Only zero maps to "unknown", and 1 becomes "mobile" through the default case.
        if (networkType != 0) {
            return networkTypeName(networkType);
        }
        return "unknown";
    }

    public void setInfo(BridgeApi info, AdLogContext userInfo) {
        this.appInfo = info;
        this.userInfo = userInfo;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public String getPayload() {
        return payload;
    }

    // Copies each key of into onto from, so into wins on clashes, and returns from itself.
    // Example: into {a:1} and from {a:2,b:3} give {a:1,b:3}. A null into returns from unchanged,
    // and a failure mid-loop keeps the keys copied so far.
    public JSONObject mergeJson(JSONObject into, JSONObject from) {
        if (from == null) {
            from = new JSONObject();
        }
        if (into == null) {
            return from;
        }
        try {
            Iterator<String> keys = into.keys();
            String key = null;
            while (keys.hasNext()) {
                key = keys.next();
                from.put(key, into.get(key));
            }
        } catch (Exception e) {
            //ignore
        }
        return from;
    }

    public abstract JSONObject buildEventJson(String payload);
}
