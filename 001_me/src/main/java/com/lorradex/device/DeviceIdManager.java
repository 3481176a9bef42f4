/*
 * Builds JSON fields that report whether device identifiers changed between their stored previous
 * and current values. It also keeps encrypted request contexts and a record time in the device
 * store. putDeviceDiff and putRequestChange write 0/1 diff flags, and only when an id changed do
 * they attach before and after values with device or context copies. Identifiers come from
 * DeviceIdStore, and contexts are encrypted with the "encrypt_service" from ConfigHub under
 * dev6103 and dev6104. Storage and crypto failures are swallowed and yield empty objects or zero.
 */
package com.lorradex.device;

import android.text.TextUtils;

import com.lorradex.bridge2.ConfigHub;
import com.lorradex.meta.VersionInfo;
import com.lorradex.proxy.EncryptService;
import com.lorradex.storage.StoreProvider;

import org.json.JSONException;
import org.json.JSONObject;

@VersionInfo(version = {0, 1, 420, 57})
public final class DeviceIdManager {
    // Long.MIN_VALUE means "not loaded yet". getRecordTime fills it from the store on first read,
    // and clearRecordTime resets it so the next read goes back to storage.
    public static volatile long cachedRecordTime = Long.MIN_VALUE;

    // Returns a detached copy of the nested "device" object, so callers can change it without
    // touching the source. A null input or a missing key gives an empty object.
    public static JSONObject getDeviceCopy(JSONObject rawParamJsonObject) {
        if (rawParamJsonObject == null) {
            return new JSONObject();
        }
        return copyJson(rawParamJsonObject.optJSONObject("device"));
    }

    // A null device gives an empty object, and because copyJson catches everything, a failed copy
    // also gives an empty object rather than throwing.
    public static JSONObject copyDeviceJson(JSONObject device) throws JSONException {
        return copyJson(device);
    }

    // Unlike getDeviceCopy, this returns the live nested object, not a copy, and null when the key
    // is absent.
    public static JSONObject getDevice(JSONObject biz) {
        if (biz == null) {
            return null;
        }
        return biz.optJSONObject("device");
    }

    // Each id is written only when non-empty, so a missing id leaves the key out instead of
    // storing an empty string.
    public static void putLastIds(JSONObject target) throws JSONException {
        if (target == null) {
            return;
        }
        putIfPresent(target, "last_did", DeviceIdStore.getDid());
        putIfPresent(target, "last_ab_device_id", DeviceIdStore.getAbDeviceId());
    }

    public static void putLastAbDeviceId(JSONObject target) throws JSONException {
        if (target == null) {
            return;
        }
        putIfPresent(target, "last_ab_device_id", DeviceIdStore.getLastAbDeviceId());
    }

    public static void putDeviceDiff(JSONObject target, DeviceSnapshot snapshot) throws JSONException {
        if (target == null || snapshot == null) {
            return;
        }
        // With lastDid "A" and did "B" the flag is 1. With did empty it is 0 even though lastDid
        // was "A".
        boolean didDiff = isChanged(snapshot.lastDid, snapshot.did);
        boolean abDeviceIdDiff = isChanged(snapshot.lastAbDeviceId, snapshot.abDeviceId);
        target.put("did_diff", didDiff ? 1 : 0);
        target.put("ab_device_id_diff", abDeviceIdDiff ? 1 : 0);
        // nonNull writes a missing previous id as "", so both keys are always present together.
        if (didDiff) {
            target.put("did", nonNull(snapshot.did));
            target.put("last_did", nonNull(snapshot.lastDid));
        }
        if (abDeviceIdDiff) {
            target.put("ab_device_id", nonNull(snapshot.abDeviceId));
            target.put("last_ab_device_id", nonNull(snapshot.lastAbDeviceId));
        }
        // Device objects are attached only when at least one id changed, which keeps unchanged
        // reports small.
        if (!didDiff && !abDeviceIdDiff) {
            return;
        }
        // An explicit currentDevice wins. Otherwise rawDevice is treated as an enclosing object
        // whose "device" member is copied.
        JSONObject currentDevice = snapshot.currentDevice == null ? getDeviceCopy(snapshot.rawDevice) : snapshot.currentDevice;
        JSONObject lastDevice = snapshot.lastDevice == null ? new JSONObject() : snapshot.lastDevice;
        target.put("last_device", lastDevice);
        target.put("current_device", currentDevice == null ? new JSONObject() : currentDevice);
    }

