/*
 * Memoizes the value its parent reads from local storage: the first getValue call reads once, and
 * every later call returns that same string. The parent's change listener only rewrites storage,
 * so updates arriving after the first read are not seen by this instance.
 */
package me.ele.config.orange;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

@SuppressWarnings("unused")
public class CachedOrangeConfig extends OrangeConfigHelper {
    private static transient IpChange $ipChange;

    protected String cachedValue;

    static {
        ReportUtil.addClassCallTime(1734460248);
    }

    public CachedOrangeConfig(String group, String key, String defaultValue) {
        super(group, key, defaultValue);
    }

    @Override
    public String getValue() {
        final IpChange $ipChange = CachedOrangeConfig.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "62209")) {
            return (String) $ipChange.ipc$dispatch("62209", new Object[]{this});
        }
        // A null from storage leaves the cache empty, so the next call reads storage again.
        if (cachedValue == null) {
            cachedValue = super.getValue();
        }
        return cachedValue;
    }
}
