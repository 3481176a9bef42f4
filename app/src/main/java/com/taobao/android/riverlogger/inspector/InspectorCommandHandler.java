package com.taobao.android.riverlogger.inspector;

import org.json.JSONObject;

/** Answers one inspector command through its context. */
public interface InspectorCommandHandler {

    void handle(JSONObject params, InspectorCommandContext context);
}
