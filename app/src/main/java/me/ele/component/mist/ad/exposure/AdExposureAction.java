/*
 * Reports an ad exposure when a Mist node fires the action registered as "commitO2OExpoEvent".
 * invoke drops calls with no data or no view, logs the raw payload and converts it to a JSON
 * object, then hands it to the nested sender, which passes the "expo" and "namespace" strings to
 * AdTracker.trackExposure.
 */
package me.ele.component.mist.ad.exposure;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import me.ele.component.mist.MistActionEntry;
import me.ele.log.LogFacade;
import me.ele.o2oads.AdTracker;

public class AdExposureAction implements NodeAction {

    private static final String TAG = "AdExposureAction";
    /**
     * Created in the constructor and reused for every invoke call on this action.
     */
    AdExposureSender sender = null;

    public AdExposureAction() {
        sender = new AdExposureSender();
    }

    @Override
    public void invoke(NodeEvent event, String sender, Object data) {
        if (data == null || event.view == null) {
            return;
        }
        LogFacade.logLong("MistNodeAction", TAG, Log.INFO, data.toString());
        JSONObject param = MistActionEntry.toJSONObject(data);
        if (param == null) {
            return;
        }
        // The invoke parameter named sender hides this field, so the "this." prefix is what
        // reaches the exposure sender.
        this.sender.report(param);
    }

    @Override
    public String name() {
        return "commitO2OExpoEvent";
    }

    public static class AdExposureSender {
        /**
         * 曝光
         *
         * @param params 包含 "expo" 和 "namespace"
         */
        public void report(JSONObject params) {

            AdTracker.trackExposure(getStringOrDefault(params, "expo", ""), getStringOrDefault(params, "namespace", ""));
        }

        /**
         * A missing key (getString returns null) and an empty string both fall back to the
         * default, so trackExposure receives "" rather than null.
         */
        private static String getStringOrDefault(JSONObject params, String key, String defaultValue) {
            String value = params.getString(key);
            if (TextUtils.isEmpty(value)) {
                return defaultValue;
            } else {
                return value;
            }
        }

    }
}
