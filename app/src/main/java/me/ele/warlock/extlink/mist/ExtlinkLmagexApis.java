/*
 * Connects calls from LMagex pages to native app behaviour: registerApis puts handler objects into
 * the LMagex JS API registry, and each handler gives its bridge name through getName. Several
 * handlers turn the call argument into a map and post a NamedEventPayload on the app event bus, so
 * subscribers decide what happens. Others answer through the ActionCallback: they read Hawk
 * storage, check location permission or GPS, or forward calendar requests to EWVCalendarPlugin.
 * Monitor data is reported from a background task. Shared map-coercion helpers turn any argument
 * shape into a non-null map.
 */
package me.ele.warlock.extlink.mist;

import android.text.TextUtils;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.hawk.Hawk;
import com.taobao.android.task.Coordinator;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.Action3;
import me.ele.android.lmagex.bridge.method.storage.SetStorageAsyncMethod;
import me.ele.base.AppLogger;
import me.ele.base.EventBusWrapper;
import me.ele.component.webcontainer.plugin.calendar.EWVCalendarPlugin;
import me.ele.warlock.extlink.event.NamedEventPayload;
import me.ele.warlock.extlink.util.ExtLinkMonitor;
import me.ele.warlock.extlink.util.ExtlinkUtils;
import me.ele.warlock.extlink.util.GuideConfig;

import org.json.JSONException;

public class ExtlinkLmagexApis {

    /**
     * Tag used when logging a handler registration that threw.
     */
    private static final String TAG = "ExtlinkLmagexApis";

    /**
     * Event names carried in each NamedEventPayload so subscribers can tell posted events apart.
     * Most equal the bridge name of the handler that posts them, but EVENT_LBS_SETTING is posted
     * by the handler whose bridge name is lbssetting.
     */
    public static final String EVENT_EXTLINK_REFRESH = "extlinkRefresh";
    public static final String EVENT_EXTLINK_EXPOSURE = "extlinkExposureMoudle";
    public static final String EVENT_ON_BACK_CLICKED = "onBackClicked";
    public static final String EVENT_ON_LOCATION_CLICKED = "onLocationClicked";
    public static final String EVENT_LBS_SETTING = "lbsSetting";

    /**
     * Each registration sits in its own try block, so a Throwable from one is logged as a warning
     * and the handlers after it are still registered.
     */
    public static void registerApis() {

        try {
            LMagexInitializer.getJsApiRegistry().registerAction(new ExtlinkRefreshHandler());
        } catch (Throwable throwable) {
            AppLogger.logWarnThrowable("eleme_extlink", TAG, false,
                throwable);
        }

        try {
            LMagexInitializer.getJsApiRegistry().registerAction(new OnBackClickedHandler());
        } catch (Throwable throwable) {
            AppLogger.logWarnThrowable("eleme_extlink", TAG, false,
                throwable);
        }

        try {
            LMagexInitializer.getJsApiRegistry().registerAction(new OnLocationClickedHandler());
        } catch (Throwable throwable) {
            AppLogger.logWarnThrowable("eleme_extlink", TAG, false,
                throwable);
        }

        try {
            LMagexInitializer.getJsApiRegistry().registerAction(new ExtlinkExposureHandler());
        } catch (Throwable throwable) {
            AppLogger.logWarnThrowable("eleme_extlink", TAG, false,
                throwable);
        }

        try {
            LMagexInitializer.getJsApiRegistry().registerAction(new ExtlinkMistMonitorHandler());
        } catch (Throwable throwable) {
            AppLogger.logWarnThrowable("eleme_extlink", TAG, false,
                throwable);
        }

        try {
            // SetStorageAsyncMethod comes from the LMagex library and is registered here next to
            // the app's own handlers.
            LMagexInitializer.getJsApiRegistry().registerAction(new SetStorageAsyncMethod());
        } catch (Throwable throwable) {
            AppLogger.logWarnThrowable("eleme_extlink", TAG, false,
                throwable);
        }

        try {
            LMagexInitializer.getJsApiRegistry().registerAction(new GetUserDefaultSyncHandler());
        } catch (Throwable throwable) {
            AppLogger.logWarnThrowable("eleme_extlink", TAG, false,
                throwable);
        }

        try {
            // One CalendarPlanHandler class is registered three times, once per action string.
            // Because getName returns that string, each instance answers a different bridge name
            // and keeps its own plugin and callback state.
            LMagexInitializer.getJsApiRegistry().registerAction(new CalendarPlanHandler(CalendarPlanHandler.ADD_CALENDAR_PLAN));
        } catch (Throwable throwable) {
            AppLogger.logWarnThrowable("eleme_extlink", TAG, false,
                throwable);
        }

        try {
            LMagexInitializer.getJsApiRegistry().registerAction(new CalendarPlanHandler(CalendarPlanHandler.CHECK_CALENDAR_PLAN_IS_EXIST));
        } catch (Throwable throwable) {
            AppLogger.logWarnThrowable("eleme_extlink", TAG, false,
                throwable);
        }

        try {
            LMagexInitializer.getJsApiRegistry().registerAction(new CalendarPlanHandler(CalendarPlanHandler.CANCEL_CALENDAR_PLAN));
        } catch (Throwable throwable) {
            AppLogger.logWarnThrowable("eleme_extlink", TAG, false,
                throwable);
        }

        try {
            LMagexInitializer.getJsApiRegistry().registerAction(new LbsSettingHandler());
        } catch (Throwable throwable) {
            AppLogger.logWarnThrowable("eleme_extlink", TAG, false,
                throwable);
        }

        try {
            LMagexInitializer.getJsApiRegistry().registerAction(new LbsPermissionEnableHandler());
        } catch (Throwable throwable) {
            AppLogger.logWarnThrowable("eleme_extlink", TAG, false,
                throwable);
        }

        try {
            LMagexInitializer.getJsApiRegistry().registerAction(new LbsServiceEnableHandler());
        } catch (Throwable throwable) {
            AppLogger.logWarnThrowable("eleme_extlink", TAG, false,
                throwable);
        }

    }

