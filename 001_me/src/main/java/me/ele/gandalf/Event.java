/*
 * Builds one analytics record as a mutable parameter map plus sending options, and exposes it
 * through the IEvent contract that EventQueue consumes. The static typeX factories start from
 * getBasicParams (device identity, ids, timestamps, type) and chain put calls to add type-specific
 * keys. Caller maps given to the page, event and HTTP factories are URL-encoded in place.
 * serialize nests the map under "log" next to the app package name and renders it with Gson. body
 * builds a request body only when a factory is attached, and immediate decides whether EventQueue
 * uploads the record at once or stores it first.
 */
package me.ele.gandalf;

import android.content.Context;
import android.provider.Settings;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import me.ele.common.BaseValueProvider;
import me.ele.foundation.Application;
import me.ele.foundation.Device;
import me.ele.foundation.FrameworkApp;
import me.ele.gandalf.framework.FrameworkTracker;

import okhttp3.Headers;
import okhttp3.RequestBody;

@SuppressWarnings("all")
public final class Event implements IEvent {
    /**
     * Of these levels, only PRIORITY_HIGH affects sending as shown, because immediate() tests for
     * equality with it; new events start at PRIORITY_MIDDLE.
     */
    public static final int PRIORITY_HIGH = 10;
    public static final int PRIORITY_MIDDLE = 5;
    public static final int PRIORITY_LOW = 1;
    private static final Gson GSON = new Gson();
    /**
     * Computed once when the class loads and shared by every event in this process, in both the
     * basic and full device maps.
     */
    static final String START_ID = BaseValueProvider.startId();
    /**
     * Cached Android ID; it stays null until a lookup stores a value, so a failed lookup is tried
     * again on the next call.
     */
    private static String androidID = null;
    private static final String PARAMS = "params";

    /**
     * Record contents; null when built through ofParams(null), in which case put and putAll create
     * a HashMap on first use.
     */
    private Map<String, Object> params;

    private boolean isRealTime;
    private boolean isTesting;
    private String serverUrl;

    /**
     * Event priority. Higher means higher.
     */
    private int priority;

    /**
     * Starts as UNKNOWN; only ofType and typeFullDeviceInfo set a real type, and permitted()
     * checks it against remote control.
     */
    private EventType type;

    private Headers headers;
    /**
     * Optional; without it body() returns null.
     */
    private RequestBodyFactory<Event> factory;

    private Event(Map<String, Object> params) {
        this.params = params;
        isRealTime = false;
        isTesting = false;
        priority = PRIORITY_MIDDLE;
        type = EventType.UNKNOWN;
    }

    public static Event ofParams(Map<String, Object> params) {
        return new Event(params);
    }

    /**
     * Seeds the map with the common device, id and timestamp fields for the given type, then
     * records the type on the event itself.
     */
    public static Event ofType(EventType type) {
        Event event = new Event(getBasicParams(type));
        return event.setType(type);
    }

    private Event setType(EventType type) {
        this.type = type;
        return this;
    }

    /**
     * True only when remote control's primary type set contains this event's type, so an ofParams
     * event is checked as UNKNOWN.
     */
    public boolean permitted() {
        return RemoteControl.primaryTypes().contains(this.type);
    }

    public Event putAll(Map<String, Object> params) {
        // Null or empty input leaves the event untouched and allocates nothing; keys that already
        // exist are overwritten.
        if (params != null && params.size() > 0) {
            if (this.params == null) {
                this.params = new HashMap<>();
            }

            this.params.putAll(params);
        }

        return this;
    }

