/*
 * Memoises the configured string on first read, so later getValue calls skip the storage lookup.
 */
package me.ele.orangeconfig;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 加缓存
 */
public class CachedOrangeConfig extends OrangeConfigHelper {
    private static transient IpChange $ipChange;

    protected String cachedValue;

    public CachedOrangeConfig(String group, String key, String defaultValue) {
        super(group, key, defaultValue);
    }

    @Override
    public String getValue() {
        final IpChange $ipChange = CachedOrangeConfig.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "83001")) {
            return (String) $ipChange.ipc$dispatch("83001", new Object[]{this});
        }
        // Null means not yet read, so a null result from the superclass is fetched again next
        // time. Change notifications never clear this field.
        if (cachedValue == null) {
            cachedValue = super.getValue();
        }
        return cachedValue;
    }
}
