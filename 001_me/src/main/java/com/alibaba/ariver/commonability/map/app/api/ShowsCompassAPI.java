/*
 * Shows or hides the map compass from the isShowsCompass parameter through the map setting
 * controller, then answers success.
 */
package com.alibaba.ariver.commonability.map.app.api;

import com.alibaba.ariver.commonability.map.app.bridge.H5JsCallback;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.app.utils.H5MapUtils;
import com.alibaba.fastjson.JSONObject;

public class ShowsCompassAPI extends H5MapAPI {

    @Override
    public void call(H5MapContainer container, JSONObject params, H5JsCallback callback) {
        // Only exactly 1 shows the compass; 0, 2 or any other number hides it.
        int isShowsCompass = H5MapUtils.getIntValue(params, "isShowsCompass");
        container.mapSettingController.setShowCompass(isShowsCompass == 1);
        callback.sendSuccess();
    }
}
