/*
 * Stand-in for the payment SDK's operation result (com.alipay.android.phone.inside.api.result.OperationResult):
 * the result code of one action, its name and the result text.
 */
package com.alipay.android.phone.inside.api.result;

import org.json.JSONException;
import org.json.JSONObject;

public class OperationResult<T extends ResultCode> {
    private T code;
    private String actionName;
    private String result;

    public OperationResult(T code, String actionName) {
        this.code = code;
        this.actionName = actionName;
    }

    public T getCode() {
        return code;
    }

    public void setCode(T code) {
        this.code = code;
    }

    public String getCodeValue() {
        return code == null ? null : code.getValue();
    }

    public String getActionName() {
        return actionName;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String toJSONString() {
        JSONObject json = new JSONObject();
        try {
            json.put("actionName", actionName);
            json.put("code", getCodeValue());
            json.put("memo", code == null ? null : code.getMemo());
            json.put("result", result);
        } catch (JSONException e) {
            // keys are plain strings; put does not fail here
        }
        return json.toString();
    }

    public String toJsonString() {
        return toJSONString();
    }

    @Override
    public String toString() {
        return toJSONString();
    }
}
