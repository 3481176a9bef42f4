/*
 * Writes a non-null value as a UTF-8 JSON request body with the Gson instance passed in by
 * GsonConverterFactory.
 */
package me.ele.android.network.plugin.converter.gson;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.Gson;

import java.io.IOException;

import me.ele.android.network.Converter2;
import me.ele.android.network.http.MediaType2;
import me.ele.android.network.http.RequestBody2;

public class GsonRequestBodyConverter<T> implements Converter2<T, RequestBody2> {
    private static final MediaType2 MEDIA_TYPE = MediaType2.parse("application/json; charset=UTF-8");

    private final Gson gson;

    /**
     * Package-private: GsonConverterFactory constructs it with its shared Gson.
     */
    GsonRequestBodyConverter(Gson gson) {
        this.gson = gson;
    }

    @Nullable
    @Override
    public RequestBody2 convert(T value) throws IOException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "166434")) {
            return (RequestBody2) change.ipc$dispatch("166434", new Object[]{this, value});
        }

        // A null value is rejected with IOException, so no body is built.
        if (value == null) throw new IOException("Request body cannot be null");
        String jsonString = gson.toJson(value);
        return RequestBody2.create(MEDIA_TYPE, jsonString);
    }

    private static transient IpChange $ipChange;
}
