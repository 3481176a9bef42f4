/*
 * Turns any non-null value into a UTF-8 JSON request body using fastjson; FastJsonConverterFactory
 * hands it out as its request body converter.
 */
package me.ele.android.network.plugin.converter.fastjson;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.IOException;

import me.ele.android.network.Converter2;
import me.ele.android.network.http.MediaType2;
import me.ele.android.network.http.RequestBody2;

public class FastJsonRequestBodyConverter<T> implements Converter2<T, RequestBody2> {

    /**
     * Parsed once and shared by every body this class creates.
     */
    private static final MediaType2 MEDIA_TYPE = MediaType2.parse("application/json; charset=UTF-8");

    @Nullable
    @Override
    public RequestBody2 convert(T value) throws IOException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "153484")) {
            return (RequestBody2) change.ipc$dispatch("153484", new Object[]{this, value});
        }

        // A null value is rejected with IOException, so no body is built.
        if (value == null) throw new IOException("Request body cannot be null");
        // Uses the same serializer setting as FastJsonConverterFactory.serialize, so both produce
        // the same JSON for a given value.
        return RequestBody2.create(MEDIA_TYPE,
                JSON.toJSONString(value, SerializerFeature.DisableCircularReferenceDetect));
    }

    public FastJsonRequestBodyConverter() {
    }

    private static transient IpChange $ipChange;
}
