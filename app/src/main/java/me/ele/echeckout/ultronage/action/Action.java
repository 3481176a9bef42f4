/*
 * Holds an immutable action code together with an optional JSON payload, for an ActionProcessor to
 * handle.
 */
package me.ele.echeckout.ultronage.action;

import com.alibaba.fastjson.JSONObject;

public class Action {

    private final String actionCode;
    private final JSONObject actionInfo;

    /**
     * Leaves the payload null.
     */
    public Action(String actionCode) {
        this(actionCode, null);
    }

    public Action(String actionCode, JSONObject actionInfo) {
        this.actionCode = actionCode;
        this.actionInfo = actionInfo;
    }

    public String getActionCode() {
        return actionCode;
    }

    public JSONObject getActionInfo() {
        return actionInfo;
    }
}
