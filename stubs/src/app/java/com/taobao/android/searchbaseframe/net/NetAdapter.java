// Stand-in for the search frame's network adapter (com.taobao.android.searchbaseframe.net.NetAdapter), written from its callers.
package com.taobao.android.searchbaseframe.net;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

/**
 * Sends requests for the search frame; the host gives one for its api gateway.
 */
public interface NetAdapter {
    /** Sends the request and waits for its answer; failures come back as the result's error. */
    @NonNull
    NetResult syncRequest(@NonNull NetRequest request);

    /** The part of a parsed answer that holds the data. */
    JSONObject getDataObject(JSONObject data) throws ResultException;
}
