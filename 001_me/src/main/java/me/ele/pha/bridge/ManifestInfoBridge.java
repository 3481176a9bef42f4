/*
 * Answers a bridge request for the current page's manifest: it reads the controller's
 * ManifestModel, adds location data from the configured location provider under the external
 * object's "locationInfo" key, then hands the model to the callback as a JSONObject. A missing
 * model or any exception while building the result ends in onFail with a fixed message. The
 * location entry is written into the controller's own model object, so it stays on that model for
 * later calls.
 */
package me.ele.pha.bridge;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.PHASDK;
import com.taobao.pha.core.controller.AppController;
import com.taobao.pha.core.jsbridge.IBridgeAPIHandler;
import com.taobao.pha.core.model.ManifestModel;

import me.ele.pha.config.PhaAdapter;

/**
 * 获取外部manifest信息并透传给H5页面
 */
public class ManifestInfoBridge {

    public static final String LOG_TAG = "";

    private static final String JSON_PARSE_ERROR_MESSAGE = "Parsing JSON object failed.";
    private static final String CONTAINER_NULL_MESSAGE = "Container model is null.";


    public static void getManifestInfo(
            @NonNull AppController controller,
            @NonNull JSONObject params,
            @NonNull IBridgeAPIHandler.IDataCallback<JSONObject, String> callback
    ) {
        ManifestModel manifestModel = controller.getManifestModel();
        if (null != manifestModel) {
            try {
                // Serializing to a string and parsing back turns the typed model into the plain
                // JSONObject the callback expects; any exception thrown while building it is
                // reported as the parse failure message.
                callback.onSuccess(JSONObject.parseObject(JSON.toJSONString(attachLocationInfo(manifestModel))));
            } catch (Exception e) {
                e.printStackTrace();
                callback.onFail(JSON_PARSE_ERROR_MESSAGE);
            }
        } else {
            callback.onFail(CONTAINER_NULL_MESSAGE);
        }
    }

    private static ManifestModel attachLocationInfo(ManifestModel manifestModel) {

        // Without a configured location provider, or when it returns null, the model is returned
        // unchanged.
        if (null != manifestModel && null != PhaAdapter.getConfig().getLocationProvider()) {

            Object locationInfoObject = PhaAdapter.getConfig().getLocationProvider().getLocationInfo();
            if (null != locationInfoObject) {
                // external is created on demand so a manifest without external data can still
                // carry the location entry.
                if (null == manifestModel.external) {
                    manifestModel.external = new JSONObject();
                }
                try {
                    manifestModel.external.put("locationInfo", locationInfoObject);
                } catch (Throwable throwable) {
                    // A failed put is only logged; the manifest is still returned and sent, just
                    // without location data.
                    PHASDK.adapter().getLogHandler().loge(ManifestInfoBridge.LOG_TAG,
                            "putLocation exception:" + throwable.getMessage());
                }
            }
        }
        return manifestModel;
    }

}
