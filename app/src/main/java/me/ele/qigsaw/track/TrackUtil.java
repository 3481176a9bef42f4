/*
 * Sends analytics events by building a map of string parameters and passing it, with an event
 * name, to UTTrackerUtil.trackEvent. Most methods build a fresh map per call, but putParam,
 * getParams and flushParams share the static pendingParams map, which collects values across calls
 * until a flush sends them together. Every public method first checks whether the $ipChange hook
 * supports its id; if so it hands its arguments to ipc$dispatch and returns without running its
 * own body.
 */
package me.ele.qigsaw.track;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.UTTrackerUtil;

public class TrackUtil {
    /**
     * Checked at the start of every method; when AndroidInstantRuntime.support accepts it for that
     * method's id, the call goes to ipc$dispatch instead of the code below.
     */
    private static transient IpChange $ipChange;

    private static final String TAG = "QigsawTrackUtil";

    static {
        ReportUtil.addClassCallTime(202949954);
    }

    /**
     * Static and mutable, so every caller in the process reads and writes the same map.
     */
    public static Map<String, String> pendingParams = new HashMap<>();
    public static final String KEY_STATE = "state";
    public static final String KEY_EMPTY = "";
    /**
     * State codes are sent as their decimal text, so STATE_START is sent as "2" under KEY_STATE.
     */
    public static final int STATE_SUCCESS = 1;
    public static final int STATE_FAILURE = 0;
    public static final int STATE_START = 2;
    public static final int STATE_CANCEL = 3;

    public static final String EVENT_MODULE_STATE = "qigsaw_module_state";
    public static final String EVENT_PREINSTALL = "qigsaw_preinstall";
    public static final String EVENT_MODULE_INFO = "qigsaw_module_info";
    public static final String EVENT_SPLIT_STATE = "qigsaw_split_state";
    public static final String EVENT_INTERCEPT = "qigsaw_intercept";
    public static final String EVENT_PARSE_STATE = "qigsaw_parse_state";
    public static final String EVENT_EMPTY = "";
    public static final String EVENT_EMPTY_TWO = "";


    /**
     * Putting a key that already exists replaces its earlier value, so only the last value for
     * each key reaches the next flush.
     */
    public static void putParam(String key, String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43071")) {
            ipChange.ipc$dispatch("43071", new Object[]{key, value});
            return;
        }
        pendingParams.put(key, value);
    }

    /**
     * Returns the shared map itself, not a copy, so changes made through the result show up in the
     * next flushParams call.
     */
    public static Map<String, String> getParams() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43067")) {
            return (Map) ipChange.ipc$dispatch("43067", new Object[0]);
        }
        return pendingParams;
    }

    public static void flushParams() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43080")) {
            ipChange.ipc$dispatch("43080", new Object[0]);
            return;
        }
        // An empty map sends no event; the map is left as it is after sending, so its entries stay
        // for later flushes.
        if (pendingParams.size() > 0) {
            UTTrackerUtil.trackEvent(EVENT_EMPTY, pendingParams);
        }

    }

    /**
     * Passes KEY_EMPTY as the event name, with a single entry holding the state code as text.
     */
    public static void trackState(int state) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43139")) {
            ipChange.ipc$dispatch("43139", new Object[]{Integer.valueOf(state)});
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put(KEY_STATE, String.valueOf(state));
        UTTrackerUtil.trackEvent(KEY_EMPTY, params);
    }

    public static void trackPreinstall(int state) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43093")) {
            ipChange.ipc$dispatch("43093", new Object[]{Integer.valueOf(state)});
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put(KEY_STATE, String.valueOf(state));
        UTTrackerUtil.trackEvent(EVENT_PREINSTALL, params);
    }

    public static void trackModuleInfo(int state, String host) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43082")) {
            ipChange.ipc$dispatch("43082", new Object[]{Integer.valueOf(state), host});
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put(KEY_STATE, String.valueOf(state));
        // The host argument is stored under "router" here, while the split and intercept methods
        // store it under "module".
        params.put("router", host);
        UTTrackerUtil.trackEvent(EVENT_MODULE_INFO, params);
    }

    public static void trackSplitState(int state, String host) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43134")) {
            ipChange.ipc$dispatch("43134", new Object[]{Integer.valueOf(state), host});
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put(KEY_STATE, String.valueOf(state));
        params.put("module", host);

        UTTrackerUtil.trackEvent(EVENT_SPLIT_STATE, params);
    }

    public static void trackIntercept(int status, String host, String scheme) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43106")) {
            ipChange.ipc$dispatch("43106", new Object[]{Integer.valueOf(status), host, scheme});
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put(KEY_STATE, String.valueOf(status));
        params.put("scheme", scheme);
        params.put("module", host);
        UTTrackerUtil.trackEvent(EVENT_INTERCEPT, params);
    }

    /**
     * Takes the state as a string and stores it unchanged, unlike the other methods, which convert
     * an int code.
     */
    public static void trackParseState(String status, String host) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43121")) {
            ipChange.ipc$dispatch("43121", new Object[]{status, host});
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put(KEY_STATE, status);
        params.put("scheme", host);
        UTTrackerUtil.trackEvent(EVENT_PARSE_STATE, params);
    }

    public static void trackModuleSize(List<String> moduleName, String phase, String extraInfo, String size) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43099")) {
            ipChange.ipc$dispatch("43099", new Object[]{moduleName, phase, extraInfo, size});
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put(KEY_STATE, phase);
        params.put("message", extraInfo);
        StringBuilder sb = new StringBuilder();
        // Names are joined with no separator, so ["a", "bc"] becomes "abc"; a null list throws
        // NullPointerException here.
        for (String name : moduleName) {
            sb.append(name);
        }
        params.put("module", sb.toString());
        // size is already a String; String.valueOf turns a null size into the text "null" instead
        // of storing null.
        params.put("size", String.valueOf(size));
        UTTrackerUtil.trackEvent(KEY_EMPTY, params);
    }

    /**
     * The caller's scheme is stored under "message", not "scheme".
     */
    public static void trackWithParams(String host, int status, String scheme, Map<String, String> params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43113")) {
            ipChange.ipc$dispatch("43113", new Object[]{host, Integer.valueOf(status), scheme, params});
            return;
        }
        HashMap<String, String> tempMap = new HashMap<>();
        tempMap.put(KEY_STATE, String.valueOf(status));
        tempMap.put("message", scheme);
        tempMap.put("module", host);
        // putAll runs after the three base entries, so caller keys replace them; passing {"state":
        // "9"} with status 1 sends "9".
        if (!CollectionUtils2.isEmpty(params)) {
            tempMap.putAll(params);
        }
        UTTrackerUtil.trackEvent(EVENT_EMPTY_TWO, tempMap);

    }

    /**
     * Stores phase under "component" and scheme under "message", then sends the map under
     * EVENT_MODULE_STATE.
     */
    public static void trackModuleState(String host, String phase, String scheme, int status) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43144")) {
            ipChange.ipc$dispatch("43144", new Object[]{host, phase, scheme, Integer.valueOf(status)});
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("message", scheme);
        params.put("module", host);
        params.put("component", phase);
        params.put(KEY_STATE, String.valueOf(status));
        UTTrackerUtil.trackEvent(EVENT_MODULE_STATE, params);
    }
}
