/*
 * Mirrors one remote Orange configuration entry into local Hawk storage and reads it back from
 * there. The constructor registers a listener for the group, and each change notification runs
 * syncFromOrange, which fetches the entry from Orange and writes it under the key "group.key".
 * getValue reads only from Hawk under that same key, returning the default until a sync has
 * written something. Reads and writes to Hawk are synchronized on the instance, but the Orange
 * fetch is not.
 */
package me.ele.config.orange;

import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.orhanobut.hawk.Hawk;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

@SuppressWarnings("unused")
public class OrangeConfigHelper {
    private static transient IpChange $ipChange;
    private static final String TAG = "OrangeConfigHelper";

    /**
     * Group and key name the entry in Orange and also form the storage key; defaultValue is used
     * both as the Orange fallback and as the storage fallback.
     */
    protected final String group;
    protected final String key;
    protected final String defaultValue;

    static {
        ReportUtil.addClassCallTime(1285960854);
    }

    public OrangeConfigHelper(
            final String group,
            final String key,
            final String defaultValue) {
        this.group = group;
        this.key = key;
        this.defaultValue = defaultValue;

        // The listener is registered from the constructor, so the lambda keeps this instance
        // reachable as long as Orange holds it, and a notification can arrive before a subclass
        // constructor has finished.
        final OrangeConfigHelper helper = this;
        OrangeConfig.getInstance().registerListener(new String[]{group},
                (groupName, changedKeys) -> helper.onConfigChanged(groupName, changedKeys), true);
    }

    private void onConfigChanged(String groupName, Map changedKeys) {
        final IpChange $ipChange = OrangeConfigHelper.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "62231")) {
            $ipChange.ipc$dispatch("62231", new Object[]{this, groupName, changedKeys});
            return;
        }
        syncFromOrange();
    }

    public String getValue() {
        final IpChange $ipChange = OrangeConfigHelper.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "62284")) {
            return (String) $ipChange.ipc$dispatch("62284", new Object[]{this});
        }
        String key = buildKey();
        String value = readValue(key, defaultValue);
        Log.i(TAG, "read key=" + key + " value=" + value);
        return value;
    }

    private void syncFromOrange() {
        final IpChange $ipChange = OrangeConfigHelper.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "62278")) {
            $ipChange.ipc$dispatch("62278", new Object[]{this});
            return;
        }
        // The value comes from Orange rather than storage, and the default passed here is what
        // gets stored when Orange has no value for the key.
        String value = OrangeConfig.getInstance().getConfig(group, key, defaultValue);
        // This local shadows the key field; buildKey still reads the field, so group "home" and
        // key "banner" give "home.banner".
        String key = buildKey();
        boolean ret = writeValue(key, value);
        Log.i(TAG, "write key=" + key + " value=" + value + " ret=" + ret);
    }

    private String buildKey() {
        final IpChange $ipChange = OrangeConfigHelper.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "62206")) {
            return (String) $ipChange.ipc$dispatch("62206", new Object[]{this});
        }
        // Joining with a dot means group "a.b" with key "c" and group "a" with key "b.c" share one
        // storage key.
        return group + "." + key;
    }

    private synchronized String readValue(String key, String defaultValue) {
        final IpChange $ipChange = OrangeConfigHelper.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "62220")) {
            return (String) $ipChange.ipc$dispatch("62220", new Object[]{this, key, defaultValue});
        }
        return Hawk.get(key, defaultValue);
    }

    private synchronized boolean writeValue(String key, String value) {
        final IpChange $ipChange = OrangeConfigHelper.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "62267")) {
            return (boolean) $ipChange.ipc$dispatch("62267", new Object[]{this, key, value});
        }
        // A failing put is logged and reported as false instead of thrown, so the change listener
        // does not fail because of storage.
        try {
            return Hawk.put(key, value);
        } catch (Exception e) {
            Log.w(TAG, "put exception e=" + e);
            return false;
        }
    }
}