    /**
     * Returns the argument cast to a Map when it is one, and otherwise a new empty HashMap, so
     * callers never get null; for example, null or a String gives {}. The generic cast does not
     * check entry types, so a map with any key or value types passes through unchanged.
     */
    private static Map<String, Object> toMap(Object object) {
        Map<String, Object> result = null;
        try {
            if (object instanceof Map) {
                result = (Map<String, Object>)object;
            }
        } catch (Throwable ignore) {}
        if (result == null) {
            result = new HashMap<String, Object>();
        }
        return result;
    }

    /**
     * Accepts only HashMap instances. A Map of another class that does not extend HashMap yields
     * an empty map, and values are not checked to be Strings; the cast only changes the static
     * type.
     */
    private static HashMap<String, String> toHashMap(Object object) {
        HashMap<String, String> result = null;
        try {
            if (object instanceof HashMap) {
                result = (HashMap<String, String>)object;
            }
        } catch (Throwable ignore) {}
        if (result == null) {
            result = new HashMap<String, String>();
        }
        return result;
    }

    /**
     * Same rule as toHashMap, typed for numeric monitor fields: a non-HashMap or null gives an
     * empty map.
     */
    private static HashMap<String, Number> toNumberMap(Object object) {
        HashMap<String, Number> result = null;
        try {
            if (object instanceof HashMap) {
                result = (HashMap<String, Number>)object;
            }
        } catch (Throwable ignore) {}
        if (result == null) {
            result = new HashMap<String, Number>();
        }
        return result;
    }

    /**
     * Same rule as toHashMap, typed for the loosely typed extra data of a monitor report.
     */
    private static HashMap<String, Object> toObjectMap(Object object) {
        HashMap<String, Object> result = null;
        try {
            if (object instanceof HashMap) {
                result = (HashMap<String, Object>)object;
            }
        } catch (Throwable ignore) {}
        if (result == null) {
            result = new HashMap<String, Object>();
        }
        return result;
    }

    /**
     * Turns the call argument into a JSONObject and posts it with the call's map argument under
     * EVENT_EXTLINK_REFRESH. It returns null and never uses the callback, so the page gets no
     * reply from here.
     */
    public static class ExtlinkRefreshHandler implements Action3 {

        private ExtlinkRefreshHandler() {}

        @Override
        public Object invoke(PageContext2 pageContext2, Object o, Map map,
            ActionCallback actionCallback) {
            // A non-map argument becomes an empty JSONObject rather than a failure, so the event
            // is posted anyway.
            JSONObject param = new JSONObject(toMap(o));
            EventBusWrapper.getDefault().post(new NamedEventPayload(EVENT_EXTLINK_REFRESH, param, map));
            return null;
        }

        @Override
        public String getName() {
            return "extlinkRefresh";
        }
    }

    /**
     * Posts EVENT_ON_BACK_CLICKED with the argument as a JSONObject; the reaction is left to bus
     * subscribers.
     */
    public static class OnBackClickedHandler implements Action3 {

        private OnBackClickedHandler() {}

