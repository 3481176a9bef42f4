// Stand-in for the traffic-attribution SDK's gateway result contract (com.taobao.flowcustoms.afc.listener.MtopRequestListener).
package com.taobao.flowcustoms.afc.listener;

import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONObject;

public interface MtopRequestListener {

    void onSuccess(JSONObject data);

    void onSuccess(MtopResponse response, JSONObject data);

    void onError(JSONObject data, String errorCode);
}
