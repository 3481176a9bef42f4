/*
 * Sets the APM page-visible percentage for the current page's business name from a script event. A
 * JSONObject event supplies "percent" as a float; any other event reports "ERROR_PARAMS" to the
 * callback when one is given.
 */
package me.ele.android.emagex.action;

import com.alibaba.fastjson.JSONObject;
import com.taobao.monitor.impl.processor.launcher.PageCalculateThreshold;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.Action3;

public class SetApmVisiblePercentAction implements Action3<Object> {

    private static final String NAME = "setAPMVisiblePercent";


    @Override
    public Object invoke(PageContext2 pageContext, Object event, Map<String, Object> arg, ActionCallback callback) {
        if (!(event instanceof JSONObject)) {
            if (callback != null) {
                callback.onError(pageContext, "ERROR_PARAMS", null);
            }
            return null;
        }
        JSONObject jsonEvent = (JSONObject) event;
        // getFloatValue gives 0 when "percent" is missing, so that value is then applied as the
        // threshold.
        float percent = jsonEvent.getFloatValue("percent");

        PageCalculateThreshold.setPageVisiblePercent(pageContext.getBizName(), percent);

        if (callback != null) {
            callback.onComplete(pageContext, null, null);
        }
        return null;
    }

    @Override
    public String getName() {
        return NAME;
    }
}
