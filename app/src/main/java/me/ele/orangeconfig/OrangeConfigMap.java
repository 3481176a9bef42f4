/*
 * Serves single keys from the group snapshot built by OrangeConfigsHelper, caching the whole map
 * on first use and falling back to the defaults map key by key.
 */
package me.ele.orangeconfig;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

public class OrangeConfigMap extends OrangeConfigsHelper {
    private static transient IpChange $ipChange;
    /**
     * Loaded by the first getValue and never reset, so later change notifications do not reach
     * this object's reads.
     */
    protected Map<String, String> cachedMap = null;

    public OrangeConfigMap(String group, Map<String, String> defaults) {
        super(group, defaults);
    }

    public String getValue(String key) {
        final IpChange $ipChange = OrangeConfigMap.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "83025")) {
            return (String) $ipChange.ipc$dispatch("83025", new Object[]{this, key});
        }
        if (cachedMap == null) {
            cachedMap = super.getConfigs();
        }
        // A key present in the snapshot wins even when its value is "null", which is what
        // String.valueOf produces for a JSON null; keys found in neither map return null.
        if (cachedMap.containsKey(key)) {
            return cachedMap.get(key);
        }
        if (defaults.containsKey(key)) {
            return defaults.get(key);
        }
        return null;
    }

    public boolean getBoolean(String key) {
        final IpChange $ipChange = OrangeConfigMap.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "83006")) {
            return (boolean) $ipChange.ipc$dispatch("83006", new Object[]{this, key});
        }
        // Delegates to SwitchConfig2.parseSwitch, so booleans here follow the same "1"/"0"
        // encoding as SwitchConfig2.
        return SwitchConfig2.parseSwitch(getValue(key));
    }
}
