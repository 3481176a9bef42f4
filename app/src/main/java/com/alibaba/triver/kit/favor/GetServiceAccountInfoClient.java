/*
 * Fetches the service-account info for a mini app and unwraps the response body down to
 * data.result, binding that object to GetServiceAccountResult. An empty body, a missing or empty
 * data or result member, or a parse error each yields null rather than an exception. Failure
 * responses always yield null.
 */
package com.alibaba.triver.kit.favor;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.network.AsyncRequestClient;
import com.alibaba.triver.kit.api.network.CommonListener;

public class GetServiceAccountInfoClient extends AsyncRequestClient<GetServiceAccountInfoParam, GetServiceAccountResult, GetServiceAccountResult> {
    private static final String TAG = "GetServiceAccountInfoCl";

    public GetServiceAccountInfoClient(GetServiceAccountInfoParam requestParams, CommonListener<GetServiceAccountResult, GetServiceAccountResult> listener) {
        super(requestParams,listener);
    }


    @Override
    protected GetServiceAccountResult configSuccessResponse(byte[] data) {
        // The catch covers parse errors, such as a body that is not JSON; it logs them and falls
        // through to null.
        try {
            if (data == null || data.length == 0) {
                return null;
            }
            JSONObject jo = JSON.parseObject(new String(data)).getJSONObject("data");
            if (jo == null || jo.isEmpty()) {
                return null;
            }
            JSONObject rt = jo.getJSONObject("result");
            if (rt == null || rt.isEmpty()) {
                return null;
            }
            // fastjson's binding matches JSON keys to the result's property names, and by default
            // it ignores keys that have no matching property.
            return rt.toJavaObject(GetServiceAccountResult.class);
        } catch (Exception e){
            RVLogger.e(TAG, e);
        }
        return null;
    }

    @Override
    protected GetServiceAccountResult configFailureResponse(byte[] data) {
        return null;
    }
}
