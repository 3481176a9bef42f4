/*
 * Serializes an outgoing request object to JSON with fastjson and wraps the text as a UTF-8
 * application/json request body. The raw convert entry only casts its argument and hands it to
 * toRequestBody.
 */
package me.ele.android.network.plugin.fastjson;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.IOException;

import me.ele.android.network.Converter2;
import me.ele.android.network.http.MediaType2;
import me.ele.android.network.http.RequestBody2;

public class FastJsonRequestBodyConverter<T> implements Converter2 {
    /**
     * Parsed once and shared by every body this class creates.
     */
    private static final MediaType2 MEDIA_TYPE = MediaType2.parse("application/json; charset=UTF-8");

    // Entry point of the raw converter interface; delegates to the typed conversion.
    @Override
    @Nullable
    public Object convert(Object value) throws IOException {
        // The cast to T is erased at runtime, so it never fails here and any object reaches the
        // serializer.
        return toRequestBody((T) value);
    }

    @Nullable
    public RequestBody2 toRequestBody(T value) throws IOException {
        // A null body is rejected with an IOException, so this method never actually returns null.
        if (value == null) {
            throw new IOException("Request body cannot be null");
        }
        // With circular-reference detection off, an object reached twice is written out in full
        // each time instead of as a fastjson $ref marker.
        return RequestBody2.create(MEDIA_TYPE, JSON.toJSONString(value, SerializerFeature.DisableCircularReferenceDetect));
    }
}
