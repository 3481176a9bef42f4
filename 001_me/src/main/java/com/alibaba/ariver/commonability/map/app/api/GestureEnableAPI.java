/*
 * Turns map gestures on or off from the isGestureEnable flag, passes the setting to the
 * container's mapSettingController, then reports success.
 */
package com.alibaba.ariver.commonability.map.app.api;

import com.alibaba.ariver.commonability.map.app.bridge.H5JsCallback;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.app.utils.H5MapUtils;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class GestureEnableAPI extends H5MapAPI {
    
    private static transient IpChange $ipChange;

    @Override
    public void call(H5MapContainer mapContainer, JSONObject data, H5JsCallback callback) {
        if (AndroidInstantRuntime.support($ipChange, "252006")) {
            $ipChange.ipc$dispatch("252006", new Object[]{this, mapContainer, data, callback});
            return;
        }
        // The flag is read as an integer: only 1 enables gestures, and any other value disables
        // them.
        int isGestureEnable = H5MapUtils.getIntValue(data, "isGestureEnable");
        mapContainer.mapSettingController.setGestureEnable(isGestureEnable == 1);
        // Success is sent without condition once the setting has been passed on.
        callback.sendSuccess();
    }
}
