/*
 * Bridges page actions to EWVCalendarPlugin for adding, checking and cancelling calendar plans;
 * the action name, fixed at construction, selects which plugin method runs. invoke stores the
 * context and callback in fields and validates the input. It then converts the data from fastjson
 * form into an org.json JSONObject, initializes the plugin and calls it with a
 * CalendarPlanCallback. That callback feeds plugin responses back through sendSuccess or
 * sendError, so each result reaches whichever context and callback the most recent invoke stored.
 * Errors built here carry their text under "message".
 */
package me.ele.android.emagex.action;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.fastjson.JSON;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.Action3;
import me.ele.component.webcontainer.plugin.calendar.EWVCalendarPlugin;

import org.json.JSONException;
import org.json.JSONObject;

public class CalendarPlanAction implements Action3 {

    public static final String ADD_PLAN_ACTION = "addCalendarPlan";
    public static final String CHECK_PLAN_ACTION = "checkCalendarPlanIsExist";
    public static final String CANCEL_PLAN_ACTION = "cancelCalendarPlan";

    /**
     * Created once per action instance and initialized again with the current Android context on
     * every invoke.
     */
    private EWVCalendarPlugin calendarPlugin;

    private final String actionName;

    private PageContext2 context;

    private ActionCallback callback;

    public CalendarPlanAction(String action) {
        actionName = action;
        calendarPlugin = new EWVCalendarPlugin();
    }

    @Override
    public String getName() {
        return actionName;
    }

    @Override
    public Object invoke(PageContext2 context, Object data, Map sender, ActionCallback callback) {
        // Stored before validation so that the error sent for bad input below already has a
        // callback to report to.
        this.callback = callback;
        this.context = context;

        List<String> actionList = Arrays.asList(new String[]{ADD_PLAN_ACTION, CHECK_PLAN_ACTION, CANCEL_PLAN_ACTION});
        // Names other than the three constants are rejected here, so the switch below always
        // matches one of its cases.
        if (context == null || data == null || actionName == null || !actionList.contains(actionName)) {
            sendErrorMessage("必要参数为空");
            return null;
        }

        JSONObject jsonObject = null;
        try {
            // The data is serialized with fastjson and parsed back as org.json, the type the
            // plugin methods take; a parse failure leaves jsonObject null, which is reported as an
            // error.
            jsonObject = new JSONObject(JSON.toJSONString(data));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObject == null) {
            sendErrorMessage("参数为空");
            return null;
        }

        calendarPlugin.initialize(context.getContext(), null);

        switch (actionName) {
            case ADD_PLAN_ACTION:
                calendarPlugin.addCalendarPlan(jsonObject, new CalendarPlanCallback(this));
                break;
            case CHECK_PLAN_ACTION:
                calendarPlugin.checkCalendarPlanIsExist(jsonObject, new CalendarPlanCallback(this));
                break;
            case CANCEL_PLAN_ACTION:
                calendarPlugin.cancelCalendarPlan(jsonObject, new CalendarPlanCallback(this));
                break;
        }
        return null;
    }

    protected void sendErrorMessage(String message) {
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put("message", message);
        sendError(object);
    }

    /**
     * Does nothing while no invoke has stored a callback yet.
     */
    protected void sendError(com.alibaba.fastjson.JSONObject result) {
        if (callback != null) {
            callback.onError(context, result, null);
        }
    }

    protected void sendSuccess(com.alibaba.fastjson.JSONObject object) {
        if (callback != null) {
            callback.onComplete(context, object, null);
        }
    }

    public static class CalendarPlanCallback implements BridgeCallback {

        private CalendarPlanAction action;

        public CalendarPlanCallback(CalendarPlanAction action) {
            this.action = action;
        }

        @Override
        public void sendJSONResponse(com.alibaba.fastjson.JSONObject result, boolean isJsapi) {
            sendJSONResponse(result);
        }

        @Override
        public void sendJSONResponse(com.alibaba.fastjson.JSONObject result) {
            // A null response is treated as a failure with a fixed message.
            if (result == null) {
                action.sendErrorMessage("添加失败");
                return;
            }

            com.alibaba.fastjson.JSONObject data = new com.alibaba.fastjson.JSONObject();
            for (Map.Entry<String, Object> args : result.entrySet()) {
                data.put(args.getKey(), args.getValue());
            }
            // A missing "success" key reads as false, so the copied result then goes to sendError.
            boolean success = result.getBooleanValue("success");
            if (success) {
                action.sendSuccess(data);
            } else {
                action.sendError(data);
            }
        }

        @Override
        public void sendBridgeResponse(BridgeResponse bridgeResponse) {
            if (bridgeResponse != null) {
                sendJSONResponse(bridgeResponse.get());
            } else {
                action.sendErrorMessage("未知原因");
            }
        }
    }
}