    // Prefers ab_device_id and falls back to settings_device_id. Empty strings count as missing,
    // so the result is null when neither key holds text.
    public static String getDeviceId(JSONObject device) {
        if (device == null) {
            return null;
        }
        String abDeviceId = optNonEmpty(device, "ab_device_id");
        if (!TextUtils.isEmpty(abDeviceId)) {
            return abDeviceId;
        }
        return optNonEmpty(device, "settings_device_id");
    }

    public static String getAbDeviceId(JSONObject device) {
        if (device == null) {
            return null;
        }
        return optNonEmpty(device, "ab_device_id");
    }

    // A change needs a non-empty current value. For example ("x","y") and (null,"y") are true,
    // while ("y","y") and ("x","") are false.
    public static boolean isChanged(String previousValue, String currentValue) {
        return !TextUtils.isEmpty(currentValue) && !TextUtils.equals(previousValue, currentValue);
    }

    public static void putIfPresent(JSONObject target, String key, String value) throws JSONException {
        if (target == null || TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        target.put(key, value);
    }

    // Reverses saveLastRequestContext by reading dev6103, decrypting and parsing. An empty stored
    // value, an empty decryption or any exception all give an empty object.
    public static JSONObject loadLastRequestContext() {
        try {
            String encrypted = StoreProvider.deviceStore().getString("dev6103", "");
            if (TextUtils.isEmpty(encrypted)) {
                return new JSONObject();
            }
            String decrypted = ((EncryptService) ConfigHub.get("encrypt_service")).decrypt(encrypted);
            if (TextUtils.isEmpty(decrypted)) {
                return new JSONObject();
            }
            return new JSONObject(decrypted);
        } catch (Throwable ignored) {
            return new JSONObject();
        }
    }

    // A null context is stored as an encrypted "{}". If encryption or the write fails, the
    // previously stored value stays.
    public static void saveLastRequestContext(JSONObject requestContext) {
        try {
            JSONObject safeJson = requestContext == null ? new JSONObject() : requestContext;
            String encrypted = ((EncryptService) ConfigHub.get("encrypt_service")).encrypt(safeJson.toString());
            StoreProvider.deviceStore().putString("dev6103", encrypted);
        } catch (Throwable ignored) {
        }
    }

    // Same read path as loadLastRequestContext, but for the dev6104 entry.
    public static JSONObject loadCurrentRequestContext() {
        try {
            String encrypted = StoreProvider.deviceStore().getString("dev6104", "");
            if (TextUtils.isEmpty(encrypted)) {
                return new JSONObject();
            }
            String decrypted = ((EncryptService) ConfigHub.get("encrypt_service")).decrypt(encrypted);
            if (TextUtils.isEmpty(decrypted)) {
                return new JSONObject();
            }
            return new JSONObject(decrypted);
        } catch (Throwable ignored) {
            return new JSONObject();
        }
    }

    // Same write path as saveLastRequestContext, but for the dev6104 entry.
    public static void saveCurrentRequestContext(JSONObject requestContext) {
        try {
            JSONObject safeJson = requestContext == null ? new JSONObject() : requestContext;
            String encrypted = ((EncryptService) ConfigHub.get("encrypt_service")).encrypt(safeJson.toString());
            StoreProvider.deviceStore().putString("dev6104", encrypted);
        } catch (Throwable ignored) {
        }
    }

    public static void putRequestChange(JSONObject target, JSONObject currentRequestContext,
                                        String lastAbDeviceId, String currentAbDeviceId)
            throws JSONException {
        if (target == null) {
            return;
        }
        long time = System.currentTimeMillis();
        // last_update is milliseconds since the stored record time, or -1 when none is stored.
        target.put("last_update", elapsedSince(time));

        boolean abDeviceIdDiff = isChanged(lastAbDeviceId, currentAbDeviceId);
        target.put("ab_device_id_diff", abDeviceIdDiff ? 1 : 0);
        // With an unchanged ab id, only last_update and the flag are written.
        if (!abDeviceIdDiff) {
            return;
        }
        JSONObject currentContext = copyDeviceJson(currentRequestContext);
        // The previous context is always read from storage (dev6103), not passed in. It therefore
        // reflects whatever saveLastRequestContext last stored.
        JSONObject lastContext = loadLastRequestContext();

        target.put("ab_device_id", nonNull(currentAbDeviceId));
        target.put("last_ab_device_id", nonNull(lastAbDeviceId));
        target.put("last_request_context", lastContext);
        target.put("current_request_context", currentContext);
    }

    public static long getRecordTime() {
        // A stored 0 is cached as 0, so later calls skip storage until setRecordTime or
        // clearRecordTime. A failed read leaves the cache unset, so the next call tries the store
        // again.
        long cached = cachedRecordTime;
        if (cached != Long.MIN_VALUE) {
            return cached;
        }
        try {
            cached = StoreProvider.deviceStore().getLong("dev6105", 0L);
            cachedRecordTime = cached;
            return cached;
        } catch (Throwable ignored) {
            return 0L;
        }
    }

    public static void setRecordTime(long recordTime) {
        // Zero and negative times are ignored. The cache is updated before the write, so this
        // process sees the new time even if persisting fails.
        if (recordTime <= 0) {
            return;
        }
        cachedRecordTime = recordTime;
        try {
            StoreProvider.deviceStore().putLong("dev6105", recordTime);
        } catch (Throwable ignored) {
        }
    }

    public static void clearRecordTime() {
        // Only the in-memory cache is cleared. The stored value is kept and reloaded on the next
        // read.
        cachedRecordTime = Long.MIN_VALUE;
    }

    // Returns -1 when no record time is stored or the given time lies before it.
    public static long elapsedSince(long currentTimeMillis) {
        long recordTime = getRecordTime();
        if (recordTime <= 0) {
            return -1;
        }
        // With a record time of 1000, a current time of 1500 gives 500 and a current time of 900
        // gives -1.
        long delta = currentTimeMillis - recordTime;
        return delta < 0 ? -1 : delta;
    }

    // The copy is deep because it serializes to text and parses that text back.
    private static JSONObject copyJson(JSONObject source) {
        if (source == null) {
            return new JSONObject();
        }
        try {
            return new JSONObject(source.toString());
        } catch (Throwable ignored) {
            return new JSONObject();
        }
    }

    private static String optNonEmpty(JSONObject json, String key) {
        // optString yields "" for a missing key, and this helper turns that into null.
        String value = json.optString(key);
        return TextUtils.isEmpty(value) ? null : value;
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }

    // Holds the inputs for putDeviceDiff. Any field may be null: null ids count as unchanged or
    // are written as "", and null device objects are replaced by copies or empty objects.
    @VersionInfo(version = {0, 1, 420, 31})
    public static final class DeviceSnapshot {
        public final JSONObject rawDevice;
        public final JSONObject currentDevice;
        public final JSONObject lastDevice;
        public final String lastDid;
        public final String did;
        public final String lastAbDeviceId;
        public final String abDeviceId;

        // Parameter order differs from field order, with lastDevice and currentDevice coming last.
        public DeviceSnapshot(JSONObject rawDevice, String lastDid, String did, String lastAbDeviceId,
                              String abDeviceId, JSONObject lastDevice, JSONObject currentDevice) {
            this.rawDevice = rawDevice;
            this.lastDid = lastDid;
            this.did = did;
            this.lastAbDeviceId = lastAbDeviceId;
            this.abDeviceId = abDeviceId;
            this.lastDevice = lastDevice;
            this.currentDevice = currentDevice;
        }
    }
}
