/*
 * Serializes an outgoing request object to JSON with the Gson instance passed to the
 * package-private constructor, and wraps the text as a UTF-8 application/json request body. The
 * raw convert entry only casts and forwards to toRequestBody.
 */
package me.ele.android.network.plugin.gson;

import androidx.annotation.Nullable;

import com.google.gson.Gson;

import java.io.IOException;

import me.ele.android.network.Converter2;
import me.ele.android.network.http.MediaType2;
import me.ele.android.network.http.RequestBody2;

public class GsonRequestBodyConverter<T> implements Converter2 {
    private static final MediaType2 MEDIA_TYPE = MediaType2.parse("application/json; charset=UTF-8");
    private final Gson gson;

    // Entry point of the raw converter interface; delegates to the typed conversion.
    @Override
    @Nullable
    public Object convert(Object value) throws IOException {
        // The cast to T is erased at runtime, so it never fails here.
        return toRequestBody((T) value);
    }

    GsonRequestBodyConverter(Gson gson) {
        this.gson = gson;
    }

    @Nullable
    public RequestBody2 toRequestBody(T value) throws IOException {
        // A null body is rejected with an IOException, so this method never actually returns null.
        if (value == null) {
            throw new IOException("Request body cannot be null");
        }
        // Gson serializes by the runtime class of value, so fields of a subclass are included.
        String json = gson.toJson(value);
        return RequestBody2.create(MEDIA_TYPE, json);
    }
}
