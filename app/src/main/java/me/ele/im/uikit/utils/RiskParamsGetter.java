package me.ele.im.uikit.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Risk-control parameters sent with every message ("risk_params"): the IM user and the
 * conversation open on screen, as JSON. Both are null while no conversation is open.
 */
public class RiskParamsGetter {

    private static volatile String eimUserId;
    private static volatile String conversationId;

    private RiskParamsGetter() {
    }

    public static synchronized void setCurrentConversationId(String userId, String cid) {
        eimUserId = userId;
        conversationId = cid;
    }

    public static synchronized String getRiskParams() {
        JSONObject params = new JSONObject();
        try {
            params.putOpt("eimUserId", eimUserId);
            params.putOpt("conversationId", conversationId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params.toString();
    }
}