        @Override
        public Object invoke(PageContext2 pageContext2, Object o, Map map,
            ActionCallback actionCallback) {
            JSONObject param = new JSONObject(toMap(o));
            EventBusWrapper.getDefault().post(new NamedEventPayload(EVENT_ON_BACK_CLICKED, param, map));
            return null;
        }

        @Override
        public String getName() {
            return "onBackClicked";
        }
    }

    /**
     * Posts EVENT_ON_LOCATION_CLICKED the same way as the other forwarding handlers, with no reply
     * to the page.
     */
    public static class OnLocationClickedHandler implements Action3 {

        private OnLocationClickedHandler() {}

        @Override
        public Object invoke(PageContext2 pageContext2, Object o, Map map,
            ActionCallback actionCallback) {
            JSONObject param = new JSONObject(toMap(o));
            EventBusWrapper.getDefault().post(new NamedEventPayload(EVENT_ON_LOCATION_CLICKED, param, map));
            return null;
        }

        @Override
        public String getName() {
            return "onLocationClicked";
        }
    }

    /**
     * Posts an exposure event only when GuideConfig allows exposure upload, the argument is
     * non-null and its "expoDic" entry is a non-empty map. The event carries just the expoDic
     * contents. For example, {"expoDic":{"a":1}} posts {"a":1}, while {"expoDic":"x"} becomes {}
     * through toMap and nothing is posted.
     */
    public static class ExtlinkExposureHandler implements Action3 {

        private ExtlinkExposureHandler() {}

        @Override
        public Object invoke(PageContext2 pageContext2, Object o, Map map,
            ActionCallback actionCallback) {

            if (GuideConfig.getInstance().shouldUploadExpoInfo() && o != null) {
                Map<String, Object> objMap = toMap(o);
                if (objMap != null && !objMap.isEmpty() && objMap.get("expoDic") != null) {
                    Map<String, Object> dicMap = toMap(objMap.get("expoDic"));
                    if (dicMap != null && !dicMap.isEmpty()) {
                        JSONObject param = new JSONObject(dicMap);
                        EventBusWrapper.getDefault().post(new NamedEventPayload(EVENT_EXTLINK_EXPOSURE, param, map));
                    }
                }
            }
            return null;
        }

        @Override
        public String getName() {
            // This returned name is what pages call, so its spelling must stay exactly as written.
            return "extlinkExposureMoudle";
        }
    }

    /**
     * The report work runs through ExtlinkUtils.executeWithPriority, so invoke returns null at
     * once, before the report runs, and the callback is never used.
     */
    public static class ExtlinkMistMonitorHandler implements Action3 {

        private ExtlinkMistMonitorHandler() {}

        @Override
        public Object invoke(final PageContext2 pageContext2, final Object o,
            final Map map, final ActionCallback actionCallback) {

            ExtlinkUtils.executeWithPriority(new Coordinator.TaggedRunnable("ExtlinkMistMonitor") {
                @Override
                public void run() {
                    try {
                        // The config flag is read inside the task, so it is the flag's value when
                        // the task runs that counts, not its value at call time.
                        if (GuideConfig.getInstance().shouldMonitorMist() && o != null) {
                            Map<String, Object> objMap = toMap(o);
                            if (objMap != null && !objMap.isEmpty() && objMap.get("expoDic") != null) {
                                Map<String, Object> dicMap = toMap(objMap.get("expoDic"));
                                if (dicMap != null && !dicMap.isEmpty()) {
                                    // tags, fields and extra each default to an empty map when
                                    // missing or not a HashMap. A report is sent only if tags has
                                    // entries, so {"expoDic":{"tags":{"k":"v"}}} reports with
                                    // empty fields and extra, while an expoDic without tags
                                    // reports nothing.
                                    HashMap<String, String> tags = toHashMap(dicMap.get("tags"));
                                    HashMap<String, Number> fields = toNumberMap(dicMap.get("fields"));
                                    HashMap<String, Object> extra = toObjectMap(dicMap.get("extra"));
                                    if (!tags.isEmpty()) {
                                        ExtLinkMonitor.reportMistMonitor(tags, fields, extra);
                                    }
                                }
                            }
                        }
                    } catch (Throwable throwable) {
                        AppLogger.logWarn("eleme_extlink", "ExtlinkController", true,
                            "extlinkMistMonitor invoke error:" + throwable.getMessage());
                    }
                }
            }, 10, 1);

            return null;
        }

        @Override
        public String getName() {
            return "extlinkMistMonitor";
        }
    }


