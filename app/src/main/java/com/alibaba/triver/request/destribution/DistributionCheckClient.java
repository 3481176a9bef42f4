/*
 * Describes the synchronous distribution check request and how its reply is read.
 * DistributionCheckParam fixes the API name and version and turns the order id, scene id, business
 * info and app id into the request map. configSuccessResponse extracts the data object from the
 * reply bytes, and failure replies carry no parsed body.
 */
package com.alibaba.triver.request.destribution;

import android.os.Bundle;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.model.RequestParams;
import com.alibaba.triver.kit.api.network.SyncRequestClient;

import java.util.HashMap;
import java.util.Map;

public class DistributionCheckClient extends SyncRequestClient<DistributionCheckClient.DistributionCheckParam, JSONObject, JSONObject> {

    public static class DistributionCheckParam extends RequestParams {
        private Long mDistributionOrderId;
        private Long mDistributionSceneId;
        private String mMiniBusinessInfo;

        /**
         * Takes the scene id before the order id, the reverse of the field order, so callers must
         * pass them in this sequence.
         */
        public DistributionCheckParam(String appId, Bundle startParams,Long distributionSceneId, Long distributionOrderId, String miniBusinessInfo) {
            super(appId, startParams);
            mDistributionOrderId = distributionOrderId;
            mDistributionSceneId = distributionSceneId;
            mMiniBusinessInfo = miniBusinessInfo;
            this.api = "mtop.taobao.miniapp.distribution.check";
            this.version = "1.0";
        }

        @Override
        public Map<String, Object> toMap() {
            HashMap<String,Object> param = new HashMap<>();
            // Null ids or info are put into the map as null values rather than left out.
            param.put("distributionOrderId",mDistributionOrderId);
            param.put("distributionSceneId",mDistributionSceneId);
            param.put("miniBusinessInfo", mMiniBusinessInfo);
            param.put("miniAppId",getAppId());
            return param;
        }
    }

    @Override
    protected JSONObject configSuccessResponse(byte[] response) {
        JSONObject ret = null;
        // Any parse error, or a reply that parses to null, is caught and logged and leaves the
        // result null. A reply without a data key also yields null.
        try {
            JSONObject result = JSON.parseObject(response, JSONObject.class);
            ret = result.getJSONObject("data");
        } catch (Exception e) {
            RVLogger.e("AriverTriver:AppStarter", "json parse error", e);
        }
        return ret;
    }

    @Override
    protected JSONObject configFailureResponse(byte[] response) {
        return null;
    }
}
