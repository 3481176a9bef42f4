/*
 * A HashMap from String to String whose keys are lower-cased in put, putAll and get, so lookups
 * ignore case: after put("Content-Type", "x"), get("CONTENT-TYPE") returns "x". Only these three
 * methods convert keys; the others, such as containsKey and remove, use the caller's key unchanged
 * against the stored lower-case keys.
 */
package me.ele.android.network.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class CaseInsensitiveMap extends HashMap<String, String> {

    private static transient IpChange $ipChange;

    @Override // java.util.HashMap, java.util.AbstractMap, java.util.Map
    public String get(Object obj) {
        IpChange ipChange = $ipChange;
        // A String key is lower-cased before the lookup; keys of any other type are looked up
        // unchanged.
        return AndroidInstantRuntime.support(ipChange, "166695") ? (String) ipChange.ipc$dispatch("166695", new Object[]{this, obj}) : obj instanceof String ? (String) super.get(obj.toString().toLowerCase()) : (String) super.get(obj);
    }

    @Override // java.util.HashMap, java.util.AbstractMap, java.util.Map
    public String put(String str, String str2) {
        IpChange ipChange = $ipChange;
        // A null key stays null; a later put whose key differs only in case overwrites the earlier
        // value.
        return AndroidInstantRuntime.support(ipChange, "166735") ? (String) ipChange.ipc$dispatch("166735", new Object[]{this, str, str2}) : (String) super.put(str != null ? str.toLowerCase() : null, str2);
    }

    @Override // java.util.HashMap, java.util.AbstractMap, java.util.Map
    public void putAll(Map<? extends String, ? extends String> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166776")) {
            ipChange.ipc$dispatch("166776", new Object[]{this, map});
            return;
        }
        if (map != null) {
            Set<? extends String> keySet = map.keySet();
            // The source keys are first lower-cased into a temporary map; if the source holds both
            // "A" and "a", the one iterated later wins.
            Map hashMap = new HashMap();
            for (String str : keySet) {
                hashMap.put(str != null ? str.toLowerCase() : null, map.get(str));
            }
            super.putAll(hashMap);
        }
    }
}
