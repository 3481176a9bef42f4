/*
 * Sends an MTOP call for the given API at version "1.0" and forwards success or failure to the
 * caller's IRequestListener. It follows the same callback-wrapping flow as the crowd variant,
 * except that failures are logged at error level with the error code rather than the data.
 */
package com.taobao.flowcustoms.afc.request.business;

import com.taobao.flowcustoms.afc.listener.IRequestListener;
import com.taobao.flowcustoms.afc.listener.MtopRequestListener;
import com.taobao.flowcustoms.afc.request.mtop.MtopAdapter;
import com.taobao.flowcustoms.afc.utils.FlowCustomLog;

import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONObject;

public class AfcPasswordReductionRequest extends AfcMtopRequest {
    @Override
    public void requestApi(final String api, final Map<String, String> requestContent, final IRequestListener requestListener) {
        MtopRequestListener callback = new MtopRequestListener() {
            @Override
            public void onSuccess(JSONObject data) {

                FlowCustomLog.d("linkx", "AfcPasswordReductionRequest === onSuccess: " + data);
                // requestListener is captured from requestApi and dereferenced here, so a null
                // listener makes this callback throw.
                requestListener.onSuccess(data);
            }

            @Override
            public void onSuccess(MtopResponse type, JSONObject dataJsonObject) {

            }

            @Override
            public void onError(JSONObject data, String errorCode) {

                FlowCustomLog.e("linkx", "AfcPasswordReductionRequest === onError: " + errorCode);
                // The error code is only logged above, so the listener receives the data object
                // without it.
                requestListener.onError(data);
            }
        };
        MtopAdapter.getInstance().sendRequest(api, "1.0", requestContent, false, callback, null, 2);
    }
}
