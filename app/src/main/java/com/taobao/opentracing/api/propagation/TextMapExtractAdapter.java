/*
 * Exposes a caller's String map as an iterable of entries for extraction; the map is held by
 * reference and shared with subclasses.
 */
package com.taobao.opentracing.api.propagation;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Iterator;
import java.util.Map;

public class TextMapExtractAdapter implements TextMapExtract {

    private static transient IpChange $ipChange;

    protected final Map<String, String> map;

    public TextMapExtractAdapter(Map<String, String> map) {
        this.map = map;
    }

    @Override
    public Iterator<Map.Entry<String, String>> iterator() {
        IpChange change = $ipChange;
        // When support accepts this id, ipc$dispatch supplies the iterator and the map is never
        // read.
        if (AndroidInstantRuntime.support(change, "126737")) {
            return (Iterator<Map.Entry<String, String>>) change.ipc$dispatch("126737", new Object[]{this});
        }
        return map.entrySet().iterator();
    }

}
