/*
 * Immutable pair of an action code and optional JSON info, which an ActionHandler reads. The
 * single-argument constructor leaves the info null. Subclasses use it to fix their code.
 */
package me.ele.echeckout.ultronage.utils.action;

import com.alibaba.fastjson.JSONObject;

public class UltronAction {
    private final String actionCode;
    private final JSONObject actionInfo;

    public UltronAction(String actionCode) {
        this(actionCode, null);
    }

    public UltronAction(String actionCode, JSONObject actionInfo) {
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
