package com.taobao.android.behavir.event;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * One behaviour event: where it happened (scene), what happened (action type and name), its
 * business arguments, and the session it belongs to.
 */
public class BHREvent {
    public String scene;
    public String actionType;
    public String actionName;
    public String sessionId;
    public Map<String, String> bizArgsMap;
    public JSONObject bizArgKVMapObject;
    public String userId;
    public String bizId;
    public String bizArgs;
    public String actionArgs;
    public String fromScene;
    public String toScene;
    public String reserve1;
    public String reserve2;
    public long createTime = System.currentTimeMillis();
    public long updateTime = createTime;
    public long actionDuration;
    /** 1 when the event is the first entry to its scene. */
    public int isFirstEnter;
    /** 1 when the event marks the scene's destruction. */
    public int destroy;

    /**
     * An event the SDK raises itself, of action type "internal".
     */
    public static BHREvent buildInternalEvent(String scene, String actionName, String sessionId) {
        BHREvent event = new BHREvent();
        event.scene = scene;
        event.actionType = "internal";
        event.actionName = actionName;
        event.sessionId = sessionId;
        return event;
    }

    public JSONObject toJsonObject() {
        return (JSONObject) JSON.toJSON(this);
    }
}