    /**
     * Answers synchronously with the Hawk value stored under the argument's "key", using "" when
     * nothing is stored. It reports error code "0" when the argument is not a map, the key is null
     * or empty, the key is not a String (the ClassCastException is caught) or Hawk throws. Without
     * a callback it does nothing and still returns null.
     */
    public static class GetUserDefaultSyncHandler implements Action3 {

        private GetUserDefaultSyncHandler() {}

        @Override
        public Object invoke(
                PageContext2 pageContext2,
                Object object,
                Map map,
                ActionCallback actionCallback
        ) {
            if (actionCallback != null) {
                try {
                    if (object instanceof Map) {
                        String key = (String) ((Map) object).get("key");
                        if (!TextUtils.isEmpty(key)) {
                            // Returning here stops the onError call below from also firing after a
                            // successful read.
                            actionCallback.onComplete(pageContext2, Hawk.get(key, ""), null);
                            return  null;
                        }
                    }
                } catch (Throwable throwable) {
                    // do nothing.
                }
                actionCallback.onError(pageContext2, "0", null);
            }
            return null;
        }

        @Override
        public String getName() {
            return "getUserDefaultSync";
        }
    }

    /**
     * Stores the argument's "value" under its "key" in Hawk and completes with "1". Only a null
     * key is rejected here, so an empty key is stored, unlike the getter, which rejects it. A
     * non-String key or value, or a throwing put, falls through to error "0".
     */
    public static class SetUserDefaultSyncHandler implements Action3 {

        private SetUserDefaultSyncHandler() {}

        @Override
        public Object invoke(
                PageContext2 pageContext2,
                Object object,
                Map map,
                ActionCallback actionCallback
        ) {
            if (actionCallback != null) {
                try {
                    if (object instanceof Map) {
                        Map itemMap = (Map) object;
                        String key = (String) itemMap.get("key");
                        String value = (String) itemMap.get("value");
                        if (key != null) {
                            Hawk.put(key, value);
                            actionCallback.onComplete(pageContext2, "1", null);
                            return  null;
                        }
                    }
                } catch (Throwable throwable) {
                    // do nothing.
                }
                actionCallback.onError(pageContext2, "0", null);
            }
            return null;
        }

        @Override
        public String getName() {
            return "setUserDefaultSync";
        }
    }

    /**
     * The plugin is created once per handler and initialized again with the page's Android context
     * on each call. The callback and page context are kept in fields so CalendarPlanCallback can
     * reply later through fail, failWithMessage and succeed. A new invoke on the same instance
     * replaces them, so a late plugin reply goes to the most recent caller.
     */
    public static class CalendarPlanHandler implements Action3 {

        public static final String ADD_CALENDAR_PLAN = "addCalendarPlan";
        public static final String CANCEL_CALENDAR_PLAN = "cancelCalendarPlan";
        public static final String CHECK_CALENDAR_PLAN_IS_EXIST = "checkCalendarPlanIsExist";
        private final String action;
        private EWVCalendarPlugin plugin;
        private PageContext2 context;
        private ActionCallback callback;

        public CalendarPlanHandler(String action) {
            this.action = action;
            this.plugin = new EWVCalendarPlugin();
        }

        @Override
        public String getName() {
            return action;
        }

        @Override
        public Object invoke(PageContext2 pageContext2, Object o, Map map, ActionCallback actionCallback) {
            callback = actionCallback;
            context = pageContext2;
            // The constructor accepts any string, so this list limits the handler to the three
            // actions it can dispatch.
            List<String> actions = Arrays.asList(ADD_CALENDAR_PLAN, CHECK_CALENDAR_PLAN_IS_EXIST, CANCEL_CALENDAR_PLAN);
            // A missing page context or argument, or an unknown action, is answered at once with
            // an error carrying a fixed message, before any parsing.
            if (pageContext2 == null || o == null || action == null || !actions.contains(action)) {
                failWithMessage("必要参数为空");
                return null;
            }
            org.json.JSONObject js;
            try {
                // The argument is serialized with fastjson and parsed again as an org.json object,
                // the type the plugin methods take. A List argument serializes to a JSON array,
                // which throws JSONException here, and the handler fails with a different fixed
                // message.
                js = new org.json.JSONObject(JSON.toJSONString(o));
            } catch (JSONException e) {
                e.printStackTrace();
                js = null;
            }
            if (js == null) {
                failWithMessage("参数为空");
                return null;
            }
            plugin.initialize(pageContext2.getContext(), null);
            // There is no default case; the guard above means action always matches one of the
            // three cases.
            switch (action) {
                case CalendarPlanHandler.ADD_CALENDAR_PLAN:
                    plugin.addCalendarPlan(js, new CalendarPlanCallback(this));
                    break;
                case CalendarPlanHandler.CHECK_CALENDAR_PLAN_IS_EXIST:
                    plugin.checkCalendarPlanIsExist(js, new CalendarPlanCallback(this));
                    break;
                case CalendarPlanHandler.CANCEL_CALENDAR_PLAN:
                    plugin.cancelCalendarPlan(js, new CalendarPlanCallback(this));
                    break;
            }
            return null;
        }

