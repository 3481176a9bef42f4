/*
 * Answers a page's question of whether a pop-up may be shown for a space code. invoke checks the
 * parameter object and the Android context, asks the shared PopController singleton, and sends a
 * JSON object with "show" and "errCode" back through the callback. sendError handles each rejected
 * input. The return value is always null, so results travel only through the callback.
 */
package me.ele.pops2.popcontrol.api.lmagex;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.android.lmagex.action.Action3;
import me.ele.android.lmagex.PageContext2;
import me.ele.base.AppLogger;
import me.ele.pops2.popcontrol.PopController;
import me.ele.pops2.popcontrol.model.PopShowResult;

public class CanShowPopApi implements Action3<Object> {
    public static final String apiName = "canShowPop";

    private static final String logTag = "CanShowPopAPI";


    /**
     * Logs the message under the "PopControl" tag and, if a callback exists, reports {"message":
     * msg} to it; with no callback a failure is only logged.
     */
    private void sendError(PageContext2 context, Action3.ActionCallback callback, String msg) {
        AppLogger.i("PopControl", logTag, "error, msg=%s", new Object[]{msg});
        if (callback != null) {
            JSONObject errObj = new JSONObject();
            errObj.put("message", msg);
            callback.onError(context, errObj, null);
        }
    }

    @Override
    public Object invoke(PageContext2 context, Object data, Map<String, Object> observe, Action3.ActionCallback callback) {
        JSONObject params = (JSONObject) data;
        if (null == params) {
            sendError(context, callback, "params is null");
            return null;
        }
        Context ctx = context.getContext();

        if (null == ctx) {
            sendError(context, callback, "context is null");
            return null;
        }

        String spaceCode = params.getString("spaceCode");
        AppLogger.i("PopControl", logTag, "invoke, spaceCode=%s", new Object[]{spaceCode});
        // The controller is consulted only when a callback exists, because the answer has nowhere
        // else to go.
        if (null != callback) {
            JSONObject result = new JSONObject();
            PopShowResult r = PopController.getInstance().canShowPopForResultApi(ctx, spaceCode, "lmagexAPI");

            result.put("show", r.shown);
            result.put("errCode", r.errorCode);
            callback.onComplete(context, result, null);
        }
        return null;
    }

    @Override
    public String getName() {
        return apiName;
    }
}
