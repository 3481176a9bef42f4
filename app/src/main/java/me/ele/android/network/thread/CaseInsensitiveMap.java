/*
 * A HashMap of strings whose get and put lower-case String keys, so lookups ignore case. For
 * example, put("Content-Type", v) followed by get("CONTENT-TYPE") returns v. Methods not
 * overridden here, such as containsKey and remove, see the keys exactly as stored.
 */
package me.ele.android.network.thread;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class CaseInsensitiveMap extends HashMap<String, String> {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1058207941);
    }

    @Override
    public String get(Object key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "115892")) {
            return (String) ipChange.ipc$dispatch("115892", new Object[]{this, key});
        } else if (key instanceof String) {
            return (String) super.get(key.toString().toLowerCase());
        } else {
            return (String) super.get(key);
        }
    }

    @Override
    public String put(String key, String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "115918")) {
            return (String) ipChange.ipc$dispatch("115918", new Object[]{this, key, value});
        }
        // A null key stays null; any other key is stored lower-cased, and the previous value for
        // that lowered key is returned.
        return (String) super.put(key != null ? key.toLowerCase() : null, value);
    }

    @Override
    public void putAll(Map<? extends String, ? extends String> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "115934")) {
            ipChange.ipc$dispatch("115934", new Object[]{this, map});
            return;
        }
        // Each key is lower-cased, with null staying null, before its entries are added.
        if (map != null) {
            Set<? extends String> keys = map.keySet();
            HashMap map2 = new HashMap();
            for (String str : keys) {
                map2.put(str != null ? str.toLowerCase() : null, (String) map.get(str));
            }
            super.putAll(map2);
        }
        super.putAll(map);
    }
}
