package com.taobao.android.upp;

import com.alibaba.fastjson.JSONObject;

import java.util.UUID;

/**
 * One registered resource space: the scheme it asks for, the business params sent with it, the
 * instance (page/scene) it belongs to and the callbacks that receive its result. Each registration
 * gets its own unique id, under which it can be removed again.
 */
public class UppResourceScheme {

    private final String uniqueId;
    private final String schemeId;
    private final JSONObject bizParams;
    private final String instanceId;
    private final UppProtocol.Callback callback;
    private final IUppCallbackRef callbackRef;

    public UppResourceScheme(String schemeId, JSONObject bizParams, String instanceId, UppProtocol.Callback callback) {
        this(schemeId, bizParams, instanceId, callback, null);
    }

    public UppResourceScheme(String schemeId, JSONObject bizParams, String instanceId, UppProtocol.Callback callback, IUppCallbackRef callbackRef) {
        this.uniqueId = UUID.randomUUID().toString();
        this.schemeId = schemeId;
        this.bizParams = bizParams;
        this.instanceId = instanceId;
        this.callback = callback;
        this.callbackRef = callbackRef;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public String getSchemeId() {
        return schemeId;
    }

    public JSONObject getBizParams() {
        return bizParams;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public UppProtocol.Callback getCallback() {
        return callback;
    }

    public UppProtocol.Callback2 getCallback2() {
        return callbackRef == null ? null : callbackRef.get();
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        json.put("uniqueId", uniqueId);
        json.put("schemeId", schemeId);
        json.put("instanceId", instanceId);
        json.put("bizParams", bizParams);
        return json;
    }

    @Override
    public String toString() {
        return "UppResourceScheme{uniqueId='" + uniqueId + "', schemeId='" + schemeId
                + "', instanceId='" + instanceId + "', bizParams=" + bizParams + '}';
    }
}
