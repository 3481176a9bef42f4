/*
 * Lets a page send one UEF event and reports the outcome as a JSON object whose result is success
 * or fail.
 */
package com.ralrolia.android.uef.mist;

import com.alibaba.analytics.utils.StringUtils;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.uef.UEF;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.Action3;

public class SendEvent implements Action3 {
    @Override
    public Object invoke(PageContext2 pageContext, Object params, Map args, ActionCallback callback) {
        JSONObject data = new JSONObject();
        JSONObject jsonParams = (JSONObject) params;
        String uefBiz = jsonParams.getString("uefBiz");
        // uefBiz is the only required field; when it is blank, nothing is sent and the reply
        // carries fail with a message.
        if (StringUtils.isNotBlank(uefBiz)) {
            String _uef_id = jsonParams.getString("uefId");
            String _uef_phase = jsonParams.getString("uefPhase");
            boolean _uef_log = jsonParams.getBooleanValue("toLog");
            // The page's optional args become the event payload; absent args give an empty map.
            Map _uef_args = jsonParams.getObject("args", Map.class);
            if (_uef_args == null) {
                _uef_args = new HashMap();
            }
            if (StringUtils.isNotBlank(_uef_id)) {
                // A non-blank uefId travels inside the payload under _uef_id, the same key the
                // mtop actions use for their ids.
                _uef_args.put("_uef_id", _uef_id);
            }
            // toLog reads as false when it is missing, which picks the plain sendEvent path.
            if (_uef_log) {
                UEF.sendEventAndUpload(uefBiz, _uef_phase, _uef_args);
            } else {
                UEF.sendEvent(uefBiz, _uef_phase, _uef_args);
            }
            data.put("result", "success");
        } else {
            data.put("message", "uef event params error. uefBiz can not be null");
            data.put("result", "fail");
        }
        return data;
    }

    @Override
    public String getName() {
        return "UEF.sendEvent";
    }
}
