package com.taobao.android.riverlogger.inspector;

import org.json.JSONObject;

/**
 * One command from the debugger: its method, response id, session and params. Its answer goes
 * back to the debugger once; later answers are dropped.
 */
public class InspectorCommandContext {

    private final String mName;
    private final int mResponseId;
    private final String mSessionId;
    private final JSONObject mParams;
    private boolean mAnswered;

    public InspectorCommandContext(String name, int responseId, String sessionId, JSONObject params) {
        mName = name;
        mResponseId = responseId;
        mSessionId = sessionId;
        mParams = params;
    }

    public String getName() {
        return mName;
    }

    public String getSessionId() {
        return mSessionId;
    }

    public JSONObject getParams() {
        return mParams;
    }

    public synchronized void callbackSuccess(JSONObject result) {
        if (mAnswered) return;
        mAnswered = true;
        Inspector.sendResponse(mResponseId, result, 0, null);
    }

    public synchronized void callbackFailed(int code, String message) {
        if (mAnswered) return;
        mAnswered = true;
        Inspector.sendResponse(mResponseId, null, code, message);
    }
}
