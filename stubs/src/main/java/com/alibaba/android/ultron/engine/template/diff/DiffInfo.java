// Stand-in for the Ultron template engine SDK: only the members that the program calls.
package com.alibaba.android.ultron.engine.template.diff;

import com.alibaba.fastjson.JSONObject;

/** One change between two renders of a template, in its protocol form. */
public class DiffInfo {
    private final JSONObject protocolJson;

    public DiffInfo(JSONObject protocolJson) {
        this.protocolJson = protocolJson;
    }

    public JSONObject toProtocolJson() {
        return protocolJson;
    }
}
