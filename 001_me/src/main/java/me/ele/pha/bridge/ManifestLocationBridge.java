/*
 * Serializes the current app's manifest model to a fastjson object for a bridge callback, after
 * attachLocation has stored the host location provider's location in the model's external JSON
 * under "locationInfo". getManifestInfo reports failure when there is no model or when the
 * conversion throws. attachLocation changes the model returned by the controller in place, so the
 * stored location stays in that model afterwards.
 */
package me.ele.pha.bridge;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.PHASDK;
import com.taobao.pha.core.controller.AppController;
import com.taobao.pha.core.jsbridge.IBridgeAPIHandler;
import com.taobao.pha.core.model.ManifestModel;

import me.ele.pha.adapter.PhaHost;

public class ManifestLocationBridge {
    private static final String PARSE_ERROR_MESSAGE = "Parsing JSON object failed.";

    private static final String NULL_MODEL_MESSAGE = "Container model is null.";

    public static final String EMPTY_TAG = "";

    public static void getManifestInfo(
          @NonNull AppController appController,
          @NonNull JSONObject param,
          @NonNull final IBridgeAPIHandler.IDataCallback<JSONObject, String> callback) {
        ManifestModel containerModel = appController.getManifestModel();
        if (containerModel != null) {
            try {
                // Converting to a JSON string and parsing it back turns the model object into a
                // JSONObject; anything thrown here, including from attachLocation outside its own
                // try, is answered with the parse error message.
                JSONObject result = JSONObject
                      .parseObject(JSON.toJSONString(attachLocation(containerModel)));
                callback.onSuccess(result);
            } catch (Exception e) {
                e.printStackTrace();
                callback.onFail(PARSE_ERROR_MESSAGE);
            }
        } else {
            callback.onFail(NULL_MODEL_MESSAGE);
        }
    }

    private static ManifestModel attachLocation(ManifestModel manifestModel) {
        // With no location provider or a null location, the model is returned unchanged.
        if (manifestModel != null && PhaHost.getAdapter().getLocationProvider() != null) {
            Object locationObj = PhaHost.getAdapter().getLocationProvider().getLocation();
            if (locationObj != null) {
                // external is created on demand so the put below always has a target object.
                if (manifestModel.external == null) {
                    manifestModel.external = new JSONObject();
                }
                try {
                    manifestModel.external.put("locationInfo", locationObj);
                } catch (Throwable e) {
                    PHASDK.adapter().getLogHandler().loge(EMPTY_TAG, "putLocation exception:" + e.getMessage());
                }
            }
        }
        return manifestModel;
    }
}
