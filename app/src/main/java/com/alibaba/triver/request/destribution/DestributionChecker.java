/*
 * Runs a distribution check for an app on the serial executor and stores the returned attribution
 * data in the DestributionModel before calling back. A model that is already checked and has
 * details skips the request and calls back at once. Success is the only outcome reported: a failed
 * response, null success data or missing attributionDetails ends without any callback.
 */
package com.alibaba.triver.request.destribution;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.model.DestributionModel;
import com.alibaba.triver.kit.api.network.CommonResponse;

import java.util.ArrayList;
import java.util.List;

public class DestributionChecker {

    public interface DestributionCallBack{
        public void onSuccess();
    }

    public void startCheck(String appId, DestributionModel destributionModel, DestributionCallBack callBack){
        // Because the work is handed to the serial executor, onSuccess is called from that
        // executor's thread, and checks run one after another.
        RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.SERIAL).execute(new Runnable() {
            @Override
            public void run() {
                GetAndSaveCheckResult(appId,destributionModel,callBack);
            }
        });

    }

    private void GetAndSaveCheckResult(String appId, DestributionModel destributionModel,DestributionCallBack callBack) {
        if(destributionModel.attributionDetails != null && destributionModel.hasChecked){
            callBack.onSuccess();
            return;
        }
        DistributionCheckClient distributionCheckClient = new DistributionCheckClient();
        DistributionCheckClient.DistributionCheckParam param = new DistributionCheckClient.DistributionCheckParam(appId, null, destributionModel.distributionSceneId,destributionModel.distributionOrderId, destributionModel.miniBusinessInfo);
        // The call returns the response directly, so the request blocks this serial task until it
        // finishes.
        CommonResponse<JSONObject, JSONObject> response =distributionCheckClient.execute(param);

        if(response.success && response.successData != null){
            // hasChecked is set before the details are validated, so a response without
            // attributionDetails still marks the model as checked; the shortcut at the top also
            // needs details, so a later call will request again.
            destributionModel.hasChecked = true;

            JSONArray attributionDetails = response.successData.getJSONArray("attributionDetails");

            if(attributionDetails == null){
                RVLogger.d("DestributionChecker", "attributionDetails is null");
                return;
            }

            String attributionSceneId = response.successData.getString("attributionSceneId");
            destributionModel.attributionSceneId = attributionSceneId;
            destributionModel.attributionDetails = attributionDetails;

            List<String> businessEvent = new ArrayList<>();
            for(int i=0;i<attributionDetails.size();i++){
                JSONObject detail = attributionDetails.getJSONObject(i);
                if(detail == null){
                    continue;
                }
                // Adds one event per non-null detail, using its nativeApi value even if that is
                // null; for example, three details with one null give two events.
                businessEvent.add(detail.getString("nativeApi"));
            }

            destributionModel.businessEvent = businessEvent;

            callBack.onSuccess();
        }

    }
}
