/*
 * Handles logging, toasts and SLS tracking for the checkout flow. logJson and logObject serialize
 * to JSON and pass the result to logMessage, which writes to LogFacade under buy2Checkout with
 * nulls replaced by empty strings. trackError and trackInfo build an attribute map tagged with the
 * action and log level, and add component details through fillEventParams. They then pass the map
 * and the trace id to sendTrackResult, which adds the success flag and reports through
 * sendSlsTrack.
 */
package me.ele.booking.ui.checkout.dynamic.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.util.HashMap;

import me.ele.base.BaseApplication;
import me.ele.base.utils.StringUtils2;
import me.ele.booking.ui.checkout.dynamic.entertao.request.CheckoutException;
import me.ele.booking.ui.checkout.dynamic.model.event.ActionCodeEvent;
import me.ele.booking.ui.checkout.dynamic.model.event.WritebackActionCodeEvent;
import me.ele.log.LogFacade;
import me.ele.naivetoast.NaiveToast;
import me.ele.wm.utils.SlsUtils;

public class CheckoutTrackUtils {
    /**
     * These action names are sent as the tag attribute; build and adjust also add extra attributes
     * in trackError and fillEventParams.
     */
    public static final String ACTION_BUILD = "build";
    public static final String ACTION_ADJUST = "adjust";
    public static final String ACTION_CREATE = "create";
    public static final String ACTION_POPUP = "popup";

    public static void logJson(String function, JSONObject jsonObject) {
        logMessage(function, jsonObject != null ? JSON.toJSONString(jsonObject) : "");
    }

    public static void logMessage(String function, String message) {
        LogFacade.log("buy2Checkout", function == null ? "" : function, 4, message == null ? "" : message);
    }

    public static void logObject(Object object) {
        if (object != null) {
            String message = "";
            try {
                // Circular-reference detection is disabled, so repeated objects are written in
                // full rather than as fastjson $ref placeholders. If serialization throws, an
                // empty message is still logged under the class name.
                message = JSON.toJSONString(object, SerializerFeature.DisableCircularReferenceDetect);
            } catch (Exception e) {
                e.printStackTrace();
            }
            logMessage(object.getClass().getName(), message);
        }
    }

    public static void logException(CheckoutException exception) {
        // Only the message is shown; an empty or null message produces no toast because showToast
        // skips empty text.
        showToast(StringUtils2.isNotEmpty(exception.getMessage()) ? exception.getMessage() : "");
    }

    public static boolean isTrackEnabled() {
        return false;
    }

    public static void showToast(String error) {
        if (StringUtils2.isNotEmpty(error)) {
            NaiveToast.makeText(BaseApplication.get(), error, 1500).enqueue();
        }
    }

    public static void trackError(String action, CheckoutException e, ActionCodeEvent event, boolean isFinishCreate) {
        try {
            // The trace id comes from the exception and defaults to an empty string, and the
            // report is sent with bSucc false.
            String xEagleeyeId = "";
            if (e != null) {
                xEagleeyeId = e.getXEagleeyeId();
            }
            HashMap<String, String> attr = new HashMap<>();
            attr.put("tag", action);
            attr.put("log_level", "error");
            attr.put("code", e.getRetCode());
            attr.put("message", e.getMessage());
            if (ACTION_BUILD.equals(action)) {
                // Only build actions record isFinishCreate, as "1" or "0".
                attr.put("isFromCartService", isFinishCreate ? "1" : "0");
            }
            fillEventParams(action, attr, event);
            sendTrackResult(attr, xEagleeyeId, false);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    public static void trackInfo(String action, JSONObject jsonObject, ActionCodeEvent event) {
        try {
            String xEagleeyeId = "";
            // The trace id is read from the x-eagleeye-id key of the JSON when present; otherwise
            // an empty string is sent, with bSucc true.
            if (jsonObject != null && jsonObject.containsKey("x-eagleeye-id")) {
                xEagleeyeId = jsonObject.getString("x-eagleeye-id");
            }
            HashMap<String, String> attr = new HashMap<>();
            attr.put("tag", action);
            attr.put("log_level", "info");
            fillEventParams(action, attr, event);
            sendTrackResult(attr, xEagleeyeId, true);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    // Adds the component key and, for adjust actions, the written-back action type.
    private static void fillEventParams(String action, HashMap<String, String> attr, ActionCodeEvent event) {
        if (event != null) {
            attr.put("componentKey", event.getComponentKey());
            // actionType is copied only for adjust, matched case-insensitively, when the event is
            // a write-back event whose map holds a non-empty String. For example, action "ADJUST"
            // with actionType "select" adds actionType=select.
            if (ACTION_ADJUST.equalsIgnoreCase(action) && event instanceof WritebackActionCodeEvent) {
                HashMap<String, Object> writebackMaps = ((WritebackActionCodeEvent) event).getWritebackMaps();
                if (writebackMaps != null && writebackMaps.containsKey("actionType")) {
                    Object actionType = writebackMaps.get("actionType");
                    if (actionType instanceof String) {
                        String actionTypeStr = (String) actionType;
                        if (StringUtils2.isNotEmpty(actionTypeStr)) {
                            attr.put("actionType", actionTypeStr);
                        }
                    }
                }
            }
        }
    }

    /**
     * String attributes stay in attr, while the trace id and the Boolean bSucc go into the
     * separate args map for slsTrack.
     */
    public static void sendTrackResult(HashMap<String, String> attr, String xEagleeyeId, boolean bSucc) {
        HashMap<String, Object> args = new HashMap<>();
        args.put("x-eagleeye-id", xEagleeyeId);
        args.put("bSucc", bSucc);
        CheckoutTrackUtils.sendSlsTrack(attr, args);
    }

    public static void sendSlsTrack(HashMap<String, String> attr, HashMap<String, Object> args) {
        SlsUtils.slsTrack("buy2Checkout", attr, args, true);
    }

}
