/*
 * Stand-in for the payment SDK's action contract (com.alipay.android.phone.inside.commonbiz.action.SdkAction):
 * one named action that takes a JSON request and gives an OperationResult. The program's actions
 * write these two methods under several names (getActionName/getAction/a and
 * startAction/doAction/execute/a); each name defaults to the next, so whichever one an action
 * writes answers for all of them.
 */
package com.alipay.android.phone.inside.commonbiz.action;

import com.alipay.android.phone.inside.api.result.OperationResult;

import org.json.JSONObject;

public interface SdkAction {
    default String getActionName() {
        return getAction();
    }

    default String getAction() {
        return a();
    }

    default String a() {
        return getActionName();
    }

    default OperationResult startAction(JSONObject params) {
        return doAction(params);
    }

    default OperationResult doAction(JSONObject params) {
        return execute(params);
    }

    default OperationResult execute(JSONObject params) {
        return a(params);
    }

    default OperationResult a(JSONObject params) {
        return startAction(params);
    }
}
