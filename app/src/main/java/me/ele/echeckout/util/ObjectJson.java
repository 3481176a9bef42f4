/*
 * Serializes any object to JSON text with the Gson instance from GsonProvider and returns a
 * fallback instead of throwing. toJson4 is toJson3 with a null fallback.
 */
package me.ele.echeckout.util;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.GsonProvider;

/**
 * 对象转Json
 */
public class ObjectJson {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1237027713);
    }

    @Nullable
    public static String toJson4(Object src) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24181")) {
            return (String) change.ipc$dispatch("24181", new Object[]{src});
        }
        return toJson3(src, null);
    }

    public static String toJson3(Object src, String defaultVal) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24187")) {
            return (String) change.ipc$dispatch("24187", new Object[]{src, defaultVal});
        }
        try {
            // Any Throwable from the provider or from serialization is swallowed without logging,
            // and the caller's defaultVal is returned.
            return GsonProvider.getGson().toJson(src);
        } catch (Throwable t) {
            return defaultVal;
        }
    }


}
