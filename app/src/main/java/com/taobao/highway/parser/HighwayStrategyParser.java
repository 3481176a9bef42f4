/*
 * Builds a HighwayStrategyBean from one event object. The name and id come from the top level, and
 * the switch settings come from the nested "hw_param_switch" object; without that object the whole
 * strategy is rejected with null. Each absent switch field falls back to a fixed default.
 */
package com.taobao.highway.parser;

import android.text.TextUtils;

import com.taobao.highway.bean.HighwayStrategyBean;
import com.taobao.highway.util.ParseUtil;

import me.ele.base.j.a_2;

import org.json.JSONObject;

public class HighwayStrategyParser {

    private static final String TAG = "HighwayStrategyParser";

    public static HighwayStrategyBean parse(JSONObject highwayStrategyObject) {
        if (highwayStrategyObject == null) {
            a_2.e(TAG, "parse: highwayStrategyObject is null");
            return null;
        }

        JSONObject paramSwitchObject = highwayStrategyObject.optJSONObject("hw_param_switch");
        if (paramSwitchObject == null) {
            a_2.e(TAG, "parse: paramSwitchObject is null");
            return null;
        }

        HighwayStrategyBean highwayStrategy = new HighwayStrategyBean();
        highwayStrategy.keyName = highwayStrategyObject.optString("name");
        highwayStrategy.id = highwayStrategyObject.optLong("id");
        // invalid defaults to 1, so a strategy counts as invalid unless the config sets another
        // value such as 0.
        highwayStrategy.isInvalid = paramSwitchObject.optInt("invalid", 1) == 1;
        highwayStrategy.batchType = paramSwitchObject.optInt("batch", 1);
        highwayStrategy.batchValue = paramSwitchObject.optInt("batch_value", 10);
        highwayStrategy.minGap = paramSwitchObject.optInt("mingap", 5);

        // ratio is given as "ratio:total"
        String ratioStr = paramSwitchObject.optString("ratio");
        if (!TextUtils.isEmpty(ratioStr)) {
            String[] ratio = ratioStr.split(":");
            // For example "30:100" gives ratio 30 and total 100, while "30" splits into one part
            // and leaves both fields untouched.
            if (ratio != null && ratio.length == 2) {
                // 0 and 100 are passed as the fallbacks for a part that does not parse.
                highwayStrategy.ratio = ParseUtil.parseInt(ratio[0], 0);
                highwayStrategy.total = ParseUtil.parseInt(ratio[1], 100);
            }
        }

        return highwayStrategy;
    }
}
