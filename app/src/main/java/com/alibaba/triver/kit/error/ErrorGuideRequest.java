/*
 * Async client that sends ErrorGuideParams and turns raw response bytes into typed results. On
 * success, the JSON "data" member is bound to an ErrorGuideRspData. On failure, that same member
 * is returned as a raw JSONObject, and a body that parses to null gives null in both cases.
 */
package com.alibaba.triver.kit.error;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.network.AsyncRequestClient;
import com.alibaba.triver.kit.api.network.CommonListener;

public class ErrorGuideRequest extends AsyncRequestClient<ErrorGuideParams, ErrorGuideRspData, JSONObject> {

    public ErrorGuideRequest(ErrorGuideParams requestParams, CommonListener<ErrorGuideRspData, JSONObject> listener) {
        super(requestParams, listener);
    }

    @Override
    protected ErrorGuideRspData configSuccessResponse(byte[] data) {
        JSONObject jo = JSONObject.parseObject(new String(data));
        if (jo != null) {
            // getString returns the data member as JSON text, which is then parsed a second time
            // into ErrorGuideRspData.
            return JSONObject.parseObject(jo.getString("data"), ErrorGuideRspData.class);
        }
        return null;
    }

    @Override
    protected JSONObject configFailureResponse(byte[] data) {
        JSONObject jo = JSONObject.parseObject(new String(data));
        if (jo != null) {
            return jo.getJSONObject("data");
        }
        return null;
    }
}
