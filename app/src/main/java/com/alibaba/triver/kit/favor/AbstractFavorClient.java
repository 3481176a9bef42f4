/*
 * Shared base for favorite-operation clients whose reply reduces to one flag. A success body
 * yields the boolean at data.result, and a failure body always yields null.
 */
package com.alibaba.triver.kit.favor;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.model.RequestParams;
import com.alibaba.triver.kit.api.network.AsyncRequestClient;
import com.alibaba.triver.kit.api.network.CommonListener;

public abstract class AbstractFavorClient extends AsyncRequestClient<RequestParams, Boolean, Boolean> {

    public AbstractFavorClient(RequestParams requestParams, CommonListener<Boolean, Boolean> listener) {
        super(requestParams, listener);
    }

    @Override
    protected Boolean configSuccessResponse(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        // Example: {"data":{"result":true}} gives true, while a missing or empty data member
        // returns null, so null must be told apart from false.
        JSONObject jo = JSON.parseObject(new String(data)).getJSONObject("data");
        if (jo == null || jo.isEmpty()) {
            return null;
        }
        // getBooleanValue gives false when result is absent, so {"data":{"other":1}} returns false
        // rather than null.
        return jo.getBooleanValue("result");
    }

    @Override
    protected Boolean configFailureResponse(byte[] data) {
        return null;
    }
}
