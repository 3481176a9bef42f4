/*
 * Retries loading native libraries whose names arrive joined by '|' in the error string, so "a|b"
 * is retried as a and b. The retry runs only when the remote switch relink_so reads "true", which
 * is also its default.
 */
package me.ele.muise.engine;

import android.text.TextUtils;
import android.util.Log;

import com.ralrolia.android.econfig.EConfig;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.getkeepsafe.relinker.ReLinker;
import com.taobao.tao.log.TLog;

import java.util.HashMap;

import me.ele.base.BaseApplication;
import me.ele.muise.tools.WeexMonitor;

/**
 * Wrapper for the so library loading.
 *
 */
public class SoLibraryLoader {
    private static transient IpChange $ipChange;

    /**
     * load SO retry.
     */
    public static void loadLibraries(String error) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62004")) {
            change.ipc$dispatch("62004", new Object[]{error});
            return;
        }
        TLog.logi("MUISE","MuiseInit","retry loadSo");
        // Null or empty input returns here, after the retry log line, and nothing is reported.
        if(TextUtils.isEmpty(error)){
            return;
        }
        String enableRelink = EConfig.instance().getConfig("weexv2_option_abconfig", "relink_so",
                "true");
        if ("true".equals(enableRelink)) {
            // The pipe is escaped because split takes a regex. A string without a pipe counts as
            // one name.
            String[] keys = error.split("\\|");
            HashMap<String, String> loadMap = new HashMap<>(keys.length);
            for (int i = 0; i < keys.length; i++) {
                try {
                    // A failure on one name is logged and does not stop the remaining loads.
                    ReLinker.recursively().loadLibrary(BaseApplication.get(), keys[i]);
                    // A repeated name keeps the outcome of its last attempt in the map.
                    loadMap.put(keys[i], "1");
                } catch (Throwable e) {
                    TLog.logw("MUISE","MuiseInit","loadSo error:" + Log.getStackTraceString(e));
                    loadMap.put(keys[i], "0");
                }
            }
            // The whole map is reported, successes included, for example {a=1, b=0}.
            WeexMonitor.getInstance().reportSoLoadFailure(loadMap);
        }
    }
}
