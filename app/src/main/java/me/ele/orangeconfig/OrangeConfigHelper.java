/*
 * Binds one Orange config key in a group to a local Hawk entry. The constructor registers a
 * listener for the group, each change notification reads the current value from OrangeConfig and
 * stores it under "group.key", and getValue reads that stored copy back. Reads therefore never
 * query OrangeConfig directly, and until a value has been stored under that key, getValue returns
 * the default given at construction. The storage reads and writes are synchronized on the
 * instance.
 */
package me.ele.orangeconfig;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.orhanobut.hawk.Hawk;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

import me.ele.base.log.LogUtil2;

public class OrangeConfigHelper {
    private static transient IpChange $ipChange;
    private static final String TAG = "OrangeConfigHelper";

    protected final String group;
    protected final String defaultValue;
    protected final String key;

    public OrangeConfigHelper(String group, String key, String defaultValue) {
        this.group = group;
        this.key = key;
        this.defaultValue = defaultValue;
        // Every instance registers its own listener for the group, and that listener calls back
        // into this object.
        OrangeConfig.getInstance().registerListener(new String[]{group},
                                                    (keysChanged, configs) -> onConfigChanged(keysChanged,
                                                                                              configs),
                                                    true);
    }

    private void onConfigChanged(String keysChanged, Map configs) {
        final IpChange $ipChange = OrangeConfigHelper.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "82998")) {
            $ipChange.ipc$dispatch("82998", new Object[]{this, keysChanged, configs});
            return;
        }
        // The changed keys and configs passed in are ignored; refresh re-reads this object's key
        // whichever keys changed.
        refresh();
    }

    public String getValue() {
        final IpChange $ipChange = OrangeConfigHelper.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "83026")) {
            return (String) $ipChange.ipc$dispatch("83026", new Object[]{this});
        }
        String buildKey = buildKey();
        // Returns defaultValue when Hawk has no entry under buildKey; every read is logged with
        // its key and value.
        String value = readCache(buildKey, defaultValue);
        LogUtil2.info(TAG, "read key=" + buildKey + " value=" + value);
        return value;
    }

    private void refresh() {
        final IpChange $ipChange = OrangeConfigHelper.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "83017")) {
            $ipChange.ipc$dispatch("83017", new Object[]{this});
            return;
        }
        // defaultValue is the fallback given to OrangeConfig, so when the key is absent there, the
        // default is what gets stored.
        String configValue = OrangeConfig.getInstance().getConfig(group, key, defaultValue);
        String buildKey = buildKey();
        boolean ret = writeCache(buildKey, configValue);
        LogUtil2.info(TAG, "write key=" + buildKey + " value=" + configValue + " ret=" + ret);
    }

    private String buildKey() {
        final IpChange $ipChange = OrangeConfigHelper.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "82984")) {
            return (String) $ipChange.ipc$dispatch("82984", new Object[]{this});
        }
        // Example: group "home" and key "enable" give "home.enable"; the same string is used for
        // both reads and writes.
        return group + "." + key;
    }

    private synchronized String readCache(String buildKey, String defaultValue) {
        final IpChange $ipChange = OrangeConfigHelper.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "82991")) {
            return (String) $ipChange.ipc$dispatch("82991", new Object[]{this, buildKey, defaultValue});
        }
        return Hawk.get(buildKey, defaultValue);
    }

    private synchronized boolean writeCache(String buildKey, String value) {
        final IpChange $ipChange = OrangeConfigHelper.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "83008")) {
            return (boolean) $ipChange.ipc$dispatch("83008", new Object[]{this, buildKey, value});
        }
        try {
            // Exceptions from Hawk are logged and reported as false, so a failed write does not
            // propagate into the config callback.
            return Hawk.put(buildKey, value);
        } catch (Exception e) {
            LogUtil2.warn(TAG, "put exception e=" + e);
            return false;
        }
    }
}
