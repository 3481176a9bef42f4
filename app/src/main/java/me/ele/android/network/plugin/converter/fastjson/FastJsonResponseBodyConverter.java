/*
 * Parses a response body string into the Type fixed at construction, using fastjson;
 * FastJsonConverterFactory creates one for each requested type.
 */
package me.ele.android.network.plugin.converter.fastjson;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.reflect.Type;

import me.ele.android.network.Converter2;
import me.ele.android.network.http.Response2;

public class FastJsonResponseBodyConverter<T> implements Converter2<Response2, T> {

    /**
     * Target type, possibly generic, set once by the constructor.
     */
    private Type type;

    public FastJsonResponseBodyConverter(Type type) {
        this.type = type;
    }

    @Override
    public T convert(Response2 value) throws UnsupportedOperationException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "153479")) {
            return (T) change.ipc$dispatch("153479", new Object[]{this, value});
        }

        // Parse errors from fastjson reach the caller; the circular-reference feature mirrors the
        // setting the serializers use.
        return JSON.parseObject(value.getBody(), type, new Feature[]{Feature.DisableCircularReferenceDetect});
    }

    private static transient IpChange $ipChange;
}
