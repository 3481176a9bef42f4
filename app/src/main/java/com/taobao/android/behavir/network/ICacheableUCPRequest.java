/*
 * Request data that exposes a per-scheme JSON map, declared @NonNull; ResourceRequestParams
 * implements it.
 */
package com.taobao.android.behavir.network;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import mtopsdk.mtop.domain.IMTOPDataObject;

public interface ICacheableUCPRequest extends IMTOPDataObject {

    @NonNull
    JSONObject getSchemeMap();

}