    public Event put(String key, Object value) {
        if (params == null) {
            params = new HashMap<>();
        }

        params.put(key, value);
        return this;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public boolean isRealTime() {
        return isRealTime;
    }

    public Event setRealTime(boolean isRealTime) {
        // The OR-assignment makes the flag sticky: once true, a later setRealTime(false) leaves it
        // true.
        this.isRealTime |= isRealTime;
        return this;
    }

    public boolean isTesting() {
        return isTesting;
    }

    public Event setTesting(boolean isTesting) {
        this.isTesting = isTesting;
        return this;
    }

    public Event setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
        return this;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * 合并Event中的parameters，如果Key是相同全局的，不能合并
     *
     * @param map 要合并的parameters
     * @return 是否能合并
     */
    public boolean combine(Map<String, Object> map) {
        // Keys are copied one at a time, so on a duplicate the keys copied before it stay in
        // params and false is returned; for example, with params holding a and map holding b and
        // a, b is added if visited first and then a stops the merge. A null map counts as success.
        if (map != null) {
            Set<String> keys = map.keySet();
            for (String k : keys) {
                if (this.params.containsKey(k)) {
                    FrameworkTracker.exception(FrameworkApp.TRACKER, "duplicated key for log + [" + k + "]");
                    return false;
                } else {
                    this.params.put(k, map.get(k));
                }
            }
        }

        return true;
    }

    public Event extraHeaders(Headers headers) {
        this.headers = headers;
        return this;
    }

    public Event withFactory(RequestBodyFactory<Event> factory) {
        this.factory = factory;
        return this;
    }

    @Override
    public String serverUrl() {
        return serverUrl;
    }

    @Override
    public boolean immediate() {
        // Any one of real-time, testing or priority exactly PRIORITY_HIGH sends the event at once;
        // priority 9 or 11 does not.
        return this.isRealTime() || this.isTesting() || this.getPriority() == PRIORITY_HIGH;
    }

    @Override
    public RequestBody body() {
        // Asks the attached factory to build a body from this event on every call.
        return factory == null ? null : factory.createBody(this);
    }

    @Override
    public Headers headers() {
        return this.headers;
    }

    @Override
    public String serialize() {
        // Output shape is {"app_name": package name, "log": params}.
        return GSON.toJson(wrapLog(params));
    }

    @Override
    public PostPolicy policy() {
        return PostPolicy.EVENT;
    }

    /**
     * wrap log
     *
     * @param logMap logs that need to wrap 需要封装的log
     * @return wrap logs have the appName 封装后的logMap （带有appName）
     */
    public static Map<String, Object> wrapLog(Map logMap) {
        // The package name comes from Gandalf's application, which must be available before any
        // event is serialized.
        Map<String, Object> target = new HashMap<>();
        target.put("app_name", Gandalf.getApplication().getPackageName());
        target.put("log", logMap);
        return target;
    }

    static Map<String, Object> getBasicDeviceInfo() {
        // Common identity fields in a new map on each call, so callers can add keys to it.
        Map<String, Object> params = new HashMap<>(8);
        params.put("device_id", Device.getAppUUID());
        params.put("foundation_device_id", Device.getFoundationDeviceId());
        params.put("start_id", START_ID);
        params.put("os_version", Device.getOSVersion());
        params.put("brand", Device.getBrand());
        params.put("model", Device.getModel());
        // Empty string when no application context exists or the settings lookup throws.
        params.put("android_id_1", getAndroidId());
        params.put("permissions", ExtraUtil.getPermissions(Application.getApplicationContext()));
        return params;
    }

    private static String getAndroidId() {
        if (androidID != null) {
            return androidID;
        } else {
            Context context = Application.getApplicationContext();
            if (context != null) {
                try {
                    androidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                    return androidID;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return "";
        }
    }

    public static Map<String, Object> getBasicParams(EventType type) {
        Map<String, Object> params = getBasicDeviceInfo();
        // Each call draws a new sequence id and a random UUID, and records the time twice: whole
        // seconds in timestamp and milliseconds in timestamp_ms.
        params.put("id", BaseValueProvider.nextId());
        params.put("uuid", UUID.randomUUID().toString());
        params.put("timestamp", currentTime());
        params.put("timestamp_ms", System.currentTimeMillis());
        params.put("type", type.getType());
        params.put("network_type", Device.getNetworkTypeAsString());
        // The caller defaults to the package name; typeFrameWork replaces it with the framework
        // app's name.
        params.put("caller", Gandalf.getApplication().getPackageName());
        return params;
    }

    private static Map<String, Object> getFullDeviceParams() {
        // Adds keys directly into the map returned by Device.getDeviceInfo(), replacing any keys
        // with the same names there; the caller here is the tracker's app name.
        Map<String, Object> params = Device.getDeviceInfo();
        params.put("id", BaseValueProvider.nextId());
        params.put("client_version", Application.getVersionName());
        params.put("type", EventType.DEVICE_INFO.getType());
        params.put("timestamp", currentTime());
        params.put("timestamp_ms", System.currentTimeMillis());
        params.put("caller", FrameworkApp.TRACKER.getAppName());
        params.put("start_id", START_ID);
        return params;
    }


    /**
     * Whole seconds since the epoch, truncated: 12,999 ms gives 12.
     */
    public static long currentTime() {
        return System.currentTimeMillis() / 1000L;
    }

    // Debug相关
    public static Event typeDebug(String caller, String debugName, Object params) {
        // The params argument is stored under "params" as given, without the URL encoding applied
        // by the page and HTTP records.
        return ofType(EventType.DEBUG).put("caller", caller).put("debugName", debugName).put("params", params);
    }

    // 设备信息相关Event
    public static Event typeFullDeviceInfo() {
        // Skips getBasicParams, so this record has no uuid, network_type, android_id_1 or
        // permissions, but carries the full device map.
        return Event.ofParams(getFullDeviceParams()).setType(EventType.DEVICE_INFO);
    }

    // Http相关Event
    public static Event typeResponse(String url,
                                     Gandalf.HttpMethod method,
                                     int httpCode,
                                     int timeSpent,
                                     long responseLength,
                                     String responseString,
                                     Map<String, Object> params) {
        // encode rewrites String values in the caller's params map itself, so the caller sees the
        // encoded values afterwards.
        return ofType(EventType.RESPONSE)
                .put("url", url)
                .put("method", method.toString())
                .put("http_code", httpCode)
                .put("time_spent", timeSpent)
                .put("response_length", responseLength)
                .put("response_string", responseString)
                .put(PARAMS, encode(params));
    }

    public static Event typeHttp(String url,
                                  Gandalf.HttpMethod method,
                                  int httpCode,
                                  int timeSpent,
                                  long responseLength,
                                  Map<String, Object> params) {
        return ofType(EventType.REQUEST)
                .put("url", url)
                .put("method", method.toString())
                .put("http_code", httpCode)
                .put("time_spent", timeSpent)
                .put("response_length", responseLength)
                .put(PARAMS, encode(params));
    }

    // 页面相关的Event
    public static Event typePage(String pageName, Map<String, Object> params) {
        return ofType(EventType.PAGE)
                .put("page_name", pageName)
                .put("client_version", Application.getVersionName())
                .put("platform", Device.getPlatform())
                .put(PARAMS, encode(params));
    }

    public static Event typeEvent(String eventId, String pageName, Map<String, Object> params) {
        return ofType(EventType.EVENT)
                .put("event_id", eventId)
                .put("page_name", pageName)
                .put("client_version", Application.getVersionName())
                .put("platform", Device.getPlatform())
                .put(PARAMS, encode(params));
    }

    // Framework相关事件
    public static Event typeError(String name, Map<String, Object> params){
        // Here params is stored without encoding, unlike the page, event and HTTP records.
        return Event.ofType(EventType.ERROR)
                .put("name", name)
                .put(PARAMS, params);
    }

    public static Event typeWebUrl(String url, int timeSpentMills) {
        return ofType(EventType.WEB_URL)
                .put("url", url)
                .put("time_spent_mills", timeSpentMills);
    }

    public static Event typeFrameWork(FrameworkApp from, String name, Map params){
        // Overwrites the package-name caller set by getBasicParams with the framework app's name.
        return Event.ofType(EventType.FRAMEWORK).put("caller", from.getAppName()).put("name", name).put(PARAMS, params);
    }

    public static Event getExceptionParameters(FrameworkApp from, String description) {
        Map params = new HashMap();
        List stackTraces = new ArrayList();

        String myPackage = Gandalf.class.getPackage().getName();

        // Walks the current stack from the innermost frame outward. It skips frames whose class
        // name starts with Gandalf's package name and stops at the first android. or com.android.
        // frame, so only the app frames in between are kept.
        for (StackTraceElement element : new Throwable().getStackTrace()) {
            String packageName = element.getClassName();

            if (packageName.startsWith(myPackage)) {
                continue;
            }

            if (packageName.startsWith("android.") || packageName.startsWith("com.android.")) {
                break;
            }

            stackTraces.add(element.toString());
        }

        params.put("description", description);
        params.put("stacktraces", stackTraces);

        // Reported as a framework record named dev_error, with description and stacktraces in its
        // params.
        return Event.typeFrameWork(from, "dev_error", params);
    }

    /**
     * Null passes through. String values are URL-encoded as UTF-8 and nested maps are handled
     * recursively, while other values stay as they are; for example, "a b&c" becomes "a+b%26c".
     * The map is changed in place and also returned.
     */
    private static Map<String, Object> encode(Map<String, Object> params) {
        if (params == null) {
            return null;
        }

        try {
            Set<Map.Entry<String, Object>> entries = params.entrySet();
            for (Map.Entry<String, Object> entry : entries) {
                if (entry.getValue() instanceof String) {
                    entry.setValue(URLEncoder.encode((String) entry.getValue(), "utf-8"));
                } else if (entry.getValue() instanceof Map) {
                    entry.setValue(encode((Map<String, Object>) entry.getValue()));
                }
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset the platform always supports, so this branch is not expected to
            // run; if it does, the error is rethrown unchecked.
            throw new RuntimeException(e);
        }

        return params;
    }

    @Override
    public String toString() {
        return "Event{" +
                "params=" + params +
                ", isRealTime=" + isRealTime +
                ", isTesting=" + isTesting +
                ", priority=" + priority +
                ", serverUrl='" + serverUrl + '\'' +
                ", type=" + type +
                '}';
    }
}
