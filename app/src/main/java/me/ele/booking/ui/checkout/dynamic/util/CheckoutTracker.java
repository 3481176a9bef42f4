/*
 * Gathers checkout logging: local text logs through LogFacade under "buy2Checkout", short toasts,
 * and SLS tracking of request outcomes. logSuccess and logFailure build a string map holding the
 * tag, log level and event fields. trackResult then adds the x-eagleeye-id and a success flag, and
 * sendSlsTrack posts both maps to the same "buy2Checkout" SLS log that CheckoutBuildTracker uses.
 * The ACTION_ constants are the tags that switch on extra fields.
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

public class CheckoutTracker {

    public static final String ACTION_BUILD = "build";
    public static final String ACTION_ADJUST = "adjust";
    public static final String ACTION_CREATE = "create";
    public static final String ACTION_POPUP = "popup";

    /**
     * A null json becomes an empty message, and logMessage turns any null tag or message into an
     * empty string, so a log line is always written.
     */
    public static void logJson(String tag, JSONObject json) {
        final String string = json != null ? JSON.toJSONString(json) : "";
        logMessage(tag, string);
    }

    public static void logMessage(String tag, String message) {
        LogFacade.logText("buy2Checkout", tag != null ? tag : "", 4, message != null ? message : "");
    }

    /**
     * Logs under the object's class name; a null object logs nothing. Circular reference detection
     * is off, so shared references are not replaced by $ref markers. If serialization throws, the
     * entry still goes out with an empty body.
     */
    public static void logObject(Object data) {
        if (data != null) {
            String dataStr = "";
            try {
                dataStr = JSON.toJSONString(data, SerializerFeature.DisableCircularReferenceDetect);
            } catch (Exception e) {
                e.printStackTrace();
            }
            logMessage(data.getClass().getName(), dataStr);
        }
    }

    /**
     * Only shows the exception's message as a toast. An empty message shows nothing, because
     * showToast skips empty text.
     */
    public static void logException(CheckoutException e) {
        showToast(StringUtils2.isNotEmpty(e.getMessage()) ? e.getMessage() : "");
    }

    public static void showToast(String msg) {
        if (StringUtils2.isNotEmpty(msg)) {
            // The toast uses the application context and a duration argument of 1500, so no
            // activity is needed.
            NaiveToast.makeText(BaseApplication.get(), msg, 1500).show();
        }
    }

    public static boolean isTrackingEnabled() {
        return false;
    }

    //sls sdk埋点相关
    public static void logSuccess(String tag, JSONObject response, ActionCodeEvent event) {
        try {
            String xEagleeye = "";
            if (response != null && response.containsKey("x-eagleeye-id")) {
                xEagleeye = response.getString("x-eagleeye-id");
            }
            final HashMap<String, String> paramMap = new HashMap<>();
            paramMap.put("tag", tag);
            paramMap.put("log_level", "info");
            fillEventParams(tag, paramMap, event);
            //SLS
            trackResult(paramMap, xEagleeye, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logFailure(String tag, CheckoutException err, ActionCodeEvent event, boolean fromCartService) {
        try {
            String xEagleeye = "";
            if (err != null) {
                xEagleeye = err.getXEagleeyeId();
            }
            //SLS
            final HashMap<String, String> paramMap = new HashMap<>();
            paramMap.put("tag", tag);
            paramMap.put("log_level", "error");
            paramMap.put("code", err.getRetCode());
            paramMap.put("message", err.getMessage());
            // isFromCartService ("1" or "0") is added only for the build tag. This comparison is
            // case-sensitive, unlike the adjust check in fillEventParams.
            if (ACTION_BUILD.equals(tag)) {
                paramMap.put("isFromCartService", fromCartService ? "1" : "0");
            }
            fillEventParams(tag, paramMap, event);
            //SLS
            trackResult(paramMap, xEagleeye, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds componentKey for any non-null event. For the adjust tag, ignoring case, it also copies
     * actionType from a writeback event's map, but only when that value is a non-empty String; an
     * Integer actionType or "" is left out.
     */
    private static void fillEventParams(String tag, final HashMap<String, String> paramMap, ActionCodeEvent event) {
        if (event != null) {
            //所有请求必备字段
            paramMap.put("componentKey", event.getComponentKey());
            //adjust请求专用字段
            if (ACTION_ADJUST.equalsIgnoreCase(tag)) {
                if (event instanceof WritebackActionCodeEvent) {
                    HashMap<String, Object> writebackMaps = ((WritebackActionCodeEvent) event).getWritebackMaps();
                    if (writebackMaps != null && writebackMaps.containsKey("actionType")) {
                        Object actionType = writebackMaps.get("actionType");
                        if (actionType instanceof String) {
                            final String str = (String) actionType;
                            if (StringUtils2.isNotEmpty(str)) {
                                paramMap.put("actionType", str);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The trace id and the boolean bSucc go in the object map, kept apart from the string
     * parameters, so both kinds reach the SLS call.
     */
    public static void trackResult(final HashMap<String, String> paramMap, String xEagleeyeId, boolean success) {
        final HashMap<String, Object> extParam = new HashMap<>();
        extParam.put("x-eagleeye-id", xEagleeyeId);
        extParam.put("bSucc", success);
        sendSlsTrack(paramMap, extParam);
    }

    public static void sendSlsTrack(final HashMap<String, String> paramMap, final HashMap<String, Object> extParam) {
        SlsUtils.slsTrack("buy2Checkout", paramMap, extParam, true);
    }
}
