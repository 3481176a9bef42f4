/*
 * Factory that hands out Gson-based converters and JSON string helpers. createDefault wraps a
 * plain Gson, and create2 wraps a caller-supplied one. requestBodyConverter returns a converter
 * that parses a Response2 body into the requested type, and responseBodyConverter returns one that
 * turns an object into a JSON RequestBody2, both using the injected Gson.
 */
package me.ele.android.network.plugin.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import me.ele.android.network.Converter2;
import me.ele.android.network.PromotionData;
import me.ele.android.network.http.RequestBody2;
import me.ele.android.network.http.Response2;

public class GsonConverterFactory extends Converter2.ConverterFactory implements PromotionData {

    public static GsonConverterFactory createDefault() {
        return create2(new Gson());
    }

    public static GsonConverterFactory create2(Gson gson) {
        if (gson == null) {
            // Fails at construction, so converters never receive a null Gson.
            throw new NullPointerException("gson == null");
        }
        return new GsonConverterFactory(gson);
    }

    private final Gson gson;

    private GsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter2<Response2, ?> requestBodyConverter(Type type, Annotation[] annotations) {
        // Gson resolves the adapter for the type here, when the converter is created rather than
        // on each response.
        TypeAdapter adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonResponseBodyConverter<>(gson, adapter, type);
    }

    @Override
    public Converter2<?, RequestBody2> responseBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations) {
        return new GsonRequestBodyConverter<>(gson);
    }

    @Override
    public <T> String toPrettyJson(T obj) throws UnsupportedOperationException {
        if (obj == null) {
            return null;
        }

        // Builds a fresh Gson on every call instead of using the injected instance, so its custom
        // settings do not apply. With HTML escaping disabled, characters such as < and & are
        // written literally.
        return new GsonBuilder()
                .disableHtmlEscaping()
                .setPrettyPrinting()
                .create()
                .toJson(obj);
    }

    @Override
    public <T> String toJson(T obj) throws UnsupportedOperationException {
        if (obj == null) {
            return null;
        }

        // Same as toPrettyJson but without indentation, yielding compact single-line output.
        return new GsonBuilder()
                .disableHtmlEscaping()
                .create()
                .toJson(obj);
    }
}
