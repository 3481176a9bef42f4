/*
 * Holds the application Context in a static field filled lazily on the first getContext call, and
 * reads the package name from it.
 */
package me.ele.mapper;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class AppContextHolder {
    private static transient IpChange $ipChange;
    /**
     * Cached after the first successful lookup. It stays null while lookups fail, so each later
     * call tries again.
     */
    private static Context sContext = null;

    static {
        ReportUtil.addClassCallTime(180871339);
    }

    AppContextHolder() {
    }

    public static Context getContext() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "174735")) {
            return (Context) ipChange.ipc$dispatch("174735", new Object[0]);
        }
        Context context = sContext;
        if (context != null) {
            return context;
        }
        // Resolve the current application through ActivityThread
        Context current = null;
        try {
            // Any exception from the reflective call is caught and null is returned; a null result
            // also leaves sContext null.
            sContext = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication", new Class[0]).invoke(null, new Object[0]);
            current = sContext;
        } catch (Exception e) {
        }
        return current;
    }

    public static String getPackageName2() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "174756")) {
            // NameMapper builds its reflected class name from this package name.
            return getContext().getPackageName();
        }
        return (String) ipChange.ipc$dispatch("174756", new Object[0]);
    }
}
