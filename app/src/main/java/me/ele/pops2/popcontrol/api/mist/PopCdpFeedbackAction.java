/*
 * Handles pop-up feedback from mist node actions in the same order as the lmagex feedback API. It
 * validates params and the view, converts params to a JSONObject, and checks through PopController
 * that feedback is enabled. It then may forward to CdpManager, records an "AdShow" in PopDao, and
 * tracks the outcome and elapsed time with PopTracker before answering success. Every step sits
 * inside one try block, so any Throwable, including a failed cast of the converted params, ends in
 * an "invoke, error" callback.
 */
package me.ele.pops2.popcontrol.api.mist;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.action.CallbackableNodeAction;
import com.lorrezo.android.mist.flex.action.NodeActionCallback;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.AppLogger;
import me.ele.component.pops2.cdp.request.CdpManager;
import me.ele.pops2.popcontrol.PopController;
import me.ele.pops2.popcontrol.model.PopFeedbackResult;
import me.ele.pops2.popcontrol.db.PopDao;
import me.ele.pops2.popcontrol.tracking.PopTracker;

public class PopCdpFeedbackAction extends CallbackableNodeAction {

    public static final String apiName = "popCdpFeedback";

    public static final String logTag = "PopCdpFeedbackAction";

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
        try {
            // Started before any check, so the tracked duration includes the enable check, the CDP
            // forwarding and the database insert.
            long start = System.currentTimeMillis();

            if (null == params || null == ev.view) {
                sendError(ev, callback, "invoke,param is null");
                return;
            }

            // A map or bean becomes a JSONObject here; a list or a plain string does not, and the
            // cast throws into the catch below.
            JSONObject jParams = (JSONObject) JSON.toJSON(params);
            if (null == jParams) {
                sendError(ev, callback, "invoke,param parse json error");
                return;
            }

            PopFeedbackResult r = PopController.getInstance().enableFeedback();
            if (!r.success) {
                sendError(ev, callback, r.errorCode);
                // Disabled feedback is still tracked, with the controller's error code used as
                // both the callback message and the tracked errorCode.
                reportFeedback(false, start, jParams, r.errorCode);
                return;
            }

            // CDP 反馈默认开启，仅当显式传入 false 时关闭
            boolean useCdpFeedback = jParams.containsKey("useCdpFeedback") && !jParams.getBooleanValue("useCdpFeedback") ? false : true;
            if (useCdpFeedback) {
                CdpManager.getInstance().cdpFeedbackFromJson(jParams);
            }

            // 记录弹窗曝光
            String behavior = jParams.getString("behavior");
            String spaceCode = jParams.getString("spaceCode");
            // Stays false unless behavior is exactly "AdShow" and spaceCode is non-empty; for
            // example, behavior "Other" still answers success true but is tracked as unsuccessful.
            boolean isBizSuccess = false;
            if ("AdShow".equals(behavior) && !TextUtils.isEmpty(spaceCode)) {
                PopDao.getInstance().insertPopShow(spaceCode);
                isBizSuccess = true;
            }
            reportFeedback(isBizSuccess, start, jParams, null);

            JSONObject result = new JSONObject();
            result.put("success", true);
            callback.success(ev, result);
        } catch (Throwable e) {
            e.printStackTrace();
            sendError(ev, callback, "invoke, error");
        }
    }

    private void reportFeedback(boolean success, long start, JSONObject jParams, String errorCode) {
        Map<String, Object> extras = new HashMap<>();
        // Stores the raw flag, so an absent key is tracked as false even though forwarding ran by
        // default above.
        extras.put("useCdpFeedback", jParams.getBooleanValue("useCdpFeedback"));
        extras.put("spaceCode", jParams.getString("spaceCode"));
        extras.put("behavior", jParams.getString("behavior"));
        extras.put("spaceObjectId", jParams.getString("spaceObjectId"));
        extras.put("immediate", jParams.getBooleanValue("immediate"));
        extras.put("errorCode", TextUtils.isEmpty(errorCode) ? "" : errorCode);
        PopTracker.reportFeedback(success, System.currentTimeMillis() - start, jParams.getString("spaceCode"), extras);
    }

    @Override
    public String name() {
        return apiName;
    }
}
