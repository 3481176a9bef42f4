/*
 * Provides one lazily created tracker for the LWalle component, with one method per event kind.
 * Each method fills the value, field and extras maps and hands them to the BaseTracker overloads.
 * Elapsed times go into the value map under "consume", and the success flag is added further down
 * the chain. Because isEnabled returns false, every record goes through the unfiltered modifier
 * call, so excludedKeys has no effect on reporting.
 */
package me.ele.android.lwalle.tracker;

import android.util.Log;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import me.ele.android.lwalle.LWalle;

public class WalleTracker extends BaseTracker {
    private static WalleTracker instance;

    public static WalleTracker getInstance() {
        // Double-checked locking: the outer check avoids taking the lock once the instance exists,
        // and the inner check stops two racing threads from each constructing one.
        if (null == instance) {
            synchronized (WalleTracker.class) {
                if (null == instance) {
                    instance = new WalleTracker();
                }
            }
        }
        return instance;
    }

    private WalleTracker() {
        // The app id is read once from the LWalle adapter when the singleton is first built and is
        // kept for its lifetime.
        super(LWalle.getAdapter().getId(), "LWalle");
    }

    @Override
    protected boolean isEnabled() {
        return false;
    }

    @Override
    protected Set<String> excludedKeys() {
        return new HashSet<>();
    }

    // 上报线程异常
    public void logError(String group, String name, Throwable throwable) {
        // throwable must be non-null, because its class name is read here.
        HashMap<String, String> field = new HashMap<>();
        field.put("group", group);
        field.put("name", name);
        field.put("throwable", throwable.getClass().getName());
        Map<String, Object> extras = new HashMap<>();
        extras.put("stackTrace", Log.getStackTraceString(throwable));
        // The resulting record has phase "extras", subBiz "error" and tag "thread". Its field map
        // also holds group, name and the exception class, and the full stack text goes into
        // extras.
        extras("error", "thread", field, extras);
    }

    public void logDevice(int level) {
        String subBiz;
        // Level 0 maps to high and 1 to middle; any other value, such as 2 or -1, maps to low.
        if (level == 0) {
            subBiz = EnvNames.deviceHigh;
        } else if (level == 1) {
            subBiz = EnvNames.deviceMiddle;
        } else {
            subBiz = EnvNames.deviceLow;
        }
        fields(ActionNames.device, subBiz, true);
    }

    public void logEnvironment(String subBiz, boolean success) {
        fields(ActionNames.environment, subBiz, success);
    }

    // jarvis事件触发
    public void logJarvisTrigger(boolean success, long consume, String subBiz, String message) {
        HashMap<String, Number> value = new HashMap<>();
        value.put(ValueNames.consumeTime, consume);
        HashMap<String, Object> extras = new HashMap<>();
        extras.put("errorType", subBiz);
        extras.put("errorMsg", message);
        // The null subBiz leaves no subBiz key. The error type and message travel in the object
        // extras map rather than the field map.
        fields(ActionNames.jarvisTrigger, null, success, value, new HashMap<String, String>(), extras);
    }

    // ut事件触发
    public void logUTTrigger(boolean success, long consume) {
        HashMap<String, Number> value = new HashMap<>();
        value.put(ValueNames.consumeTime, consume);
        fields(ActionNames.utTrigger, null, success, value, new HashMap<String, String>(), new HashMap<String, Object>());
    }

    // 业务事件触发
    public void logLTrigger(boolean success, long consume, String event, String biz, String str) {
        HashMap<String, Number> value = new HashMap<>();
        value.put(ValueNames.consumeTime, consume);
        // Despite its name, this is the string field map: the trigger business and code become
        // fields, and the event name becomes the subBiz.
        HashMap<String, String> extras = new HashMap<>();
        extras.put("triggerBiz", biz);
        extras.put("code", str);
        fields(ActionNames.lTrigger, event, success, value, extras);
    }

    // js-api被调用
    public void logJsApi(String method, boolean success, long consume) {
        HashMap<String, Number> value = new HashMap<>();
        value.put(ValueNames.consumeTime, consume);
        fields(ActionNames.jsApi, method, success, value);
    }

    public void logModelGet(String subBiz, boolean success, long consume) {
        HashMap<String, Number> value = new HashMap<>();
        value.put(ValueNames.consumeTime, consume);
        fields(ActionNames.modelGet, subBiz, success, value);
    }

    public void logModelParse(String subBiz, boolean success, long consume) {
        HashMap<String, Number> value = new HashMap<>();
        value.put(ValueNames.consumeTime, consume);
        fields(ActionNames.modelParse, subBiz, success, value);
    }

    public void logModelInvoke(String subBiz, boolean success, long consume) {
        HashMap<String, Number> value = new HashMap<>();
        value.put(ValueNames.consumeTime, consume);
        fields(ActionNames.modelInvoke, subBiz, success, value);
    }

    public void logModelRun(String subBiz, boolean success, long consume) {
        HashMap<String, Number> value = new HashMap<>();
        value.put(ValueNames.consumeTime, consume);
        fields(ActionNames.modelRun, subBiz, success, value);
    }

    public void logPageStay(String biz, boolean success, String pageId, String status) {
        // pageId and status go into the string field map under arg1 and arg2, with the business
        // name as the subBiz.
        HashMap<String, String> extras = new HashMap<>();
        extras.put(FieldNames.arg1Key, pageId);
        extras.put(FieldNames.arg2Key, status);
        fields(ActionNames.pageStay, biz, success, new HashMap<String, Number>(), extras);
    }

    public void logPageStayModel(String subBiz, boolean success) {
        fields(ActionNames.pageStayModel, subBiz, success);
    }
}
