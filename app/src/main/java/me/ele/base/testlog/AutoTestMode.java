/*
 * Decides whether the app runs in auto-test mode: debug builds always answer yes, and other builds
 * read an AUTO_TEST flag from the app's BuildConfig class by reflection and keep a Boolean result
 * in a static cache.
 */
package me.ele.base.testlog;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.BaseApplication;
import me.ele.base.buildconfig.BuildInfo;

public class AutoTestMode {

    private static transient IpChange $ipChange;
    /**
     * Stays null until a Boolean AUTO_TEST value is found; a missing or non-Boolean value is not
     * cached, so later calls reflect again.
     */
    private static Boolean cachedValue = null;

    static {
        ReportUtil.addClassCallTime(-1442006037);
    }

    public static boolean isAutoTest() {
        IpChange ipChange = $ipChange;
        // When the runtime holds a replacement for this id, the call is forwarded and its result
        // returned instead.
        if (AndroidInstantRuntime.support(ipChange, "57055")) {
            return ((Boolean) ipChange.ipc$dispatch("57055", new Object[0])).booleanValue();
        }
        // Checked before the cache, so debug builds never touch reflection.
        if (BuildInfo.isDebug()) {
            return true;
        }
        if (null != cachedValue) {
            return cachedValue.booleanValue();
        }
        Object config = getBuildConfigValue(BaseApplication.get(), "AUTO_TEST");
        // A missing field or a non-Boolean value counts as not auto-test.
        if (null == config || !(config instanceof Boolean)) {
            return false;
        }
        cachedValue = (Boolean) config;
        return cachedValue.booleanValue();
    }

    // Reads a public static field of the app's generated BuildConfig by reflection.
    public static Object getBuildConfigValue(Context ctx, String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57044")) {
            return ipChange.ipc$dispatch("57044", new Object[]{ctx, key});
        }
        try {
            // The class name is the runtime package name plus ".BuildConfig", e.g. "a.b" gives
            // "a.b.BuildConfig".
            Class<?> clz = Class.forName(ctx.getPackageName() + ".BuildConfig");
            // A null receiver reads the field as a static field.
            return clz.getField(key).get(null);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (NoSuchFieldException e2) {
            e2.printStackTrace();
            return null;
        } catch (IllegalAccessException e3) {
            e3.printStackTrace();
            return null;
        }
    }
}
