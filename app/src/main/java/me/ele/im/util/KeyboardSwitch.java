/*
 * Holds whether the IM keyboard is open as a lazily created singleton that uses the holder idiom.
 * It reads the A/B value once, at construction, so the setting stays fixed for the process
 * lifetime. isKeyboardOpen compares the stored value with "1".
 */
package me.ele.im.util;

import android.text.TextUtils;

import com.taobao.tao.log.TLog;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.AbTestHelper;

public class KeyboardSwitch {
    public static final String SWITCH_KEY = "im_keyboard_switch";
    public static final String OPEN_KEY = "im_keyboard_open";

    private Map<String, Object> settings = new HashMap<>();

    public static KeyboardSwitch getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private KeyboardSwitch() {
        loadSettings();
    }

    private void loadSettings() {
        Object abVale = AbTestHelper.getActivatedValueNew(SWITCH_KEY, OPEN_KEY, "1");

        // A null or non-String A/B value falls back to "1", which means open.
        String open = abVale != null && abVale instanceof String ? (String) abVale : "1";

        settings.put(OPEN_KEY, open);

        if (null != settings) {
            TLog.logd("im", "IMKeyBoardMenuSwitch", "Javis value " + settings.toString());
        } else {
            TLog.logd("im", "IMKeyBoardMenuSwitch", "Javis value is null");
        }
    }

    /**
     * Returns true when nothing is stored under the key. Otherwise it returns true only when the
     * stored value's text is "1", so "0" gives false.
     */
    public boolean isKeyboardOpen() {
        if (null == settings) {
            return true;
        }
        if (!settings.containsKey(OPEN_KEY)) {
            return true;
        }
        return TextUtils.equals(String.valueOf(settings.get(OPEN_KEY)), "1");
    }

    private static class SingletonHolder {
        private static final KeyboardSwitch INSTANCE = new KeyboardSwitch();
    }
}
