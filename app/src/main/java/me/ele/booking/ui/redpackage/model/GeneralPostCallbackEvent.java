/*
 * Carries a single JSON object of adjust parameters from the code that sets it to the code that
 * reads it; the field stays null until setAdjustParamsJSONObject is called.
 */
package me.ele.booking.ui.redpackage.model;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class GeneralPostCallbackEvent {
    private static transient IpChange $ipChange;
    /**
     * Held by reference, so later changes to the object are visible to readers.
     */
    private JSONObject adjustParamsJSONObject;

    public JSONObject getAdjustParamsJSONObject() {
        if (AndroidInstantRuntime.support($ipChange, "31091")) {
            return (JSONObject) $ipChange.ipc$dispatch("31091", new Object[]{this});
        }
        return adjustParamsJSONObject;
    }

    public void setAdjustParamsJSONObject(JSONObject adjustParamsJSONObject) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31093")) {
            ipChange.ipc$dispatch("31093", new Object[]{this, adjustParamsJSONObject});
            return;
        }
        this.adjustParamsJSONObject = adjustParamsJSONObject;
    }
}
