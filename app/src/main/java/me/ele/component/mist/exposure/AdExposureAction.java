/*
 * Turns a node event's parameter into a JSON object and hands its "expo" code and "namespace" to
 * AdTracker as an exposure. The action object owns one AdExposureSender, created in the
 * constructor, and reuses it for every invoke.
 */
package me.ele.component.mist.exposure;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import me.ele.component.mist.MistActionEntry;
import me.ele.log.LogFacade;
import me.ele.o2oads.AdTracker;

public class AdExposureAction implements NodeAction {

    private static final String actionName = "AdExposureAction";
    AdExposureSender sender = null;


    public AdExposureAction() {
        sender = new AdExposureSender();
    }

    @Override
    public void invoke(NodeEvent event, String actionName, Object eventParam) {
        // Events with no parameter or no view are dropped before anything is logged or tracked.
        if (eventParam == null || event.view == null) {
            return;
        }
        LogFacade.log("MistNodeAction", AdExposureAction.actionName, 4, eventParam.toString());
        JSONObject expoParams = MistActionEntry.toJSONObject(eventParam);
        if (expoParams == null) {
            return;
        }
        sender.send(expoParams);
    }

    @Override
    public String name() {
        // The key the action is registered under, unlike the log tag held in actionName.
        return "commitO2OExpoEvent";
    }


    public static class AdExposureSender {

        public void send(JSONObject params) {
            String expoCode = getStringOrDefault(params, "expo", "");
            String namespace = getStringOrDefault(params, "namespace", "");
            AdTracker.trackExposure(expoCode, namespace);
        }

        private static String getStringOrDefault(JSONObject json, String key, String defaultValue) {
            String value = json.getString(key);
            // A missing key and an empty value both give the default, so {"expo": ""} yields ""
            // just as {} does.
            return TextUtils.isEmpty(value) ? defaultValue : value;
        }
    }
}
