/*
 * Receives a pop-up feedback event from a page. It first checks through PopController that
 * feedback is enabled, then may forward the raw parameters to CdpManager, records a show in PopDao
 * for "AdShow" events, and reports the outcome and elapsed time via PopTracker. reportFeedback
 * runs at most once per call: on the disabled path and on the normal path, but not on null params
 * or after a thrown exception. Any Throwable is caught and turned into an "error" callback, and
 * the method always returns null.
 */
package me.ele.pops2.popcontrol.api.lmagex;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.lmagex.action.Action3;
import me.ele.android.lmagex.PageContext2;
import me.ele.base.AppLogger;
import me.ele.component.pops2.cdp.request.CdpManager;
import me.ele.pops2.popcontrol.PopController;
import me.ele.pops2.popcontrol.model.PopFeedbackResult;
import me.ele.pops2.popcontrol.db.PopDao;
import me.ele.pops2.popcontrol.tracking.PopTracker;

public class PopCdpFeedbackApi implements Action3<Object> {

    public static final String apiName = "popCdpFeedback";

    private static final String logTag = "PopCdpFeedbackAPI";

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
        try {
            // Taken before validation, so the reported duration spans the enable check, the CDP
            // forwarding and the database insert.
            long start = System.currentTimeMillis();
            JSONObject params = (JSONObject) data;
            if (null == params) {
                sendError(context, callback, "params is null");
                return null;
            }

            PopFeedbackResult r = PopController.getInstance().enableFeedback();
            if (!r.success) {
                // The controller's error code doubles as the message sent back, and the failure is
                // still tracked.
                sendError(context, callback, r.errorCode);
                reportFeedback(false, start, params, r.errorCode);
                return null;
            }

            // CDP 反馈默认开启，仅当显式传入 false 时关闭
            boolean useCdpFeedback = params.containsKey("useCdpFeedback") && !params.getBooleanValue("useCdpFeedback") ? false : true;
            if (useCdpFeedback) {
                CdpManager.getInstance().cdpFeedbackFromJson(params);
            }

            // 记录弹窗曝光
            String behavior = params.getString("behavior");
            String spaceCode = params.getString("spaceCode");
            // isBizSuccess becomes true only for "AdShow" with a non-empty spaceCode; any other
            // behavior still answers success true to the caller but is tracked as unsuccessful.
            boolean isBizSuccess = false;
            if ("AdShow".equals(behavior) && !TextUtils.isEmpty(spaceCode)) {
                PopDao.getInstance().insertPopShow(spaceCode);
                isBizSuccess = true;
            }
            reportFeedback(isBizSuccess, start, params, null);

            JSONObject result = new JSONObject();
            result.put("success", true);
            callback.onComplete(context, result, null);
        } catch (Throwable e) {
            e.printStackTrace();
            sendError(context, callback, "error");
        }
        return null;
    }

    private void reportFeedback(boolean success, long start, JSONObject params, String errorCode) {
        Map<String, Object> extras = new HashMap<>();
        // Records the raw parameter, so an absent key appears as false here even though forwarding
        // above ran by default.
        extras.put("useCdpFeedback", params.getBooleanValue("useCdpFeedback"));
        extras.put("spaceCode", params.getString("spaceCode"));
        extras.put("behavior", params.getString("behavior"));
        extras.put("spaceObjectId", params.getString("spaceObjectId"));
        extras.put("immediate", params.getBooleanValue("immediate"));
        // On the success path the error code is null and is stored as an empty string.
        extras.put("errorCode", TextUtils.isEmpty(errorCode) ? "" : errorCode);
        PopTracker.reportFeedback(success, System.currentTimeMillis() - start, params.getString("spaceCode"), extras);
    }

    @Override
    public String getName() {
        return apiName;
    }
}
