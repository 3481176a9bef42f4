/*
 * Registers one JavaScript API, named "getNotifyIMList", with the LMagex JS API registry. When
 * page script calls it, the handler turns the incoming payload into a JSON object and writes it to
 * the error log. Registration failures are caught and logged as warnings, so calling registerApis
 * never throws. The private helpers each return the argument cast to a map type when it is an
 * instance of that type, and a new empty HashMap otherwise.
 */
package me.ele.message.mist;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.Action3;
import me.ele.base.AppLogger;
import me.ele.base.log.LogUtil2;

public class LMagexApis {

    private static final String LMAGEX_LOG_TAG = "MessageLMagexApis";
    private static final String MIST_LOG_TAG = "MessageCenterMist";

    public static final String NOTIFY_IM_LIST_API = "getNotifyIMList";

    /**
     * Any Throwable from the registry is caught here and logged as a warning, so a registration
     * failure never reaches the caller.
     */
    public static void registerApis() {
        try {
            LMagexInitializer.getJsApiRegistry().register(new NotifyIMListApi());
        } catch (Throwable t) {
            AppLogger.logWarnThrowable(MIST_LOG_TAG, LMAGEX_LOG_TAG, false, t);
        }
    }

    public static class NotifyIMListApi implements Action3 {
        /**
         * The constructor is private, so instances come only from registerApis.
         */
        private NotifyIMListApi() {
        }

        @Override
        public Object invoke(PageContext2 pageContext2, Object data, Map map, ActionCallback actionCallback) {
            // A payload that is not a Map, including null, becomes an empty JSON object through
            // asMap, so the log line is always produced.
            JSONObject jsonObject = new JSONObject(asMap(data));

            LogUtil2.error(MIST_LOG_TAG, jsonObject.toString());
            // The handler returns null and never calls actionCallback.
            return null;
        }

        @Override
        public String getName() {
            return NOTIFY_IM_LIST_API;
        }
    }

    /**
     * The instanceof check runs before the cast. The generic cast is unchecked, so key and value
     * types are not verified.
     */
    private static Map<String, Object> asMap(Object object) {
        try {
            if (object instanceof Map) {
                Map<String, Object> map = (Map<String, Object>) object;
                return map;
            }
        } catch (Throwable t) {
        }
        return new HashMap<>();
    }

    /**
     * This requires a HashMap specifically, so any other Map implementation yields a new empty
     * map.
     */
    private static HashMap<String, String> asHashMap(Object object) {
        try {
            if (object instanceof HashMap) {
                HashMap<String, String> hashMap = (HashMap<String, String>) object;
                return hashMap;
            }
        } catch (Throwable t) {
        }
        return new HashMap<>();
    }

    private static HashMap<String, Number> asNumberHashMap(Object object) {
        try {
            if (object instanceof HashMap) {
                HashMap<String, Number> hashMap = (HashMap<String, Number>) object;
                return hashMap;
            }
        } catch (Throwable t) {
        }
        return new HashMap<>();
    }

    private static HashMap<String, Object> asObjectHashMap(Object object) {
        try {
            if (object instanceof HashMap) {
                HashMap<String, Object> hashMap = (HashMap<String, Object>) object;
                return hashMap;
            }
        } catch (Throwable t) {
        }
        return new HashMap<>();
    }

}
