/*
 * Bridges node events to the calendar plugin. invoke stores the event and callback in fields,
 * converts eventPara to an org.json object and initializes the plugin with the event's context. It
 * then calls the add, check or cancel method chosen by actionType. Each plugin call gets a
 * CalendarBridgeCallback that turns the plugin's JSON reply into success or error on the stored
 * callback. Because event and callback are fields, a later invoke replaces them, and replies that
 * arrive afterwards go to the newer callback.
 */
package me.ele.component.mist.action;

import android.text.TextUtils;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.fastjson.JSON;
import com.lorrezo.android.mist.flex.action.CallbackableNodeAction;
import com.lorrezo.android.mist.flex.action.NodeActionCallback;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.Map;

import me.ele.component.webcontainer.plugin.calendar.EWVCalendarPlugin;

import org.json.JSONException;
import org.json.JSONObject;

public class CalendarPlanAction extends CallbackableNodeAction {

    public static final String ADD_PLAN_ACTION = "addCalendarPlan";
    public static final String CHECK_PLAN_ACTION = "checkCalendarPlanIsExist";
    public static final String CANCEL_PLAN_ACTION = "cancelCalendarPlan";
    private final String actionName;
    private EWVCalendarPlugin plugin;

    /**
     * actionName only sets what name() returns; invoke chooses the plugin method from its
     * actionType parameter.
     */
    public CalendarPlanAction(String actionName) {
        super();
        this.actionName = actionName;
        plugin = new EWVCalendarPlugin();
    }

    @Override
    public String name() {
        return actionName;
    }

    @Override
    public final void invoke(NodeEvent nodeEvent, final String actionType, final Object eventPara, final NodeActionCallback callback) {

        event = nodeEvent;
        this.callback = callback;

        if(nodeEvent == null || TextUtils.isEmpty(actionType)){
            sendError("必要参数为空");
            return;
        }

        JSONObject param = null;
        try {
            // eventPara is serialized with fastjson and parsed again. If the text is not a JSON
            // object, the constructor throws and param stays null.
            param = new JSONObject(JSON.toJSONString(eventPara));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if(param == null){
            sendError("参数为空");
            return;
        }

        // Initialized on every invoke with the current event's Android context.
        plugin.initialize(nodeEvent.context.context, null);

        // An actionType that matches none of the three constants calls no plugin method and sends
        // nothing to the callback.
        switch (actionType) {
            case ADD_PLAN_ACTION:
                plugin.addCalendarPlan(param, new CalendarBridgeCallback(this));
                break;

            case CHECK_PLAN_ACTION:
                plugin.checkCalendarPlanIsExist(param, new CalendarBridgeCallback(this));
                break;

            case CANCEL_PLAN_ACTION:
                plugin.cancelCalendarPlan(param, new CalendarBridgeCallback(this));
                break;
        }
    }

    private NodeEvent event;
    private NodeActionCallback callback;

    protected void sendError(String message) {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("message", message);
        sendError(jsonObject);
    }

    /**
     * Both senders do nothing when no callback was stored.
     */
    protected void sendError(com.alibaba.fastjson.JSONObject jsonObject) {
        if (callback != null) {
            callback.error(event, jsonObject);
        }
    }

    protected void sendSuccess(com.alibaba.fastjson.JSONObject jsonObject) {
        if (callback != null) {
            callback.success(event, jsonObject);
        }
    }


    public static class CalendarBridgeCallback implements BridgeCallback {

        private CalendarPlanAction owner;

        public CalendarBridgeCallback(CalendarPlanAction owner) {
            this.owner = owner;
        }

        @Override
        public void sendJSONResponse(com.alibaba.fastjson.JSONObject jsonObject, boolean isSticky) {
            // isSticky is ignored; both overloads take the same path.
            sendJSONResponse(jsonObject);
        }

        @Override
        public void sendJSONResponse(com.alibaba.fastjson.JSONObject jsonObject) {
            if (jsonObject == null) {
                owner.sendError("添加失败");
                return;
            }

            // Copies every entry into a new object. The reply's "success" flag, which is false
            // when absent, picks sendSuccess or sendError.
            com.alibaba.fastjson.JSONObject jsonObject1 = new com.alibaba.fastjson.JSONObject();
            for (Map.Entry<String, Object> entry : jsonObject.entrySet()) {
                jsonObject1.put(entry.getKey(), entry.getValue());
            }
            if (jsonObject.getBooleanValue("success")) {
                owner.sendSuccess(jsonObject1);
            } else {
                owner.sendError(jsonObject1);
            }
        }

        @Override
        public void sendBridgeResponse(BridgeResponse bridgeResponse) {
            if (bridgeResponse != null) {
                // A null bridge response gets a fixed error message. Otherwise its JSON goes
                // through sendJSONResponse, where a null payload also becomes an error.
                sendJSONResponse(bridgeResponse.get());
            } else {
                owner.sendError("未知原因");
            }
        }
    }
}