        /**
         * Wraps the text under "message" so fixed-text failures have the same JSON shape as plugin
         * failures.
         */
        protected void failWithMessage(String message) {
            JSONObject json = new JSONObject();
            json.put("message", message);
            fail(json);
        }

        /**
         * When no callback was stored the failure is dropped silently, and the same holds for
         * succeed.
         */
        protected void fail(final JSONObject json) {
            if (callback != null) {
                callback.onError(context, json, null);
            }
        }

        protected void succeed(final JSONObject json) {
            if (callback != null) {
                callback.onComplete(context, json, null);
            }
        }

        /**
         * Turns the plugin's bridge replies into success or error calls on the owning handler.
         */
        public static class CalendarPlanCallback implements BridgeCallback {

            private CalendarPlanHandler handler;

            public CalendarPlanCallback(CalendarPlanHandler handler) {
                this.handler = handler;
            }

            @Override
            public void sendJSONResponse(JSONObject result, boolean complete) {
                sendJSONResponse(result);
            }

            @Override
            public void sendJSONResponse(JSONObject result) {
                // A null result fails with a fixed message. Otherwise the entries are copied into
                // a new object and sent to succeed or fail by the "success" flag. getBooleanValue
                // treats a missing flag as false, so {"id":3} goes to fail while
                // {"success":true,"id":3} succeeds, with the same entries in each case.
                if (result == null) {
                    handler.failWithMessage("添加失败");
                } else {
                    JSONObject params = new JSONObject();
                    for (Map.Entry<String, Object> entry : result.entrySet()) {
                        params.put(entry.getKey(), entry.getValue());
                    }
                    if (result.getBooleanValue("success")) {
                        handler.succeed(params);
                    } else {
                        handler.fail(params);
                    }
                }
            }

            @Override
            public void sendBridgeResponse(BridgeResponse bridgeResponse) {
                // A null bridge response fails with a fixed message; otherwise its JSON payload
                // takes the same success/fail route as a direct JSON reply.
                if (bridgeResponse != null) {
                    JSONObject json = bridgeResponse.get();
                    sendJSONResponse(json);
                } else {
                    handler.failWithMessage("未知原因");
                }
            }
        }
    }

    /**
     * Posts EVENT_LBS_SETTING with the argument as a JSONObject, but registers under the
     * lower-case bridge name returned below.
     */
    public static class LbsSettingHandler implements Action3 {

        private LbsSettingHandler() {}

        @Override
        public Object invoke(PageContext2 pageContext2, Object o, Map map,
            ActionCallback actionCallback) {
            JSONObject param = new JSONObject(toMap(o));
            EventBusWrapper.getDefault().post(new NamedEventPayload(EVENT_LBS_SETTING, param, map));
            return null;
        }

        @Override
        public String getName() {
            return "lbssetting";
        }
    }

    /**
     * Gives the location-permission state both as the return value and, when a callback exists,
     * through onComplete, with the incoming map passed back as the third argument.
     */
    public static class LbsPermissionEnableHandler implements Action3 {

        private LbsPermissionEnableHandler() {}

        @Override
        public Boolean invoke(PageContext2 pageContext2, Object o, Map map,
            ActionCallback actionCallback) {

            boolean enabled = ExtlinkUtils.hasLocationPermission();

            if (actionCallback != null) {
                actionCallback.onComplete(pageContext2, enabled, map);
            }

            return enabled;
        }

        @Override
        public String getName() {
            return "lbsPermissionEnable";
        }
    }

    /**
     * Same dual reply as the permission handler, but the GPS check reads
     * pageContext2.getContext(), so this handler needs a non-null page context.
     */
    public static class LbsServiceEnableHandler implements Action3 {

        private LbsServiceEnableHandler() {}

        @Override
        public Boolean invoke(PageContext2 pageContext2, Object o, Map map,
            ActionCallback actionCallback) {

            boolean enabled = ExtlinkUtils.isGpsEnabled(pageContext2.getContext());

            if (actionCallback != null) {
                actionCallback.onComplete(pageContext2, enabled, map);
            }

            return enabled;
        }

        @Override
        public String getName() {
            return "lbsServiceEnable";
        }
    }

}
