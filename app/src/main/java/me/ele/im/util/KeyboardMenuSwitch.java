/*
 * Holds whether the chat keyboard menu is open. The value is read once from an A/B experiment when
 * the singleton is first requested. getInstance triggers the holder's class initialization, whose
 * constructor loads the value into a map, and isKeyboardMenuOpen then reads that map. As a result,
 * later experiment changes are not seen in the same process.
 */
package me.ele.im.util;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.log.TLog;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.AbTestHelper;

public class KeyboardMenuSwitch {
    private static transient IpChange $ipChange;

    public static final String SWITCH_KEY = "im_keyboard_switch";
    public static final String OPEN_KEY = "im_keyboard_open";

    private KeyboardMenuSwitch() {
        loadSwitchValue();
    }

    public static KeyboardMenuSwitch getInstance() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange,"53851")?((KeyboardMenuSwitch)ipChange.ipc$dispatch("53851",new Object[0])):SingletonHolder.INSTANCE;
    }

    /**
     * The JVM runs the holder's class initialization once, on first access through getInstance,
     * and makes it thread-safe.
     */
    private static class SingletonHolder {
        private static final KeyboardMenuSwitch INSTANCE = new KeyboardMenuSwitch();
    }

    /**
     * Initialized before the constructor body runs, so loadSwitchValue can write to it.
     */
    private Map<String, Object> settings = new HashMap<>();

    private void loadSwitchValue() {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"53859")) {
            ipChange.ipc$dispatch("53859", new Object[]{this});
        } else {
            String valueStr = "1";
            Object value = AbTestHelper.getExperimentValueNew(SWITCH_KEY, OPEN_KEY, "1");
            // "1" is kept when the result is null or not a String. So a non-string value, such as
            // an Integer 0, still leaves the menu open.
            if(value != null && (value instanceof String)) {
                valueStr = (String)value;
            }

            this.settings.put(OPEN_KEY, valueStr);
            if(this.settings != null) {
                TLog.logd("im", "IMKeyBoardMenuSwitch", "Javis value " + this.settings.toString());
            } else {
                TLog.logd("im", "IMKeyBoardMenuSwitch", "Javis value is null");
            }

        }
    }

    public boolean isKeyboardMenuOpen() {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"53870")) {
            return ((Boolean)ipChange.ipc$dispatch("53870", new Object[]{this})).booleanValue();
        } else if (settings == null) {
            return true;
        } else if (!settings.containsKey(OPEN_KEY)) {
            return true;
        } else {
            // String.valueOf lets a stored non-string value be compared. Only exactly "1" means
            // open, so "0" or "true" means closed.
            return TextUtils.equals(String.valueOf(settings.get(OPEN_KEY)), "1");
        }
    }
}
