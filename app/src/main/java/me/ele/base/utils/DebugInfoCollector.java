/*
 * Builds a string map of diagnostic data: the debug flag, the last page, the page and scheme
 * histories, the user id and the device id. putExtra stores caller-supplied entries, and
 * getDebugInfo copies them in last, so an extra whose key matches a built-in key replaces that
 * value. One instance is shared through getInstance.
 */
package me.ele.base.utils;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.base.BaseApplication;
import me.ele.base.DebugConfig;
import me.ele.base.LeakWatcher;
import me.ele.base.SchemeHistory;
import me.ele.foundation.Device;
import me.ele.service.account.AccountFacade;

public class DebugInfoCollector {
    private static transient IpChange $ipChange;

    private static final String KEY_IS_DEBUG = "_is_debug";
    private static final String KEY_LAST_ACTIVITY = "_last_activity";
    private static final String KEY_ACTIVITIES = "_activities";
    private static final String KEY_SCHEMES = "_schemes";
    private static final String KEY_USER_ID = "_eleme_user_id";
    private static final String KEY_DEVICE_ID = "_eleme_device_id";

    private static DebugInfoCollector instance;

    /**
     * A ConcurrentHashMap rejects null values, so putExtra with a null value throws
     * NullPointerException.
     */
    private final Map<String, String> extras = new ConcurrentHashMap<String, String>();

    /**
     * Fetched on the first getDebugInfo call and reused afterwards.
     */
    private AccountFacade accountService;

    private DebugInfoCollector() {
        LeakWatcher.watchObject(this);
    }

    public static DebugInfoCollector getInstance() {
        if (AndroidInstantRuntime.support($ipChange, "70506")) {
            return (DebugInfoCollector) $ipChange.ipc$dispatch("70506", new Object[0]);
        }

        if (instance == null) {
            instance = new DebugInfoCollector();
        }
        return instance;
    }

    public void putExtra(String key, String value) {
        if (AndroidInstantRuntime.support($ipChange, "70490")) {
            $ipChange.ipc$dispatch("70490", new Object[]{this, key, value});
            return;
        }

        // Null and empty keys are silently ignored.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        extras.put(key, value);
    }

    public Map<String, String> getDebugInfo() {
        if (AndroidInstantRuntime.support($ipChange, "70499")) {
            return (Map<String, String>) $ipChange.ipc$dispatch("70499", new Object[]{this});
        }

        // A fresh map on every call, so callers can change the result without touching the stored
        // extras.
        Map<String, String> info = new HashMap<String, String>();
        info.put(KEY_IS_DEBUG, String.valueOf(DebugConfig.isDebug));

        info.put(KEY_LAST_ACTIVITY, PageHistory.getInstance().peekLast());
        info.put(KEY_ACTIVITIES, PageHistory.getInstance().toJoinedString());
        info.put(KEY_SCHEMES, SchemeHistory.getInstance().joinHistory());
        if (accountService == null) {
            accountService = BaseApplication.getInstance(AccountFacade.class);
        }
        info.put(KEY_USER_ID, accountService.getUserId());
        info.put(KEY_DEVICE_ID, Device.getAppUUID());
        // Applied after the built-in entries, so on a shared key the extra wins.
        info.putAll(extras);

        return info;
    }
}
