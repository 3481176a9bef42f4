/*
 * Wraps a String map so it can be read through the inherited iterator and written through put,
 * letting one map serve both directions.
 */
package com.taobao.opentracing.api.propagation;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

public class TextMapAdapter extends TextMapExtractAdapter implements TextMap {

    private static transient IpChange $ipChange;

    public TextMapAdapter(Map<String, String> map) {
        super(map);
    }

    @Override
    public void put(String key, String value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "126725")) {
          change.ipc$dispatch("126725", new Object[]{this, key, value});
          return ;
        }
        // Writes straight into the shared map, so an existing key is overwritten.
        map.put(key, value);
    }

}
