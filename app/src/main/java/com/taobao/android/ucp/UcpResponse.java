package com.taobao.android.ucp;

import com.alibaba.fastjson.JSONObject;

/**
 * What a business receives for one scheme: the model data the server returned for it.
 */
public class UcpResponse {

    /**
     * Stages a placement request can end in, recorded on the running context.
     */
    public enum Status {
        REQUEST_SUCCESS,
        REQUEST_ERROR,
        MODEL_SUCCESS,
        MODEL_ERROR
    }

    private JSONObject modelData;

    public void setModelData(JSONObject modelData) {
        this.modelData = modelData;
    }

    public JSONObject getModelData() {
        return modelData;
    }
}
