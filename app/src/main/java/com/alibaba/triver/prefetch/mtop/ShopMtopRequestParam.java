/*
 * Builds mtop request params: api and version go into the RequestParams superclass fields, and
 * data is copied entry by entry into a private map; toMap hands back that map itself, so changes
 * to it change this request.
 */
package com.alibaba.triver.prefetch.mtop;

import android.os.Bundle;

import com.alibaba.triver.kit.api.model.RequestParams;

import java.util.HashMap;
import java.util.Map;

/** The mtop request a shop's data prefetch sends: its api, version and data. */
public class ShopMtopRequestParam extends RequestParams {

    private final Map<String, Object> data = new HashMap<>();

    public ShopMtopRequestParam(String appId, Bundle startParams, String api, String version, Map<String, ?> data) {
        super(appId, startParams);
        this.api = api;
        this.version = version;
        // A null data map leaves the request with an empty map.
        if (data != null) {
            this.data.putAll(data);
        }
    }

    @Override
    public Map<String, Object> toMap() {
        return data;
    }
}
