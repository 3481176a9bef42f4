/*
 * Holds two parsed SDK configs, one global and one non-global, each loaded lazily from Cache and
 * replaced when newConfig delivers a fresh JSON string that is also written back to Cache. It also
 * keeps the map of SDK names to versions that is sent with each config request.
 */
package me.ele.configmanager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import me.ele.common.Debuger;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkConfigManager {

    private static final String TAG = "SdkConfigManager";
    /**
     * Maps SDK name to version; registering a name again overwrites its version.
     */
    private final Map<String, String> regedit = new HashMap<>();
    // non global
    private OnlineConfig sdkConfig;
    private OnlineConfig globalSdkConfig;

    private final Cache cache;

    public SdkConfigManager(Cache cache) {
        this.cache = cache;
    }

    public void register(String sdkName, String sdkVersion) {
        regedit.put(sdkName, sdkVersion);
    }

    public void unregister(String sdkName) {
        regedit.remove(sdkName);
    }

    /**
     * The first lookup for each slot reads Cache; null or malformed JSON yields
     * OnlineConfig.EMPTY, which is kept, so Cache is not read again until newConfig runs.
     */
    public synchronized OnlineConfig configByName(String name, boolean global) {
        if (!global) {
            if (sdkConfig == null) {
                sdkConfig = fromJsonString(cache.getSdkConfig(false));
            }
            return sdkConfig.getConfig(name);
        } else {
            if (globalSdkConfig == null) {
                globalSdkConfig = fromJsonString(cache.getSdkConfig(true));
            }
            return globalSdkConfig.getConfig(name);
        }
    }

    /**
     * update config when a new one arrived
     *
     * @param json the new config json string
     */
    public synchronized void newConfig(String json, boolean global) {
        if (!global) {
            sdkConfig = fromJsonString(json);
        } else {
            globalSdkConfig = fromJsonString(json);
        }
        // The raw string is persisted as given, even if null or malformed, while memory holds the
        // parsed or empty result.
        cache.updateSdkConfig(json, global);
    }

    public Map<String, String> getRegedit() {
        // A read-only view, so later register or unregister calls show through it.
        return Collections.unmodifiableMap(regedit);
    }

    private static OnlineConfig fromJsonString(String json) {
        JSONObject jsonObject = null;
        if (json != null) {
            try {
                jsonObject = new JSONObject(json);
            } catch (JSONException e) {
                Debuger.debug(TAG, "got malformed json", e);
            }
        }
        return jsonObject == null ? OnlineConfig.EMPTY : new OnlineConfig(jsonObject);
    }

}
