/*
 * Parses a response body string into a target Type with the shared Gson; GsonConverterFactory
 * builds one for each requested type.
 */
package me.ele.android.network.plugin.converter.gson;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.io.IOException;
import java.lang.reflect.Type;

import me.ele.android.network.Converter2;
import me.ele.android.network.http.Response2;

public class GsonResponseBodyConverter<T> implements Converter2<Response2, T> {

    private final Gson gson;
    private final TypeAdapter<T> adapter;

    /**
     * Target type passed to gson.fromJson; it may be generic.
     */
    private final Type type;

    GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter, Type type) {
        this.gson = gson;
        this.adapter = adapter;
        this.type = type;
    }

    @Nullable
    @Override
    public T convert(Response2 value) throws IOException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "166442")) {
            return (T) change.ipc$dispatch("166442", new Object[]{this, value});
        }

        // gson.fromJson returns null for a null or empty body, so the result may be null;
        // malformed JSON throws Gson's unchecked JsonSyntaxException.
        return gson.fromJson(value.getBody(), type);
    }

    private static transient IpChange $ipChange;
}
