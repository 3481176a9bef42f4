/*
 * Factory that hands out fastjson-based converters and JSON string helpers. requestBodyConverter
 * returns a converter that parses a Response2 body into the requested type, while
 * responseBodyConverter returns one that turns an object into a JSON RequestBody2. toJson and
 * toPrettyJson serialize with circular-reference detection disabled, so repeated references are
 * written out in full rather than as reference markers.
 */
package me.ele.android.network.plugin.fastjson;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import me.ele.android.network.Converter2;
import me.ele.android.network.PromotionData;
import me.ele.android.network.http.RequestBody2;
import me.ele.android.network.http.Response2;

public class FastJsonConverterFactory extends Converter2.ConverterFactory implements PromotionData {

    @Nullable
    @Override
    public Converter2<Response2, ?> requestBodyConverter(Type type, Annotation[] annotations) {
        return new FastJsonResponseBodyConverter<>(type);
    }

    @Nullable
    @Override
    public Converter2<?, RequestBody2> responseBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations) {
        return new FastJsonRequestBodyConverter<>();
    }

    @Override
    public <T> String toPrettyJson(T obj) throws UnsupportedOperationException {
        // A null object yields null instead of the literal text null.
        if (obj == null) {
            return null;
        }

        return JSON.toJSONString(obj, SerializerFeature.PrettyFormat, SerializerFeature.DisableCircularReferenceDetect);
    }

    @Override
    public <T> String toJson(T obj) throws UnsupportedOperationException {
        if (obj == null) {
            return null;
        }

        return JSON.toJSONString(obj, SerializerFeature.DisableCircularReferenceDetect);
    }
}
