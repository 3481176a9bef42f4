/*
 * Exposes the address screens to web pages as a JS bridge plugin. execute parses the JSON params,
 * logs them, maps the action name to one of four router builders and starts that screen with a
 * fixed tag. Results come back later over the default EventBus, which the constructor registers
 * with and onDestroy leaves. Each onEvent handler accepts only events carrying its own tag,
 * converts the payload to JSON through Gson and fastjson, and answers through the
 * WVCallBackContext saved by the latest execute call. Persistent events with a known tag are
 * answered as a cancel error instead.
 */
package me.ele.address.jsbridge;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.address.AddressRouter;
import me.ele.address.LocationMonitor;
import me.ele.address.entity.event.AddressEvent;
import me.ele.address.entity.event.AddressSelectEvent;
import me.ele.address.entity.event.AddressSelectEvent2;
import me.ele.address.entity.event.AirportAddressEvent;
import me.ele.address.entity.event.FlaggedAddressEvent;
import me.ele.base.AppLogger;
import me.ele.base.GsonProvider;

public class EWVAddress extends WVApiPlugin {
    private static transient IpChange $ipChange;
    /**
     * Action names accepted by execute. Any other non-empty name with parseable params returns
     * false and sends nothing.
     */
    private static final String API_AIRPORT = "airportPopup";
    private static final String API_EDIT = "editPopup";
    private static final String API_FEEDBACK_POI = "feedbackPoi";
    private static final String API_SELECT = "selectPopup";
    /**
     * Sent as errorType, with MSG_MAP supplying errorMsg. Code 0 comes from an empty action or
     * unparseable params, and 1 from a persistent, tagged event.
     */
    private static final int ERROR_TYPE_CANCEL = 1;
    private static final int ERROR_TYPE_PARAM = 0;
    private static final int ERROR_TYPE_RUN = 2;
    private static final String TAG = "EWVAddress";
    /**
     * Set on the launched screens and matched against event names by the onEvent handlers.
     * TAG_LIST holds all four of them for interceptCancelled.
     */
    private static final String TAG_AIRPORT = "EWVAddress_TAG_AIRPORT";
    private static final String TAG_EDIT = "EWVAddress_TAG_EDIT";
    private static final String TAG_FEEDBACK_POI = "EWVAddress_TAG_FEEDBACK_POI";
    private static final String TAG_SELECT = "EWVAddress_TAG_SELECT";
    private static final List<String> TAG_LIST = new ArrayList<>();
    private static final Map<Integer, String> MSG_MAP;
    /**
     * Overwritten on every execute call, failing ones included, and read by callback and
     * invokeError. It is replaced, not queued, so replies go to the most recent caller.
     */
    private WVCallBackContext mCallBackContext;

    static {
        TAG_LIST.add("EWVAddress_TAG_SELECT");
        TAG_LIST.add(TAG_EDIT);
        TAG_LIST.add(TAG_AIRPORT);
        TAG_LIST.add(TAG_FEEDBACK_POI);
        MSG_MAP = new HashMap<>();
        MSG_MAP.put(Integer.valueOf(0), "参数解析异常");
        MSG_MAP.put(Integer.valueOf(1), "关闭界面");
        MSG_MAP.put(Integer.valueOf(2), "执行错误");
    }

    public EWVAddress() {
        // From here until onDestroy, this instance receives posted events through the public
        // onEvent overloads, chosen by event type.
        EventBus.getDefault().register(this);
    }

