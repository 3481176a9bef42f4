/*
 * Performs the same pop-up show check as the lmagex API, adapted to mist node actions. invoke
 * rejects missing params or a missing node view and reads the Android context from the event. It
 * converts params to a JSONObject with fastjson and, when a callback is present, returns
 * PopController's verdict as "show" and "errCode" via callback.success.
 */
package me.ele.pops2.popcontrol.api.mist;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.action.CallbackableNodeAction;
import com.lorrezo.android.mist.flex.action.NodeActionCallback;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import me.ele.base.AppLogger;
import me.ele.pops2.popcontrol.PopController;
import me.ele.pops2.popcontrol.model.PopShowResult;

public class CanShowPopAction extends CallbackableNodeAction {
    public static final String apiName = "canShowPop";

    public static final String logTag = "CanShowPopAction";

    private void sendError(NodeEvent ev, NodeActionCallback callback, String msg) {
        AppLogger.i("PopControl", logTag, "error, msg=%s", new Object[]{msg});
        if (callback != null) {
            JSONObject errObj = new JSONObject();
            errObj.put("message", msg);
            callback.error(ev, errObj);
        }
    }

    @Override
    public void invoke(NodeEvent ev, String fieldIdentifier, Object params, NodeActionCallback callback) {
        // A missing view is reported with the same "params is null" message as missing params.
        if (null == params || null == ev.view) {
            sendError(ev, callback, "params is null");
            return;
        }

        Context ctx = ev.context.context;

        if (null == ctx) {
            sendError(ev, callback, "context is null");
            return;
        }

        // params must serialize to a JSON object; other shapes, such as a list or a plain string,
        // make this cast throw.
        JSONObject jParams = (JSONObject) JSON.toJSON(params);
        if (null == jParams) {
            sendError(ev, callback, "params error");
            return;
        }

        String spaceCode = jParams.getString("spaceCode");
        AppLogger.i("PopControl", logTag, "invoke, spaceCode=%s", new Object[]{spaceCode});
        // Without a callback the controller is never queried.
        if (null != callback) {
            JSONObject result = new JSONObject();
            // Passes "magexAPI" as the caller string, unlike the lmagex variant's "lmagexAPI".
            PopShowResult r = PopController.getInstance().canShowPopForResultApi(ctx, spaceCode, "magexAPI");

            result.put("show", r.shown);
            result.put("errCode", r.errorCode);
            callback.success(ev, result);
        }
    }

    @Override
    public String name() {
        return apiName;
    }
}
