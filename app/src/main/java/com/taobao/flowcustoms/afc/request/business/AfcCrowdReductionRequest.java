/*
 * Sends an MTOP call for the given API at fixed version "1.0" through the shared MtopAdapter and
 * relays the outcome to the caller's IRequestListener. The anonymous callback logs each result
 * under the "linkx" tag and then forwards only the JSON data.
 */
package com.taobao.flowcustoms.afc.request.business;

import com.taobao.flowcustoms.afc.listener.IRequestListener;
import com.taobao.flowcustoms.afc.listener.MtopRequestListener;
import com.taobao.flowcustoms.afc.request.mtop.MtopAdapter;
import com.taobao.flowcustoms.afc.utils.FlowCustomLog;

import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONObject;

public class AfcCrowdReductionRequest extends AfcMtopRequest {
    @Override
    public void requestApi(final String api, final Map<String, String> requestContent, final IRequestListener requestListener) {
        MtopRequestListener callback = new MtopRequestListener() {
            @Override
            public void onSuccess(JSONObject data) {

                FlowCustomLog.d("linkx", "AfcCrowdReductionRequest === onSuccess: " + data);
                requestListener.onSuccess(data);
            }

            @Override
            public void onSuccess(MtopResponse type, JSONObject dataJsonObject) {

            }

            @Override
            public void onError(JSONObject data, String errorCode) {

                FlowCustomLog.d("linkx", "AfcCrowdReductionRequest === onError: " + data);
                // The errorCode is neither logged nor forwarded here, so the listener sees only
                // the data object.
                requestListener.onError(data);
            }
        };
        MtopAdapter.getInstance().sendRequest(api, "1.0", requestContent, false, callback, null, 2);
    }
}
