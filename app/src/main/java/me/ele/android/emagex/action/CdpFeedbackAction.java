/*
 * Passes page-supplied CDP feedback to CdpManager: the data is converted to a fastjson JSONObject
 * and given to cdpFeedbackFromJson. Null data or a failed conversion is only logged under the
 * "Pops2" tag. The callback's onComplete runs in every case, so callers never see an error from
 * this action.
 */
package me.ele.android.emagex.action;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.Action3;
import me.ele.component.pops2.cdp.request.CdpManager;
import me.ele.log.LogUtil2;

public class CdpFeedbackAction implements Action3 {
    private static final String ACTION_NAME = "cdpFeedback";

    @Override
    public String getName() {
        return ACTION_NAME;
    }

    @Override
    public Object invoke(PageContext2 context, Object data, Map sender, ActionCallback callback) {
        if (null != data) {
            JSONObject jsonParam = (JSONObject) JSON.toJSON(data);
            if (null == jsonParam) {
                LogUtil2.log("Pops2", "CdpFeedbackAction", Log.ERROR, "invoke,param parse json  error");
            } else {
                CdpManager.getInstance().cdpFeedbackFromJson(jsonParam);
            }
        } else {
            LogUtil2.log("Pops2", "CdpFeedbackAction", Log.ERROR, "invoke,param is null");
        }
        callback.onComplete(context, null, null);
        return null;
    }
}
