// Stand-in for the search frame's network result (com.taobao.android.searchbaseframe.net.NetResult), written from its callers.
package com.taobao.android.searchbaseframe.net;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * The body of an answer, or the error that took its place.
 */
public class NetResult {
    private byte[] mData;
    private NetError mError;

    @Nullable
    public byte[] getData() {
        return mData;
    }

    public void setData(@Nullable byte[] data) {
        mData = data;
    }

    @Nullable
    public NetError getError() {
        return mError;
    }

    public void setError(@Nullable NetError error) {
        mError = error;
    }

    public boolean isFailed() {
        return mError != null;
    }

    /** The body read as a JSON object. */
    @NonNull
    public static JSONObject getJSONObject(@NonNull NetResult result) throws ResultException {
        byte[] data = result.getData();
        if (data == null) {
            throw new ResultException("no body");
        }
        try {
            JSONObject json = JSON.parseObject(new String(data, StandardCharsets.UTF_8));
            if (json == null) {
                throw new ResultException("empty body");
            }
            return json;
        } catch (RuntimeException e) {
            throw new ResultException("body is not a JSON object: " + e.getMessage());
        }
    }
}
