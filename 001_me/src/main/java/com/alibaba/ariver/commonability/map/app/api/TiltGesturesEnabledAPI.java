/*
 * Sets whether the map accepts tilt gestures from the isTiltGesturesEnabled parameter through the
 * map setting controller, then answers success.
 */
package com.alibaba.ariver.commonability.map.app.api;

import com.alibaba.ariver.commonability.map.app.bridge.H5JsCallback;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.app.utils.H5MapUtils;
import com.alibaba.fastjson.JSONObject;

/*
 启用/关闭地图的俯仰手势
 */
public class TiltGesturesEnabledAPI extends H5MapAPI {

    @Override
    public void call(H5MapContainer container, JSONObject params, H5JsCallback callback) {
        // Only exactly 1 enables the gesture; 0, 2 or any other number disables it.
        int isTiltGesturesEnabled = H5MapUtils.getIntValue(params, "isTiltGesturesEnabled");
        container.mapSettingController.setTiltGesturesEnable(isTiltGesturesEnabled == 1);
        callback.sendSuccess();
    }
}
