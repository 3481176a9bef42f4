/*
 * Carries a pressed button's action code and its fastjson info object; DialogPresenter posts it on
 * the event bus when the button's action code is non-empty.
 */
package me.ele.component.dialog.model;

import com.alibaba.fastjson.JSONObject;

public class ButtonActionEvent {

    private String actionCode;
    private JSONObject actionInfo;

    public String getActionCode() {
        return actionCode;
    }

    public void setActionCode(String actionCode) {
        this.actionCode = actionCode;
    }

    public JSONObject getActionInfo() {
        return actionInfo;
    }

    public void setActionInfo(JSONObject actionInfo) {
        this.actionInfo = actionInfo;
    }
}
