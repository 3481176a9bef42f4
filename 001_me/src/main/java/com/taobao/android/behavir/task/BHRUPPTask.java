/*
 * Runs a task that shows a money-saving prompt once a Python computation reports back, and only
 * while the page session that triggered it is still open. start() runs the parent task only if
 * isSatisfy() passes. prepare() fills the parent's input map with trigger, page-view and user
 * data. onSuccess/onError decide whether to post a WindVane JS notification, and onError also
 * commits an error event. Every check compares the trigger event's sessionId with the latest enter
 * and leave events held by BHRDecisionEngine, through isHadLeave().
 */
package com.taobao.android.behavir.task;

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

public class BHRUPPTask extends BHRPythonTask {
    private static final String TAG = "BHRUPPTask";
    public static final String TYPE = "python_save_money";

    public BHRUPPTask(JSONObject taskJson, BHRTaskConfigBase config, BHREvent triggerEvent) {
        this.mTaskJson = taskJson;
        this.mConfig = config;
        this.mTriggerEvent = triggerEvent;
    }

    @Override
    public void start() {
        // When the check fails, the task does nothing: no prepare, no callbacks.
        if (isSatisfy()) {
            super.start();
        }
    }

    @Override
    public void prepare() {
        // The map from getInput() is changed in place. When it is null, nothing is added and no
        // error is raised.
        Map<String, Object> input = getInput();
        if (input != null) {
            input.put("trigger", "BehaviR");
            input.put("triggerName", mConfig.getConfigName());
            if (mTriggerEvent instanceof BHREvent) {
                // The trigger event is sent as a JSON string, not as a nested object, so the
                // consumer must parse it again.
                input.put("triggerEvent", ((BHREvent) mTriggerEvent).toJsonObject().toJSONString());
            }

            BHREventDataProvider dataProvider = getDataProvider();
            if (dataProvider != null) {
                BHREvent pvEnterEvent = dataProvider.currentEnterEvent();
                if (pvEnterEvent != null) {
                    input.put("pvEvent", pvEnterEvent.toJsonObject().toJSONString());
                }
            }
            // userId is added whether or not the trigger or the page-view event was present.
            input.put("userId", GlobalBehaviX.userId);
        }
    }

    @Override
    public void onSuccess(JSONObject input) {
        // The cast assumes "result" is a Map; any other non-null type throws ClassCastException
        // here.
        Map result = (Map) input.get("result");
        if (result != null) {
            Object shouldDisplayObj = result.get("shouldDisplay");
            boolean shouldDisplay = false;
            // Only a real Boolean true shows the prompt. A string "true", a number or a missing
            // key all leave shouldDisplay false.
            if (shouldDisplayObj instanceof Boolean) {
                shouldDisplay = (boolean) shouldDisplayObj;
            }
            if (shouldDisplay) {
                notifyShow(result.get("trackParams"));
            }
        }
    }

    @Override
    public void onError(JSONObject input) {
        // When the map exists, the notification fires only if errorCode maps to Boolean.TRUE. For
        // example, with the map {85: true}, error 85 notifies but 86, or a code not in the map,
        // does not. With no map, every error notifies.
        Map<Integer, Boolean> notifyMap = BHRConfigCenter.getInstance().getFailedPostErrorCodeBlackList();
        boolean notify = true;
        int errorCode = WalleUtils.getErrorCode(input);
        if (notifyMap != null) {
            Boolean isNotifyObj = notifyMap.get(errorCode);
            notify = isNotifyObj != null && isNotifyObj;
        } else {
            notify = true;
        }
        if (notify) {
            // A second, global switch must also be on before anything is posted.
            if (BHRConfigCenter.getInstance().isEnableFailedPostNotification()) {
                notifyShow(input.get("trackParams"));
            }
        }
        // The error is committed to UT whatever the notification outcome.
        commitErrorToUT(input);
    }

    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    public JSONObject getTaskJson() {
        return mTaskJson;
    }

    private void notifyShow(Object trackParams) {
        // Stays "" when the trigger is not a BHREvent; then no instanceId key is sent.
        String instanceId = "";
        if (mTriggerEvent instanceof BHREvent) {
            instanceId = ((BHREvent) mTriggerEvent).sessionId;
        }
        // Same session test as isSatisfy, repeated because the result may arrive after the user
        // has left the page.
        if (!isHadLeave()) {
            JSONObject eventJSObject = new JSONObject();
            if (mTriggerEvent instanceof BHREvent) {
                eventJSObject.put("instanceId", instanceId);
            }
            eventJSObject.put("trackParams", trackParams);
            WVStandardEventCenter.postNotificationToJS("kBHRUPPJSNotificationName", eventJSObject.toJSONString());
        }
    }

    private void commitErrorToUT(Map<String, Object> input) {
        int errorCode = WalleUtils.getErrorCode(input);
        Object errorMsg = input.get("error");
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("errorCode=").append(errorCode).append(",");
        stringBuilder.append("errorMsg=").append(errorMsg).append(",");
        // Codes 85 and 86 get a trailing "level=2", e.g. "errorCode=85,errorMsg=timeout,level=2".
        // Other codes end with a comma after errorMsg.
        if (errorCode == 85 || errorCode == 86) {
            stringBuilder.append("level=").append("2");
        }
        TBS.Ext.commitEvent(19999, "BehaviR_UPP_Save_Money", null, null, new String[]{stringBuilder.toString()});
    }

    private boolean isSatisfy() {
        JSONObject taskJson = getTaskJson();
        if (taskJson != null) {
            // getBooleanValue treats a missing "onPage" as false, so such tasks always run.
            if (taskJson.getBooleanValue("onPage")) {
                if (isHadLeave()) {
                    return false;//满足 onPage， 并且已经退出本次会话，则不满足条件
                }
            }
        }
        return true;
    }

    /**
     * Returns true when the latest enter event belongs to a different session, or the latest leave
     * event belongs to this one. Example: trigger session "A", latest enter "B" gives true. If no
     * enter or leave event has been recorded yet, the result is false.
     */
    private boolean isHadLeave() {
        String instanceId = "";
        if (mTriggerEvent instanceof BHREvent) {
            instanceId = ((BHREvent) mTriggerEvent).sessionId;
        }
        boolean enterAfter = false; //是否已经重新进入新的页面
        BHREvent latestEnterEvent = BHRDecisionEngine.getInstance().getLatestEnterEvent();
        if (latestEnterEvent != null) {
            // With a non-BHREvent trigger, instanceId is "", so any enter event with a non-empty
            // sessionId counts as a later enter.
            if (!TextUtils.equals(latestEnterEvent.sessionId, instanceId)) {
                enterAfter = true;
            }
        }
        boolean leaveAfter = false;//是否已经退出
        BHREvent latestLeaveEvent = BHRDecisionEngine.getInstance().getLatestLeaveEvent();
        if (latestLeaveEvent != null) {
            if (TextUtils.equals(latestLeaveEvent.sessionId, instanceId)) {
                leaveAfter = true;
            }
        }

        if (enterAfter || leaveAfter) {
            return true;
        } else {
            return false;
        }
    }
}
