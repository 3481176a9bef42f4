/*
 * Holds the latest AR camera settings as strings under three keys: device position, biz id and the
 * active flag. updateFrom copies those keys from a raw map, and putIfChanged writes a single key
 * only when its value differs. The query methods read the shared values map and fall back to
 * defaults for absent or empty entries.
 */
package me.ele.warlock.arcamera;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

public class ArConfig {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1587552829);
    }

    public static String DEVICE_POSITION_KEY = "devicePosition";
    public static String BIZ_ID_KEY = "bizid";
    public static String ACTIVE_KEY = "active";
    /**
     * updateFrom copies only these keys; putIfChanged accepts any key.
     */
    private static String[] KEYS = {DEVICE_POSITION_KEY, BIZ_ID_KEY, ACTIVE_KEY};
    private Map<String, String> values = new HashMap<>();

    public void updateFrom(Map map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107288")) {
            ipChange.ipc$dispatch("107288", new Object[]{this, map});
        } else if (map != null) {
            for (int i = 0; i < KEYS.length; i++) {
                // A key missing from map becomes "", so every call overwrites all three entries. A
                // non-String value makes the cast in toStringOrEmpty throw ClassCastException.
                String stringOrEmpty = toStringOrEmpty(map.get(KEYS[i]));
                if (stringOrEmpty != null) {
                    this.values.put(KEYS[i], stringOrEmpty);
                }
            }
        }
    }

    public String putIfChanged(String key, String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107304")) {
            return (String) ipChange.ipc$dispatch("107304", new Object[]{this, key, value});
        } else if (TextUtils.isEmpty(value) || value.equals(this.values.get(key))) {
            return null;
        } else {
            this.values.put(key, value);
            return value;
        }
    }

    private String toStringOrEmpty(Object obj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107310")) {
            return (String) ipChange.ipc$dispatch("107310", new Object[]{this, obj});
        } else if (obj == null) {
            return "";
        } else {
            return (String) obj;
        }
    }

    public boolean isNotBack() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107296")) {
            return (Boolean) ipChange.ipc$dispatch("107296", new Object[]{this});
        }
        // Returns true unless the stored position is exactly "back", so an absent or empty
        // position counts as not back.
        return !"back".equals(this.values.get(DEVICE_POSITION_KEY));
    }

    public String getBizId(String defaultBizId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107280")) {
            return (String) ipChange.ipc$dispatch("107280", new Object[]{this, defaultBizId});
        }
        // Returns defaultBizId when no bizid was stored or the stored bizid is "".
        return TextUtils.isEmpty(this.values.get(BIZ_ID_KEY)) ? defaultBizId : this.values.get(BIZ_ID_KEY);
    }

    public boolean isActive() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107293")) {
            return (Boolean) ipChange.ipc$dispatch("107293", new Object[]{this});
        }
        // Only the exact string "1" counts as active; "true" or "" do not.
        return "1".equals(this.values.get(ACTIVE_KEY));
    }
}
