/*
 * Writes key-value pairs into a caller's map for injection; the wildcard type lets a map with a
 * wider value type, such as Object, receive String values.
 */
package com.taobao.opentracing.api.propagation;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

public class TextMapInjectAdapter implements TextMapInject {

    private static transient IpChange $ipChange;

    protected final Map<String, ? super String> map;

    public TextMapInjectAdapter(Map<String, ? super String> map) {
        this.map = map;
    }

    @Override
    public void put(String key, String value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "126726")) {
            change.ipc$dispatch("126726", new Object[]{this, key, value});
            return ;
        }
        // Puts go directly to the caller's map, replacing any earlier value for the key.
        map.put(key, value);
    }

}
