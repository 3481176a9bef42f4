/*
 * Python-based task of type python_save_money that fills its input with trigger details and,
 * depending on the outcome, posts a JS notification through WVStandardEventCenter. start() is
 * skipped when the task JSON sets onPage and the user has already left the triggering page.
 * isHadLeave decides that by comparing the trigger event's sessionId against the decision engine's
 * latest enter and leave events. onSuccess notifies only when result.shouldDisplay is Boolean
 * true. onError notifies based on a configured error-code map and a global switch, and always
 * commits an error event to UT.
 */
package com.taobao.android.behavir.task;

import android.support.annotation.NonNull;
import android.taobao.windvane.standardmodal.WVStandardEventCenter;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavir.config.BHRConfigCenter;
import com.taobao.android.behavir.config.BHRTaskConfigBase;
import com.taobao.android.behavir.decision.BHRDecisionEngine;
import com.taobao.android.behavir.event.BHREvent;
import com.taobao.android.behavir.event.BHREventDataProvider;
import com.taobao.android.behavir.util.WalleUtils;
import com.taobao.android.behavix.status.GlobalBehaviX;
import com.taobao.statistic.TBS;

import java.util.Map;

import mtopsdk.mtop.global.SDKUtils;

public class UPPTask extends BasePythonTask {
    private static final String TAG = "BHRUPPTask";
    public static final String TYPE = "python_save_money";

    public UPPTask(@NonNull BHRTaskConfigBase taskConfig, @NonNull Object triggerEvent) {
        super(taskConfig, triggerEvent);
    }

    @Override
    public void start() {
        // The leave check runs here, before any preparation, so a skipped task never builds input.
        if (isSatisfy()) {
            super.start();
        }
    }

    @Override
    public void prepare() {
        Map<String, Object> inputParams = getInput();
        // When getInput() returns null, no trigger data is added and preparation silently does
        // nothing.
        if (inputParams != null) {
            inputParams.put("trigger", "BehaviR");
            inputParams.put("triggerName", mConfig.getConfigName());

            if (mTriggerEvent instanceof BHREvent) {
                // Events are passed as JSON strings, not objects, in the input map.
                inputParams.put("triggerEvent", ((BHREvent) mTriggerEvent).toJsonObject().toJSONString());
            }

            BHREventDataProvider dataProvider = getDataProvider();
            if (dataProvider != null) {
                BHREvent event = dataProvider.currentEnterEvent();
                if (event != null) {
                    inputParams.put("pvEvent", event.toJsonObject().toJSONString());
                }
            }

            inputParams.put("userId", GlobalBehaviX.userId);
            // Uses the mtop-corrected clock so the script sees server time rather than device
            // time.
            inputParams.put("serverTime", SDKUtils.getCorrectionTimeMillis());
        }
    }

    @Override
    public void onSuccess(JSONObject object) {
        // A response without a "result" map produces no notification.
        Map result = (Map) object.get("result");
        if (result != null) {
            Object shouldDisplay = result.get("shouldDisplay");
            // A missing or non-Boolean shouldDisplay counts as false.
            boolean show = shouldDisplay instanceof Boolean ? (Boolean) shouldDisplay : false;
            if (show) {
                notifyShow(result.get("trackParams"));
            }
        }
    }

    @Override
    public void onError(JSONObject object) {
        Map<Integer, Boolean> failedPostErrorCodeBlackList = BHRConfigCenter.getInstance().getFailedPostErrorCodeBlackList();
        int errorCode = WalleUtils.getErrorCode(object);
        boolean canNotify = true;
        // When the list is configured, only error codes mapped to true are notified.
        if (failedPostErrorCodeBlackList != null) {
            Boolean v = failedPostErrorCodeBlackList.get(errorCode);
            // With a configured map, an error code missing from it blocks notification; with no
            // map, every code may notify, subject to the global switch below.
            canNotify = v != null && v.booleanValue();
        }
        if (canNotify && BHRConfigCenter.getInstance().isEnableFailedPostNotification()) {
            // On failure trackParams come from the top level of the response, whereas onSuccess
            // takes them from the result map.
            notifyShow(object.get("trackParams"));
        }
        commitErrorToUT(object);
    }

    @Override
    public String getType() {
        return TYPE;
    }

    private void notifyShow(Object trackParams) {
        // Stays "" when the trigger is not a BHREvent, and that empty id is what isHadLeave
        // compares too.
        String sessionId = "";
        if (mTriggerEvent instanceof BHREvent) {
            sessionId = ((BHREvent) mTriggerEvent).sessionId;
        }
        // Notifications are dropped once the user has left or switched pages, even if the result
        // asked to display.
        if (!isHadLeave()) {
            JSONObject jsNotificationData = new JSONObject();

            if (mTriggerEvent instanceof BHREvent) {
                // instanceId is only set for BHREvent triggers, so JS may receive a payload
                // without it.
                jsNotificationData.put("instanceId", sessionId);
            }

            jsNotificationData.put("trackParams", trackParams);
            WVStandardEventCenter.postNotificationToJS("kBHRUPPJSNotificationName",
                    jsNotificationData.toJSONString());
        }
    }

    private void commitErrorToUT(Map<String, Object> result) {
        int errorCode = WalleUtils.getErrorCode(result);
        Object errorMsg = result.get("error");
        StringBuilder buffer = new StringBuilder();
        buffer.append("errorCode=").append(errorCode).append(",");
        buffer.append("errorMsg=").append(errorMsg).append(",");
        // For code 85 the string becomes "errorCode=85,errorMsg=<msg>,level=2"; other codes keep
        // the trailing comma after errorMsg.
        if (errorCode == 85 || errorCode == 86) {
            buffer.append("level=").append("2");
        }
        TBS.Ext.commitEvent(19999, "BehaviR_UPP_Save_Money",
                null, null, new String[]{buffer.toString()});
    }

    private boolean isSatisfy() {
        // Tasks without onPage, or without task JSON, are always allowed to start.
        if (mTaskJson != null && mTaskJson.getBooleanValue("onPage") && isHadLeave()) {
            return false;
        }
        return true;
    }

    // True when the user has moved to another page or left the page that triggered this task.
    private boolean isHadLeave() {
        String sessionId = "";
        if (mTriggerEvent instanceof BHREvent) {
            sessionId = ((BHREvent) mTriggerEvent).sessionId;
        }
        BHREvent latestEnterEvent = BHRDecisionEngine.getInstance().getLatestEnterEvent();
        // Any latest enter event with a different sessionId, including when this task's id is "",
        // means another page is now in front.
        boolean isOnAnotherPage = latestEnterEvent != null &&
                !TextUtils.equals(latestEnterEvent.sessionId, sessionId);
        BHREvent latestLeaveEvent = BHRDecisionEngine.getInstance().getLatestLeaveEvent();
        // A leave is only counted when the latest leave event belongs to this task's own session.
        boolean isLeave = latestLeaveEvent != null &&
                TextUtils.equals(latestLeaveEvent.sessionId, sessionId);
        return isOnAnotherPage || isLeave;
    }
}
