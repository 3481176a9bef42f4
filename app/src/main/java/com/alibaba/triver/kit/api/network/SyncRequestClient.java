package com.alibaba.triver.kit.api.network;

import com.alibaba.triver.kit.api.model.RequestParams;

import com.alibaba.fastjson.JSONObject;

public class SyncRequestClient<T> {

    public JSONObject configSuccessResponse(byte[] response) { return null; }

    public JSONObject configFailureResponse(byte[] response) { return null; }

    public CommonResponse execute(RequestParams p0) { return null; }
}
