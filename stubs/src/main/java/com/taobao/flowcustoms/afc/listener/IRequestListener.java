// Stand-in for the traffic-attribution SDK's request result contract (com.taobao.flowcustoms.afc.listener.IRequestListener).
package com.taobao.flowcustoms.afc.listener;

import org.json.JSONObject;

public interface IRequestListener {

    void onSuccess(JSONObject data);

    void onError(JSONObject data);
}
