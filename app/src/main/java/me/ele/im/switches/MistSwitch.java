/*
 * Holds one lazily created instance that decides, once per instance, whether the mist message
 * feature is on. loadSwitch runs from the constructor and reads value "im_mist" of experiment
 * "im_mist_message_switch", falling back to "1" unless a String comes back. It stores the result
 * in values, which isEnabled compares with "1". No code path rewrites values afterwards.
 */
package me.ele.im.switches;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tao.log.TLog;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.ExperimentHelper;

public class MistSwitch {
    private static transient IpChange $ipChange;
    public static final String KEY = "im_mist";

    /**
     * The first call initializes SingletonHolder, which builds the instance and runs the
     * experiment lookup exactly once.
     */
    public static MistSwitch getInstance() {
        IpChange ipChange = $ipChange;
        // When $ipChange supports this id, ipc$dispatch supplies the result instead of the body
        // below.
        if (AndroidInstantRuntime.support(ipChange, "45773")) {
            return (MistSwitch)ipChange.ipc$dispatch("45773", new Object[0]);
        }
        return MistSwitch.SingletonHolder.INSTANCE;
    }

    /**
     * Only loadSwitch writes this map, putting one entry under "im_mist".
     */
    private Map<String, Object> values = new HashMap<>();

    private MistSwitch() {
        loadSwitch();
    }

    private void loadSwitch() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45790")) {
            ipChange.ipc$dispatch("45790", new Object[] { this });
            return;
        }
        // Starts as "1", so a null or non-String lookup result leaves the feature on.
        String value = "1";
        Object obj = ExperimentHelper.getExperimentValueNew("im_mist_message_switch", "im_mist", "1");
        if (obj != null && obj instanceof String) {
            value = (String)obj;
        }
        values.put("im_mist", value);
        if (values != null) {
            TLog.logd("im", "IMMistSwitch", "Javis value " + values.toString());
        } else {
            TLog.logd("im", "IMMistSwitch", "Javis value is null");
        }
    }

    public boolean isEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45800")) {
            return ((Boolean)ipChange.ipc$dispatch("45800", new Object[] { this })).booleanValue();
        }
        // Missing map or missing key both count as enabled, in line with the "1" default.
        if (values == null) {
            return true;
        }
        if (!values.containsKey("im_mist")) {
            return true;
        }
        // True only for the exact text "1"; for example "0" or "false" disable the feature.
        return TextUtils.equals(String.valueOf(values.get("im_mist")), "1");
    }

    static {
        ReportUtil.addClassCallTime(795550192);
    }
    private static class SingletonHolder {
        private static final MistSwitch INSTANCE;
        static {
            ReportUtil.addClassCallTime(954264259);
            INSTANCE = new MistSwitch();
        }
    }
}
