/*
 * Builds and sends home-page telemetry records for background-word events through the inherited
 * tracker, using one lazily created shared instance. Each track method fills a numeric map (only
 * the "consume" duration, where given) and a string key map. It then passes them to the inherited
 * fields call together with the module name, an event label, a success flag and an empty third
 * map. The event label is the caller's sub-business name in the sub-biz methods and a constant
 * event name elsewhere. No state is kept between calls, so they can be made in any order.
 */
package me.ele.homepage.view.component.bgwords;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import me.ele.android.lwalle.tracker.BaseTracker;

public class BgWordsEdgeTracker extends BaseTracker {
    private static transient IpChange $ipChange;
    /**
     * Used both as the module name given to the base constructor and as the first argument of
     * every fields call below.
     */
    public static final String moduleName = "bgWordsEdge";
    public static final String invokeEvent = "invoke";
    public static final String jtInvokeEvent = "jtInvoke";
    public static final String requestEvent = "request";
    public static final String candidateSetEvent = "recievingCandidateSet";
    public static final String updateCandidateEvent = "updateBgwordsWithCandidate";

    /**
     * The JVM creates the instance once, during class initialization, the first time getInstance
     * reads it.
     */
    private static final class InstanceHolder {
        private static final BgWordsEdgeTracker instance = new BgWordsEdgeTracker();
    }

    public static BgWordsEdgeTracker getInstance() {
        // When the runtime reports support for this method id, the call and its arguments go to
        // ipChange.ipc$dispatch and that result is returned; otherwise the local body runs. Every
        // method in both files follows this pattern.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41847")) {
            return (BgWordsEdgeTracker) ipChange.ipc$dispatch("41847", new Object[0]);
        } else {
            return InstanceHolder.instance;
        }
    }

    /**
     * Private so that getInstance is the only way to get a tracker; "HomePage" is the second
     * argument to the base constructor.
     */
    private BgWordsEdgeTracker() {
        super(moduleName, "HomePage");
    }

    @Override
    protected boolean isEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41833")) {
            return ((Boolean) ipChange.ipc$dispatch("41833", new Object[]{this})).booleanValue();
        }
        // The local body never switches tracking off.
        return true;
    }

    @Override
    protected Set<String> excludedKeys() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41859")) {
            return (Set) ipChange.ipc$dispatch("41859", new Object[]{this});
        } else {
            // A new set is built on each call, so a caller that changes it does not affect later
            // calls.
            Set<String> keys = new HashSet<>();
            keys.add("subBiz");
            return keys;
        }
    }

    public void trackSubBizResult(String subBiz, boolean success, long consume, String code) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41840")) {
            ipChange.ipc$dispatch("41840", new Object[]{this, subBiz, success, consume, code});
        } else {
            HashMap<String, Number> fields = new HashMap();
            // The long is boxed to a Long so it fits the Number-valued map.
            fields.put("consume", consume);
            HashMap<String, String> keys = new HashMap();
            keys.put("subBiz", subBiz);
            keys.put("code", code);
            // subBiz is passed both as the event label and under the "subBiz" key, which is the
            // one key that excludedKeys names.
            this.fields(moduleName, subBiz, success, fields, keys, new HashMap());
        }
    }

    public void trackSubBizResultFrom(String subBiz, boolean success, long consume, String code, String from, boolean fromSuccess) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41851")) {
            ipChange.ipc$dispatch("41851", new Object[]{this, subBiz, success, consume, code, from, fromSuccess});
        } else {
            HashMap<String, Number> fields = new HashMap();
            fields.put("consume", consume);
            HashMap<String, String> keys = new HashMap();
            keys.put("subBiz", subBiz);
            keys.put("code", code);
            keys.put("from", from);
            // The flag is sent as text: true becomes "1" and false becomes "0".
            keys.put("fromSuccess", String.valueOf(fromSuccess ? 1 : 0));
            this.fields(moduleName, subBiz, success, fields, keys, new HashMap());
        }
    }

    public void trackRequest(boolean success, long consume, String code, String from, boolean fromSuccess) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41873")) {
            ipChange.ipc$dispatch("41873", new Object[]{this, success, consume, code, from, fromSuccess});
        } else {
            HashMap<String, Number> fields = new HashMap();
            fields.put("consume", consume);
            HashMap<String, String> keys = new HashMap();
            // requestEvent fills both the "subBiz" key and the event label, so request records
            // share the sub-biz shape with the sub-business "request".
            keys.put("subBiz", requestEvent);
            keys.put("code", code);
            keys.put("from", from);
            keys.put("fromSuccess", String.valueOf(fromSuccess ? 1 : 0));
            this.fields(moduleName, requestEvent, success, fields, keys, new HashMap());
        }
    }

    public void trackCandidateSetReceived(boolean success) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41863")) {
            ipChange.ipc$dispatch("41863", new Object[]{this, success});
        } else {
            // Only the success flag carries information; all three maps are empty.
            this.fields(moduleName, candidateSetEvent, success, new HashMap<String, Number>(), new HashMap<String, String>(), new HashMap<String, Object>());
        }
    }

    public void trackCandidateUpdate(boolean success, String code) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41868")) {
            ipChange.ipc$dispatch("41868", new Object[]{this, success, code});
        } else {
            HashMap<String, String> keys = new HashMap();
            // A null or empty code leaves the key out instead of storing a blank. For example,
            // code "" sends an empty key map.
            if (!TextUtils.isEmpty(code)) {
                keys.put("code", code);
            }

            this.fields(moduleName, updateCandidateEvent, success, new HashMap<String, Number>(), keys, new HashMap<String, Object>());
        }
    }
}
