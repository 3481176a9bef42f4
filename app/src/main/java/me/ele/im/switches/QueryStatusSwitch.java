/*
 * Holds one lazily created instance that reads, once, whether querying user status is enabled and
 * at what interval in seconds. loadConfig replaces values with the map that JarvisTools returns
 * for the experiment code, passing defaults that set "im_query_user_status" to "0". Unlike the
 * other switches, every fallback here means disabled. getQueryIntervalSeconds reads an optional
 * "im_query_user_status_time" entry, falls back to 30 seconds and never returns less than 10.
 */
package me.ele.im.switches;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tao.log.TLog;

import java.util.HashMap;
import java.util.Map;

import me.ele.jvsabtest.JarvisTools;

public class QueryStatusSwitch {
    private static transient IpChange $ipChange;
    public static final String QUERY_STATUS_KEY = "im_query_user_status";
    public static final String QUERY_TIME_KEY = "im_query_user_status_time";

    private static final int MIN_INTERVAL_SECONDS = 10;
    private static final int DEFAULT_INTERVAL_SECONDS = 30;

    /**
     * The first call initializes SingletonHolder, which runs the constructor and its experiment
     * lookup once.
     */
    public static final QueryStatusSwitch getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45750")) {
            return (QueryStatusSwitch)ipChange.ipc$dispatch("45750", new Object[0]);
        }
        return QueryStatusSwitch.SingletonHolder.INSTANCE;
    }

    private QueryStatusSwitch() {
        loadConfig();
    }

    /**
     * Field initializers run before the constructor body, so loadConfig's assignment is not
     * overwritten by this new HashMap, even though the field is declared below the constructor.
     */
    private Map<String, Object> values = new HashMap<>();

    private void loadConfig() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45755")) {
            ipChange.ipc$dispatch("45755", new Object[] { this });
            return;
        }
        // The defaults name only the status key. The time key is therefore present only if the
        // returned map carries it, and otherwise the interval is 30 seconds.
        Map<String, Object> def = new HashMap<>();
        def.put("im_query_user_status", "0");
        // values becomes whatever activatedExprimentByCode returns and may be null; both getters
        // check for that.
        values = JarvisTools.activatedExprimentByCode("im_function_switch_android_user_status", def);
        if (values != null) {
            TLog.logd("im", "IMQueryStatusSwitch", "Javis value " + values.toString());
        } else {
            TLog.logd("im", "IMQueryStatusSwitch", "Javis value is null");
        }
    }

    public boolean isEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45765")) {
            return ((Boolean)ipChange.ipc$dispatch("45765", new Object[] { this })).booleanValue();
        }
        // Feature is off when there is no map, no key, or any text other than exactly "1".
        if (values == null) {
            return false;
        }
        if (!values.containsKey("im_query_user_status")) {
            return false;
        }
        return TextUtils.equals(String.valueOf(values.get("im_query_user_status")), "1");
    }

    public int getQueryIntervalSeconds() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45745")) {
            return ((Integer)ipChange.ipc$dispatch("45745", new Object[] { this })).intValue();
        }
        try {
            if (values == null) {
                return DEFAULT_INTERVAL_SECONDS;
            }
            if (!values.containsKey("im_query_user_status_time")) {
                return DEFAULT_INTERVAL_SECONDS;
            }
            // String.valueOf turns a null entry into "null", which then fails to parse and yields
            // the 30-second default.
            String str = String.valueOf(values.get("im_query_user_status_time"));
            if (TextUtils.isEmpty(str)) {
                return DEFAULT_INTERVAL_SECONDS;
            }
            // The value is clamped to at least 10 seconds. "5" gives max(10, 5) = 10, "60" gives
            // 60, and "abc" gives max(10, 30) = 30.
            return Math.max(MIN_INTERVAL_SECONDS, ImJsonUtils.parseIntOrDefault(str, DEFAULT_INTERVAL_SECONDS));
        } catch (Exception e) {
            return DEFAULT_INTERVAL_SECONDS;
        }
    }

    static {
        ReportUtil.addClassCallTime(-957626240);
    }
    private static class SingletonHolder {
        private static final QueryStatusSwitch INSTANCE;
        static {
            ReportUtil.addClassCallTime(1440903507);
            INSTANCE = new QueryStatusSwitch();
        }
    }
}
