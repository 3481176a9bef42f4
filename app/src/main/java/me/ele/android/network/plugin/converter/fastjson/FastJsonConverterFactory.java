/*
 * Supplies fastjson-based converters to the network layer: response converters that parse a body
 * into a requested Type, and request converters that write any value as a JSON request body. It
 * also offers plain and pretty string serialization. Each method first offers the call to the
 * AndroidInstantRuntime hook in $ipChange and returns that result when support answers true.
 */
package me.ele.android.network.plugin.converter.fastjson;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import me.ele.android.network.ActivityUtils2;
import me.ele.android.network.Converter2;
import me.ele.android.network.http.RequestBody2;
import me.ele.android.network.http.Response2;

public class FastJsonConverterFactory extends Converter2.ConverterFactory implements ActivityUtils2 {


    @Nullable
    @Override
    public Converter2<Response2, ?> responseBodyConverter(Type type, Annotation[] annotations) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "153493")) {
            return (Converter2) change.ipc$dispatch("153493", new Object[]{this, type, annotations});
        }

        // Builds a new converter on each call, bound to the target type; the annotations are not
        // consulted.
        return new FastJsonResponseBodyConverter(type);
    }

    @Nullable
    @Override
    public Converter2<?, RequestBody2> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "153485")) {
            return (Converter2) change.ipc$dispatch("153485", new Object[]{this, type, parameterAnnotations, methodAnnotations});
        }

        // The body type and annotations are ignored, since fastjson serializes by the runtime
        // class of the value.
        return new FastJsonRequestBodyConverter();
    }

    @Override
    public <T> String serializePretty(T object) throws UnsupportedOperationException {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "153498")) {
            return (String) change.ipc$dispatch("153498", new Object[]{this, object});
        }

        // Null input yields null rather than the text null that fastjson would write.
        if (object == null) return null;
        // With circular-reference detection off, an object reached twice is written out in full
        // each time instead of as a $ref path.
        return JSON.toJSONString(object, SerializerFeature.PrettyFormat, SerializerFeature.DisableCircularReferenceDetect);
    }

    @Override
    public <T> String serialize(T object) throws UnsupportedOperationException {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "153508")) {
            return (String) change.ipc$dispatch("153508", new Object[]{this, object});
        }

        if (object == null) return null;
        return JSON.toJSONString(object, SerializerFeature.DisableCircularReferenceDetect);
    }

    public FastJsonConverterFactory() {
    }

    private static transient IpChange $ipChange;
}
