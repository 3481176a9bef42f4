/*
 * Turns a response's body into an object of the Type given at construction, using fastjson.
 */
package me.ele.android.network.plugin.fastjson;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;

import java.lang.reflect.Type;

import me.ele.android.network.Converter2;
import me.ele.android.network.http.Response2;

public class FastJsonResponseBodyConverter<T> implements Converter2<Response2, T> {
    private Type type;

    public FastJsonResponseBodyConverter(Type type) {
        this.type = type;
    }

    @Override
    public T convert(Response2 value) throws UnsupportedOperationException {
        // Reference handling is disabled while parsing too; malformed JSON surfaces as fastjson's
        // unchecked JSONException.
        return JSON.parseObject(value.getBody(), type, Feature.DisableCircularReferenceDetect);
    }
}
