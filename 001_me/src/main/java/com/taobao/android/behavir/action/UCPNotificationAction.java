/*
 * Turns a decision node into one or more JSON notifications posted to JavaScript on the
 * "ucpMsgChannel" channel. The shared fields come from the trigger event, config and tracker. The
 * decision succeeds only when the node's schemeMap holds the trigger's scene with a non-empty
 * bizList. A failed decision posts one notification with generated algParams, while a successful
 * one posts one per bizList entry whose bizId equals the trigger's actionName, each also passed to
 * the JS callback taken from the context ext.
 */
package com.taobao.android.behavir.action;

import android.taobao.windvane.standardmodal.WVStandardEventCenter;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavir.solution.ContextImpl;
import com.taobao.android.behavir.util.UppUtils;
import com.taobao.android.behavir.util.bridge.TryDecisionManager;
import com.taobao.android.ucp.track.IUcpTracker;
import com.taobao.android.ucp.track.TrackUtils;
import com.taobao.android.ucp.track.TrackerCode;
import com.taobao.tao.log.TLog;

import java.util.Map;

public class UCPNotificationAction implements Action{
    public static final String NAME = "UCPNotificationAction";
    @Override
    public void handle(ContextImpl context, JSONObject node) {
        // Returning here, or on a null trigger event, posts nothing and leaves the ext callback in
        // place, because it is cleared only further down.
        if (node == null) {
            return;
        }
        JSONObject notificationObj = new JSONObject();
        notificationObj.put("rawData", node);
        JSONObject triggerEvent = context.getTriggerEvent();
        if (triggerEvent == null) {
            return;
        }
        notificationObj.put("triggerEvent", triggerEvent);
        notificationObj.put("triggerConfig", context.getConfig());
        notificationObj.put("identifier", triggerEvent.getString("sessionId"));
        notificationObj.put("traceId", TrackUtils.from(context).getTraceId());
        if(TrackUtils.from(context).enableSample())
        {
            notificationObj.put("enableTrace", "y");
        }

        JSONObject schemeMap = node.getJSONObject("schemeMap");
        IUcpTracker tracker = context.getUcpTracker();

        String schemeId = triggerEvent.getString("scene");
        String bizId = triggerEvent.getString("actionName");
        notificationObj.put("schemeId", schemeId);
        notificationObj.put("bizId", bizId);
        // Removed from the ext right after reading, so it serves only this handle call; it fires
        // once per posted notification, so several times if several bizList entries match.
        TryDecisionManager.BHRCallback decisionFinishedForJS = context.getValueFromExt("UCPDecisionFinishedForJS", TryDecisionManager.BHRCallback.class);
        context.putKVToExt("UCPDecisionFinishedForJS", null);
        boolean result = false;
        JSONArray bizList = null;
        if (schemeMap == null || schemeMap.isEmpty()) {
            TLog.loge("UCP", NAME, "schemeMap is empty");
        } else {
            JSONObject schemeObj = schemeMap.getJSONObject(schemeId);
            if (schemeObj == null) {
                TLog.loge("UCP", NAME, "schemeId not found");
            } else {
                bizList = schemeObj.getJSONArray("bizList");
                if (bizList == null || bizList.isEmpty()) {
                    TLog.loge("UCP", NAME, "bizList is empty");
                } else {
                    result = true;
                }
            }
        }

        notificationObj.put("decisionResult", result);
        // The current event's bizArgKVMapObject feeds generated algParams; it is null when there
        // is no event.
        Map<String, Object> eventTrackInfo = context.getEvent() == null ? null : context.getEvent().bizArgKVMapObject;
        if (!result) {
            // On failure algParams holds the built JSON object itself, whereas the matching loop
            // below stores a JSON string.
            JSONObject trackInfo = new JSONObject(4);
            trackInfo.put("algParams",
                    UppUtils.buildAlgParams(schemeId, bizId, tracker.getTraceId(), eventTrackInfo));
            notificationObj.put("trackInfo", trackInfo);
            if(decisionFinishedForJS != null){
                decisionFinishedForJS.callback(notificationObj);
            }
            WVStandardEventCenter.postNotificationToJS("ucpMsgChannel", notificationObj.toJSONString());
            TrackUtils.from(context).addTrace(TrackerCode.WARNING, "UCP_Noti", "PostNoti", "算法决策失败").commit();
            return;
        }else{
            TrackUtils.from(context).addTrace(TrackerCode.PASS, "UCP_Noti", "PostNoti", "算法决策成功").commit();
        }

        // Only entries whose bizId equals the trigger's actionName are posted. With no match
        // nothing is posted even though decisionResult was true, and duplicate matches post once
        // each.
        for (Object item : bizList) {
            if (item == null) {
                continue;
            }
            JSONObject bizObj = (JSONObject) item;
            String materialNumId = bizObj.getString("bizId");
            if (materialNumId == null) {
                continue;
            }
            if (!TextUtils.equals(materialNumId, bizId)) {
                continue;
            }

            // Prefers the algParams carried by the entry; otherwise builds them from scheme,
            // business id, trace id and event args, as the failure path does.
            JSONObject trackInfoJSON = bizObj.getJSONObject("algParams");
            if (trackInfoJSON == null) {
                trackInfoJSON = UppUtils.buildAlgParams(schemeId, bizId, tracker.getTraceId(), eventTrackInfo);
            }
            JSONObject trackInfo = new JSONObject(4);
            trackInfo.put("algParams", trackInfoJSON.toJSONString());
            // notificationObj is reused across matches, so each post overwrites the previous
            // trackInfo before serializing.
            notificationObj.put("trackInfo", trackInfo);
            if(decisionFinishedForJS != null){
                decisionFinishedForJS.callback(notificationObj);
            }
            WVStandardEventCenter.postNotificationToJS("ucpMsgChannel", notificationObj.toJSONString());
        }
    }

    @Override
    public String getName() {
        return NAME;
    }
}
