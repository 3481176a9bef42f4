/*
 * Keeps string data bound to pop-up layer requests and to the hosting activity, grouped per
 * activity so pop-up code and activity code can exchange values. putInfo and getInfo file and read
 * entries under a request's UUID, while bindValueToNative and readValueFromNative use the fixed
 * "native" slot. All four share one two-level map reached through the singleton, and cleanInfo
 * drops an activity's whole group. In each method, when AndroidInstantRuntime.support reports a
 * handler for the method's id, the arguments go to ipc$dispatch and its result is returned instead
 * of the body running.
 */
package me.ele.elepoplayer.view;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.poplayer.layermanager.PopRequest;
import com.alibaba.poplayer.trigger.HuDongPopRequest;
import com.alibaba.poplayer.trigger.InternalTriggerController;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PopBindInfoManager {

    /**
     * Outer key is the activity key code from InternalTriggerController; inner keys are request
     * UUIDs plus the "native" slot, so both kinds of entry live in one inner map per activity.
     */
    private Map<String, Map<String, String>> mGlobalPopInfoMap = new ConcurrentHashMap<>();

    private static transient IpChange $ipChange;

    /**
     * Shares the inner key space with request UUIDs, so getInfo with this key reads the native
     * value.
     */
    private static final String NATIVE_KEY = "native";

    public static PopBindInfoManager instance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "146729")) {
            return (PopBindInfoManager) ipChange
                    .ipc$dispatch("146729", new Object[0]);
        }
        return SingletonHolder.instance;
    }

    /**
     * Holder class, so the instance is created on the first call to instance().
     */
    private static class SingletonHolder {
        private static PopBindInfoManager instance = new PopBindInfoManager();
    }

    public boolean putInfo(PopRequest popRequest, String info) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "146733")) {
            return ((Boolean) ipChange.ipc$dispatch(
                    "146733", new Object[]{this, popRequest, info}))
                    .booleanValue();
        } else if (popRequest != null && popRequest.attachActivity != null) {
            // The activity comes from the request's weak reference, so the entry is filed under
            // whatever activity the request is attached to now.
            Activity activity = popRequest.attachActivity.get();
            String actKey = InternalTriggerController.getActivityKeyCode(activity);
            Map<String, String> bindInfoMap = mGlobalPopInfoMap.get(actKey);
            if (bindInfoMap == null) {
                bindInfoMap = new HashMap<>();
            }
            bindInfoMap.put(HuDongPopRequest.getUUID(popRequest), info);
            // Put back in the outer map so that a newly created inner map is stored; for an
            // existing one this is a no-op replace.
            mGlobalPopInfoMap.put(actKey, bindInfoMap);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns "" when the request, its activity reference or the activity's group is missing, but
     * null when the group exists without the key.
     */
    public String getInfo(PopRequest popRequest, String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,
                "146713")) {
            return (String) ipChange.ipc$dispatch(
                    "146713", new Object[]{this, popRequest, key});
        } else if (popRequest != null && popRequest.attachActivity != null) {
            Activity activity = popRequest.attachActivity.get();
            String actKey = InternalTriggerController.getActivityKeyCode(activity);
            Map<String, String> bindInfoMap = mGlobalPopInfoMap.get(actKey);
            if (bindInfoMap == null) {
                return "";
            }
            // Empty key means "this request's own info"; any other key reads that entry in the
            // same activity, such as another request's UUID.
            if (TextUtils.isEmpty(key)) {
                return bindInfoMap.get(HuDongPopRequest.getUUID(popRequest));
            }
            return bindInfoMap.get(key);
        } else {
            return "";
        }
    }

    public String readValueFromNative(Activity activity, String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,
                "146740")) {
            return (String) ipChange.ipc$dispatch(
                    "146740", new Object[]{this, activity, key});
        } else if (activity == null) {
            return "";
        } else {
            String actKey = InternalTriggerController.getActivityKeyCode(activity);
            Map<String, String> bindInfoMap = mGlobalPopInfoMap.get(actKey);
            if (bindInfoMap == null) {
                return "";
            } else if (TextUtils.isEmpty(key)) {
                return bindInfoMap.get(NATIVE_KEY);
            } else {
                return bindInfoMap.get(key);
            }
        }
    }

    public boolean bindValueToNative(Activity activity, String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,
                "146700")) {
            return (Boolean) ipChange.ipc$dispatch(
                    "146700", new Object[]{this, activity, value});
        } else if (activity == null) {
            return false;
        } else {
            String actKey = InternalTriggerController.getActivityKeyCode(activity);
            Map<String, String> bindInfoMap = mGlobalPopInfoMap.get(actKey);
            if (bindInfoMap == null) {
                bindInfoMap = new HashMap<>();
            }
            // Overwrites any earlier native value for this activity; only one is kept.
            bindInfoMap.put(NATIVE_KEY, value);
            mGlobalPopInfoMap.put(actKey, bindInfoMap);
            return true;
        }
    }

    public void cleanInfo(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,
                "146706")) {
            ipChange.ipc$dispatch("146706", new Object[]{this, activity});
        } else if (activity == null) {
            return;
        } else {
            String actKey = InternalTriggerController.getActivityKeyCode(activity);
            // Removes native and per-request entries together; later reads for this activity
            // return "".
            mGlobalPopInfoMap.remove(actKey);
        }
    }
}
