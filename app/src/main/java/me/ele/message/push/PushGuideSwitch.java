/*
 * Reads the push guide setting once from a Jarvis experiment and reports whether the guide should
 * show. getInstance reaches the one instance through a holder class. Its constructor calls
 * loadSwitch to store the experiment parameters in params, and isPushGuideEnabled only inspects
 * that stored map. loadSwitch is private and called only from the constructor, so later experiment
 * changes are not seen by this instance.
 */
package me.ele.message.push;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tao.log.TLog;

import java.util.HashMap;
import java.util.Map;

import me.ele.jvsabtest.JarvisTools;

public class PushGuideSwitch {
    private static transient IpChange $ipChange;
    public static final String PUSH_GUIDE_TYPE_KEY = "push_guide_type";
    /**
     * Holds an empty map until loadSwitch runs. After that it holds whatever the experiment call
     * returned, which may be null.
     */
    private Map<String, Object> params;

    static {
        ReportUtil.addClassCallTime(-87342055);
    }

    /**
     * The holder is initialized the first time getInstance touches it. JVM class initialization
     * ensures INSTANCE is built once, without explicit locking.
     */
    private static class SingletonHolder {
        private static final PushGuideSwitch INSTANCE;

        static {
            ReportUtil.addClassCallTime(-1091462420);
            INSTANCE = new PushGuideSwitch();
        }

        private SingletonHolder() {
        }
    }

    public static final PushGuideSwitch getInstance() {
        IpChange ipChange = $ipChange;
        return (PushGuideSwitch) (AndroidInstantRuntime.support(ipChange, "46289") ? ipChange.ipc$dispatch("46289", new Object[0]) : SingletonHolder.INSTANCE);
    }

    private PushGuideSwitch() {
        // Gives params a non-null starting value before loadSwitch overwrites it.
        this.params = new HashMap<>();
        loadSwitch();
    }

    private void loadSwitch() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46291")) {
            ipChange.ipc$dispatch("46291", new Object[]{this});
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put(PUSH_GUIDE_TYPE_KEY, "1");
        // The map holding push_guide_type "1" is sent with the experiment code. The result
        // replaces params outright, even when the result is null.
        this.params = JarvisTools.activatedExprimentByCode("push_guide_function_switch_android", map);
        if (this.params != null) {
            TLog.logd("message", "PushGuideSwitch", "Javis value " + this.params.toString());
            return;
        }
        TLog.logd("message", "PushGuideSwitch", "Javis value is null");
    }

    // The guide is enabled only when the experiment sets the type to "0".
    public boolean isPushGuideEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46294")) {
            return ((Boolean) ipChange.ipc$dispatch("46294", new Object[]{this})).booleanValue();
        }
        Map<String, Object> map = this.params;
        if (map == null) {
            return false;
        }
        if (!map.containsKey(PUSH_GUIDE_TYPE_KEY)) {
            return false;
        }
        // String.valueOf lets any value type be compared. Integer 0 becomes "0" and returns true,
        // "1" returns false, and a key mapped to null becomes "null" and returns false.
        if (TextUtils.equals(String.valueOf(this.params.get(PUSH_GUIDE_TYPE_KEY)), "0")) {
            return true;
        }
        return false;
    }
}
