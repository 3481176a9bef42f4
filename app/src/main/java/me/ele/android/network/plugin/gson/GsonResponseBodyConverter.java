/*
 * Parses a response body into the Type supplied at construction through the given Gson instance.
 * The constructor is package-private, so instances are created from within this package.
 */
package me.ele.android.network.plugin.gson;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.io.IOException;
import java.lang.reflect.Type;

import me.ele.android.network.Converter2;
import me.ele.android.network.http.Response2;

public class GsonResponseBodyConverter<T> implements Converter2<Response2, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;
    private final Type type;

    GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter, Type type) {
        this.gson = gson;
        this.adapter = adapter;
        this.type = type;
    }

    @Nullable
    @Override
    public T convert(Response2 value) throws IOException {
        // Malformed JSON surfaces as Gson's unchecked JsonSyntaxException rather than the declared
        // IOException.
        return gson.fromJson(value.getBody(), type);
    }
}
