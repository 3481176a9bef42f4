/*
 * Caches three identifiers in volatile static fields backed by key-value stores: did in the
 * default store, and the last and current ab device ids in the device store. Getters go to storage
 * only while the field is empty, falling back to defaultValue. Setters ignore empty or unchanged
 * values and write storage before updating the field.
 */
package com.lorradex.device;

import android.text.TextUtils;

import com.lorradex.callback.DeviceIdCallback;
import com.lorradex.meta.VersionInfo;
import com.lorradex.storage.StoreProvider;

@VersionInfo(version = {0, 1, 420, 21})
public class DeviceIdStore {

    // Returned by getters when the store has no entry. If it is empty, each getter call reads
    // storage again.
    public static String defaultValue;
    public static volatile String did;
    public static volatile String lastAbDeviceId;
    public static volatile String abDeviceId;

    public static void setDid(String value) {
        // The callback runs for every value, including empty or repeated ones, before those are
        // filtered out.
        if (DeviceIdCallback.getInstance() != null) {
            DeviceIdCallback.getInstance().onDidSet(value);
        }
        if (TextUtils.isEmpty(value)) {
            return;
        }
        if (value.equals(did)) {
            return;
        }
        // Persisting first means a field holding a value implies the store has seen it.
        StoreProvider.defaultStore().putString("did", value);
        did = value;
    }

    public static String getDid() {
        if (!TextUtils.isEmpty(did)) {
            return did;
        }
        did = StoreProvider.defaultStore().getString("did", defaultValue);
        return did;
    }

    public static void setLastAbDeviceId(String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        if (TextUtils.equals(value, lastAbDeviceId)) {
            return;
        }
        StoreProvider.deviceStore().putString("dev6101", value);
        lastAbDeviceId = value;
    }

    public static String getLastAbDeviceId() {
        if (!TextUtils.isEmpty(lastAbDeviceId)) {
            return lastAbDeviceId;
        }
        lastAbDeviceId = StoreProvider.deviceStore().getString("dev6101", defaultValue);
        return lastAbDeviceId;
    }

    public static void setAbDeviceId(String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        if (TextUtils.equals(value, abDeviceId)) {
            return;
        }
        StoreProvider.deviceStore().putString("dev6102", value);
        abDeviceId = value;
    }

    public static String getAbDeviceId() {
        if (!TextUtils.isEmpty(abDeviceId)) {
            return abDeviceId;
        }
        abDeviceId = StoreProvider.deviceStore().getString("dev6102", defaultValue);
        return abDeviceId;
    }
}
