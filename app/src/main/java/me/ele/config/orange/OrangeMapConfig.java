/*
 * Gives key lookups over an OrangeConfigsHelper group, loading the stored map once and keeping it
 * for the life of the instance. Lookups fall back first to the defaults and then to null, and
 * getBoolean applies the switch encoding from SwitchConfig.
 */
package me.ele.config.orange;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

@SuppressWarnings("unused")
public class OrangeMapConfig extends OrangeConfigsHelper {
    private static transient IpChange $ipChange;

    protected Map<String, String> cache = null;

    static {
        ReportUtil.addClassCallTime(899793847);
    }

    public OrangeMapConfig(String group, Map<String, String> map) {
        super(group, map);
    }

    public String get(String key) {
        final IpChange $ipChange = OrangeMapConfig.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "62222")) {
            return (String) $ipChange.ipc$dispatch("62222", new Object[]{this, key});
        }
        // The map is loaded on first lookup only; later change notifications update storage but
        // not this cache.
        if (cache == null) {
            cache = super.loadAll();
        }
        if (cache.containsKey(key)) {
            return cache.get(key);
        } else if (defaults.containsKey(key)) {
            return defaults.get(key);
        } else {
            return null;
        }
    }

    public boolean getBoolean(String key) {
        final IpChange $ipChange = OrangeMapConfig.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "62207")) {
            return (boolean) $ipChange.ipc$dispatch("62207", new Object[]{this, key});
        }
        return SwitchConfig.isOn(get(key));
    }
}