    @Override
    public boolean execute(String action, String params, WVCallBackContext callBackContext) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "90155")) {
            return (Boolean) change.ipc$dispatch("90155", new Object[]{this, action, params, callBackContext});
        }
        // Stored before validation so that the invokeError calls just below have a context to
        // answer.
        this.mCallBackContext = callBackContext;
        if (TextUtils.isEmpty(action)) {
            invokeError(0);
            return true;
        }
        JSONObject data = null;
        // A throw leaves data null, so malformed text ends in the same error 0 as a null result.
        try {
            data = JSON.parseObject(params);
        } catch (Throwable th) {
            // unparsable params are reported as a parameter error below
        }
        if (data == null) {
            invokeError(0);
            return true;
        }
        String addressId = data.getString("addressId");
        String bizScene = data.getString("bizScene");
        JSONObject bizExtInfo = data.getJSONObject("bizExtInfo");
        JSONObject bizCustomInfos = data.getJSONObject("bizCustomInfos");
        String windowColor = data.getString("windowColor");
        // getIntValue and getBooleanValue yield 0 and false for absent keys, so these options
        // default rather than fail.
        int animator = data.getIntValue("animator");
        int backIcon = data.getIntValue("backIcon");
        boolean backEdit = data.getBooleanValue("backEdit");
        // Logging only. bizScene is logged under the key bizType, and any exception is swallowed
        // so the screen still opens.
        try {
            HashMap<String, Object> params2 = new HashMap<>();
            params2.put("apiName", action);
            params2.put("addressId", addressId);
            params2.put("bizType", bizScene);
            params2.put("bizExtInfo", bizExtInfo);
            params2.put("bizCustomInfos", bizCustomInfos);
            params2.put("windowColor", windowColor);
            params2.put("animator", Integer.valueOf(animator));
            params2.put("backIcon", Integer.valueOf(backIcon));
            params2.put("backEdit", Boolean.valueOf(backEdit));
            LocationMonitor.AddressLogger.logAddressExtras(TAG, params2);
            AppLogger.logInfoFormat("Address", TAG, "apiName: %s, addressId: %s, bizType: %s, bizExtInfo: %s, bizCustomInfos: %s",
                    new Object[]{action, addressId, bizScene, bizExtInfo, bizCustomInfos});
        } catch (Throwable th2) {
            // logging must not break the call
        }
        // action is non-empty here, so the string switch cannot throw on null. Select, edit,
        // airport and feedback map to 0, 1, 2 and 3, matching AddressSelectEvent2's codes for
        // edit, airport and feedback. Any other name keeps -1 and reaches the default branch.
        int apiType = -1;
        switch (action) {
            case API_EDIT:
                apiType = 1;
                break;
            case API_FEEDBACK_POI:
                apiType = 3;
                break;
            case API_AIRPORT:
                apiType = 2;
                break;
            case API_SELECT:
                apiType = 0;
                break;
            default:
                break;
        }
        switch (apiType) {
            // Select is the only branch given backEdit. The casts restore the builder subtype lost
            // by the setters that return a supertype.
            case 0:
                ((AddressRouter.SelectBuilder) ((AddressRouter.SelectBuilder) ((AddressRouter.SelectBuilder) ((AddressRouter.SelectBuilder) AddressRouter.select().setWindowColor(windowColor).setAnimator(animator)
                        .setTag("EWVAddress_TAG_SELECT").setAddressId(addressId).setBizScene(bizScene)).setBizExtInfo(bizExtInfo))
                        .setBizCustomInfos(bizCustomInfos)).setBackIcon(backIcon)).setBackEdit(backEdit).start(getContext());
                break;
            case 1:
                ((AddressRouter.SelectBuilder) ((AddressRouter.SelectBuilder) ((AddressRouter.SelectBuilder) ((AddressRouter.SelectBuilder) AddressRouter.edit().setWindowColor(windowColor).setAnimator(animator)
                        .setTag("EWVAddress_TAG_EDIT").setAddressId(addressId).setBizScene(bizScene)).setBizExtInfo(bizExtInfo))
                        .setBizCustomInfos(bizCustomInfos)).setBackIcon(backIcon)).start(getContext());
                break;
            case 2:
                // Airport is the only action that reads geoHash and poiId, and it passes no
                // addressId.
                String geoHash = data.getString("geoHash");
                String poiId = data.getString("poiId");
                ((AddressRouter.AirportBuilder) ((AddressRouter.AirportBuilder) ((AddressRouter.AirportBuilder) ((AddressRouter.AirportBuilder) AddressRouter.airport().setWindowColor(windowColor).setAnimator(animator)
                        .setTag("EWVAddress_TAG_AIRPORT").setGeoHash(geoHash).setPoiId(poiId).setBizScene(bizScene)).setBizExtInfo(bizExtInfo))
                        .setBizCustomInfos(bizCustomInfos)).setBackIcon(backIcon)).start(getContext());
                break;
            case 3:
                ((AddressRouter.FeedbackBuilder) ((AddressRouter.FeedbackBuilder) AddressRouter.feedback().setTag("EWVAddress_TAG_FEEDBACK_POI")
                        .setBizScene(bizScene)).setBizExtInfo(bizExtInfo)).setBizCustomInfos(bizCustomInfos).start(getContext());
                break;
            default:
                return false;
        }
        // true only means a screen was started; the answer arrives later through an onEvent
        // handler.
        return true;
    }

    public void onEvent(AddressSelectEvent2 event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "90163")) {
            change.ipc$dispatch("90163", new Object[]{this, event});
            return;
        }
        // A persistent select event is turned into error 1 by interceptCancelled and produces no
        // success reply.
        if (event.matchesName("EWVAddress_TAG_SELECT") && !interceptCancelled(event)) {
            // Code 4 yields {address:{...}, recommendPoi:{...}, extInfo, __eventName__,
            // actionType:4}. Every other code puts the address fields at the top level beside
            // extInfo.
            if (event.isWithRecommend()) {
                JSONObject json = new JSONObject();
                json.put("address", gsonToJSON(event.getAddress()));
                json.put("recommendPoi", gsonToJSON(event.getRecommendPoi()));
                json.put("extInfo", event.getExtra());
                callback("AddressSelectEvent", json, event.getActionType());
            } else {
                // gsonToJSON returns an empty object for a null address, so an event without an
                // address still replies {extInfo, __eventName__, actionType}.
                JSONObject gsonToJSON3 = gsonToJSON(event.getAddress());
                gsonToJSON3.put("extInfo", event.getExtra());
                callback("AddressSelectEvent", gsonToJSON3, event.getActionType());
            }
        }
    }

    public void onEvent(AddressSelectEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "90188")) {
            change.ipc$dispatch("90188", new Object[]{this, event});
            return;
        }
        // Uses the poi payload when isEdit is true and the address otherwise, and is reported
        // under the name AddressEditEvent.
        if (event.matchesName("EWVAddress_TAG_EDIT") && !interceptCancelled(event)) {
            JSONObject gsonToJSON;
            if (event.isEdit()) {
                gsonToJSON = gsonToJSON(event.getPoi());
            } else {
                gsonToJSON = gsonToJSON(event.getAddress());
            }
            gsonToJSON.put("extInfo", event.getExtra());
            callback("AddressEditEvent", gsonToJSON, event.getActionType());
        }
    }

    public void onEvent(AirportAddressEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "90189")) {
            change.ipc$dispatch("90189", new Object[]{this, event});
            return;
        }
        if (event.matchesName("EWVAddress_TAG_AIRPORT") && !interceptCancelled(event)) {
            // Always reports action code 0, whatever code the event holds.
            callback("AddressAirportEvent", gsonToJSON(event.getAirport()), 0);
        }
    }

    public void onEvent(FlaggedAddressEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "90190")) {
            change.ipc$dispatch("90190", new Object[]{this, event});
            return;
        }
        // Carries only extInfo and reuses the AddressSelectEvent name, so the page tells it apart
        // only by the call it made.
        if (event.matchesName("EWVAddress_TAG_FEEDBACK_POI") && !interceptCancelled(event)) {
            JSONObject json = new JSONObject();
            json.put("extInfo", event.getExtra());
            callback("AddressSelectEvent", json, 0);
        }
    }

    private boolean interceptCancelled(AddressEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "90159")) {
            return (Boolean) change.ipc$dispatch("90159", new Object[]{this, event});
        }
        // Returns true, after sending error 1, only for a persistent event whose name is one of
        // the four tags. Every caller has already matched a tag, so there persistence alone
        // decides.
        if (!event.isPersistent()) {
            return false;
        }
        String name = event.getEventName();
        if (!TAG_LIST.contains(name)) {
            return false;
        }
        invokeError(1);
        return true;
    }

    private void callback(String eventName, JSONObject result, int actionType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "90154")) {
            change.ipc$dispatch("90154", new Object[]{this, eventName, result, actionType});
            return;
        }
        if (this.mCallBackContext == null) {
            return;
        }
        // Written into the caller's object in place, so a payload field named __eventName__ or
        // actionType is overwritten before logging and sending.
        result.put("__eventName__", eventName);
        result.put("actionType", Integer.valueOf(actionType));
        LocationMonitor.AddressLogger.logAddressExtras(TAG, new HashMap<String, Object>(result));
        WVResult r = new WVResult();
        r.setData(jsonToJSON(result));
        this.mCallBackContext.success(r);
        AppLogger.logInfoFormat("Address", TAG, "invoke success, result: %s", new Object[]{result});
    }

    private void invokeError(int errorType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "90160")) {
            change.ipc$dispatch("90160", new Object[]{this, errorType});
            return;
        }
        if (this.mCallBackContext == null) {
            return;
        }
        JSONObject result = new JSONObject();
        result.put("errorType", Integer.valueOf(errorType));
        // A code absent from MSG_MAP would send a null errorMsg.
        result.put("errorMsg", MSG_MAP.get(Integer.valueOf(errorType)));
        WVResult r = new WVResult();
        r.setData(jsonToJSON(result));
        this.mCallBackContext.error(r);
        AppLogger.logInfoFormat("Address", TAG, "invoke failure, result: %s", new Object[]{result});
    }

    @Override
    public void onDestroy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "90162")) {
            change.ipc$dispatch("90162", new Object[]{this});
            return;
        }
        // Without this, the bus would keep this instance reachable and keep calling its handlers
        // after destruction.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private static JSONObject gsonToJSON(Object data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "90158")) {
            return (JSONObject) change.ipc$dispatch("90158", new Object[]{data});
        }
        // Round-trips through Gson text into fastjson, so field names follow Gson's rules. Null
        // input or any failure gives a new empty object, which callers then add keys to.
        if (data != null) {
            try {
                return JSON.parseObject(GsonProvider.getGson().toJson(data));
            } catch (Throwable th) {
                // fall back to an empty object
            }
        }
        return new JSONObject();
    }

    private static org.json.JSONObject jsonToJSON(JSONObject object) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "90161")) {
            return (org.json.JSONObject) change.ipc$dispatch("90161", new Object[]{object});
        }
        try {
            // Converts by serializing to text and reparsing with the org.json parser that
            // WVResult.setData takes here. A failure gives an empty object instead of an
            // exception.
            return new org.json.JSONObject(object.toJSONString());
        } catch (Throwable th) {
            return new org.json.JSONObject();
        }
    }
}
