/*
 * Supplies Gson-based converters: response converters that parse a body into a requested Type, and
 * request converters that write a value as a JSON body, both sharing the Gson given to create.
 * serialize and serializePretty instead build a fresh Gson on each call with HTML escaping off, so
 * adapters registered on the shared instance do not apply to them. Each method first offers the
 * call to the AndroidInstantRuntime hook in $ipChange and returns that result when support answers
 * true.
 */
package me.ele.android.network.plugin.converter.gson;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import me.ele.android.network.ActivityUtils2;
import me.ele.android.network.Converter2;
import me.ele.android.network.http.RequestBody2;
import me.ele.android.network.http.Response2;

/**
 * A converter factory which uses Gson for JSON.
 */
public class GsonConverterFactory extends Converter2.ConverterFactory implements ActivityUtils2 {

    /**
     * Create an instance using a default {@link Gson} instance for conversion.
     */
    public static GsonConverterFactory create() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "166439")) {
            return (GsonConverterFactory) change.ipc$dispatch("166439", new Object[0]);
        }

        // Uses Gson's default configuration.
        return create(new Gson());
    }

    /**
     * Create an instance using {@code gson} for conversion.
     */
    public static GsonConverterFactory create(Gson gson) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "166446")) {
            return (GsonConverterFactory) change.ipc$dispatch("166446", new Object[]{gson});
        }

        // Rejecting null here means no converter is ever built around a null Gson.
        if (gson == null) throw new NullPointerException("gson == null");
        return new GsonConverterFactory(gson);
    }

    /**
     * Shared by every converter this factory hands out.
     */
    private final Gson gson;

    private GsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter2<Response2, ?> responseBodyConverter(Type type, Annotation[] annotations) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "166458")) {
            return (Converter2) change.ipc$dispatch("166458", new Object[]{this, type, annotations});
        }

        // Looking the adapter up here makes a type Gson cannot handle fail when the converter is
        // requested, not when a response arrives.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonResponseBodyConverter<>(gson, adapter, type);
    }

    @Override
    public Converter2<?, RequestBody2> requestBodyConverter(Type type,
                                                            Annotation[] parameterAnnotations, Annotation[] methodAnnotations) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "166453")) {
            return (Converter2) change.ipc$dispatch("166453", new Object[]{this, type, parameterAnnotations, methodAnnotations});
        }

        // The declared type is not passed on; Gson serializes by the value's runtime class.
        return new GsonRequestBodyConverter<>(gson);
    }


    @Override
    public <T> String serializePretty(T object) throws UnsupportedOperationException {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "166463")) {
            return (String) change.ipc$dispatch("166463", new Object[]{this, object});
        }

        if (object == null) return null;
        return new GsonBuilder().disableHtmlEscaping().setPrettyPrinting().create().toJson(object);
    }


    @Override
    public <T> String serialize(T object) throws UnsupportedOperationException {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "166469")) {
            return (String) change.ipc$dispatch("166469", new Object[]{this, object});
        }

        // Null input yields null; otherwise the output is compact, with the same escaping setting
        // as serializePretty.
        if (object == null) return null;
        return new GsonBuilder().disableHtmlEscaping().create().toJson(object);
    }

    private static transient IpChange $ipChange;
}
