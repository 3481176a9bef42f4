/*
 * Holds one lazily created instance that reads, once, whether the keyboard menu is open by
 * default. The constructor's loadSwitch asks ExperimentHelper for value "im_keyboard_open" of
 * experiment "im_keyboard_switch", keeps "1" unless a String comes back, and stores the result in
 * values. isEnabled is true only for the text "1", or when no value is stored. SWITCH_KEY and
 * OPEN_KEY hold the same two names that loadSwitch passes as literals.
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

public class KeyboardMenuSwitch {
    private static transient IpChange $ipChange;
    public static final String SWITCH_KEY = "im_keyboard_switch";
    public static final String OPEN_KEY = "im_keyboard_open";

    
    /**
     * The first call initializes SingletonHolder, which the JVM does once, so the experiment is
     * queried on that caller's thread.
     */
    public static KeyboardMenuSwitch getInstance() {
        IpChange ipChange = $ipChange;
        // A supported patch for this id on $ipChange takes over the call through ipc$dispatch.
        if (AndroidInstantRuntime.support(ipChange, "45751")) {
            return (KeyboardMenuSwitch)ipChange.ipc$dispatch("45751", new Object[0]);
        }
        return KeyboardMenuSwitch.SingletonHolder.INSTANCE;
    }

    /**
     * Written only by loadSwitch; its single key is "im_keyboard_open".
     */
    private Map<String, Object> values = new HashMap<>();

    private KeyboardMenuSwitch() {
        loadSwitch();
    }

    private void loadSwitch() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45767")) {
            ipChange.ipc$dispatch("45767", new Object[] { this });
            return;
        }
        // The "1" default keeps the menu enabled when the lookup yields null or any non-String
        // value.
        String value = "1";
        Object obj = ExperimentHelper.getExperimentValueNew("im_keyboard_switch", "im_keyboard_open", "1");
        if (obj != null && obj instanceof String) {
            value = (String)obj;
        }
        values.put("im_keyboard_open", value);
        if (values != null) {
            TLog.logd("im", "IMKeyBoardMenuSwitch", "Javis value " + values.toString());
        } else {
            TLog.logd("im", "IMKeyBoardMenuSwitch", "Javis value is null");
        }
    }

    public boolean isEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45782")) {
            return ((Boolean)ipChange.ipc$dispatch("45782", new Object[] { this })).booleanValue();
        }
        // Both early returns favour enabled, consistent with the default in loadSwitch.
        if (values == null) {
            return true;
        }
        if (!values.containsKey("im_keyboard_open")) {
            return true;
        }
        // Only the exact text "1" counts as on; for example "0" or "yes" give false.
        return TextUtils.equals(String.valueOf(values.get("im_keyboard_open")), "1");
    }

    static {
        ReportUtil.addClassCallTime(1704571144);
    }
    /**
     * Creates INSTANCE on first use of this nested class, that is, on the first getInstance call.
     */
    private static class SingletonHolder {
        private static final KeyboardMenuSwitch INSTANCE;
        static {
            ReportUtil.addClassCallTime(-973190693);
            INSTANCE = new KeyboardMenuSwitch();
        }
    }
}
