/*
 * Handles the "commitO2OExpoEvent" node action. The payload is parsed into a JSONObject through
 * ExposureParser, and its "expo" track parameters and "namespace" are passed to
 * O2OAdsUtils.reportExposure through an ExposureCommitter.
 */
package me.ele.component.mist.action.exposure;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import me.ele.component.mist.ExposureParser;
import me.ele.log.LogUtil2;
import me.ele.o2oads.O2OAdsUtils;

public class AdExposureAction implements NodeAction {

    private static final String TAG = "AdExposureAction";

    /**
     * Package-visible and created once per action instance, so every invoke reports through the
     * same committer.
     */
    ExposureCommitter committer = null;

    public AdExposureAction() {
        committer = new ExposureCommitter();
    }

    @Override
    public void invoke(final NodeEvent nodeEvent, String s, final Object o) {
        // Events without a view or without a payload are dropped before anything is logged.
        if (o == null || nodeEvent.view == null) {
            return;
        }

        LogUtil2.log("MistNodeAction", "AdExposureAction", 4, o.toString());

        JSONObject json = ExposureParser.parse(o, JSONObject.class);
        if (json == null) {
            return;
        }

        committer.commit(json);
    }

    @Override
    public String name() {
        return "commitO2OExpoEvent";
    }

    public static class ExposureCommitter {
        public void commit(JSONObject json) {
            String trackParams = getStringOrDefault(json, "expo", "");
            String nameSpace = getStringOrDefault(json, "namespace", "");
            O2OAdsUtils.reportExposure(trackParams, nameSpace);
        }

        /**
         * Missing and empty values both become def.
         */
        private static String getStringOrDefault(JSONObject nativeExpo, String key, String def) {
            String value = nativeExpo.getString(key);
            return TextUtils.isEmpty(value) ? def : value;
        }
    }
}
