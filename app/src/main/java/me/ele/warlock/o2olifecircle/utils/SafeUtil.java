/*
 * Reads a string value from a fastjson object, falling back to a default when the read or the cast
 * fails.
 */
package me.ele.warlock.o2olifecircle.utils;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SafeUtil {

    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1384537400);
    }

    public static String getStrFromDictionary(JSONObject dictionary, String key, String defaultValue) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            try {
                // A missing key returns null, not the default; the default is returned only when
                // something throws, such as a null dictionary or a value that is not a String.
                return (String) dictionary.get(key);
            } catch (Throwable e) {
                return defaultValue;
            }
        } else {
            return (String) ipChange.ipc$dispatch("fb10c65e", new Object[]{dictionary, key, defaultValue});
        }
    }
}
