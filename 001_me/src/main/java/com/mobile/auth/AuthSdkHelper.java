/*
 * Reads mobile operator information after making sure the SDK config is set up for the given
 * context. Each helper calls SdkConfigManager's initConfig and then queries DeviceInfoProvider.
 * Failures never reach the caller. Exceptions give a fallback value, and other Throwables are
 * passed to ExceptionReporter and end in -1 or null.
 */
package com.mobile.auth;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.mobile.auth.gatewayauth.ExceptionReporter;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class AuthSdkHelper {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1557723270);
    }

    /**
     * Parses the operator type string as an int. For example, "3" gives 3, while "abc" or null
     * makes parseInt throw, and the caller's defaultValue comes back. An Error skips the inner
     * catch, so it yields -1, which callers can only tell apart from the fallback when
     * defaultValue is not -1.
     */
    public static int getIntOrDefault(Context context, int defaultValue) {
        IpChange change = $ipChange;
        // Hot-patch dispatch: a patched implementation takes over when present
        if (AndroidInstantRuntime.support(change, "187807")) {
            return (Integer) change.ipc$dispatch("187807", new Object[]{context, defaultValue});
        }
        try {
            try {
                // Config is initialized on every call, before the operator lookup, not once per
                // process.
                SdkConfigManager.getInstance(context).initConfig(context);
                return Integer.parseInt(DeviceInfoProvider.getInstance().getOperatorType(false));
            } catch (Exception e) {
                e.toString();
                return defaultValue;
            }
        } catch (Throwable e) {
            // Reporting is itself guarded, so a failure inside report is reported again and the
            // method still returns -1 instead of throwing.
            try {
                ExceptionReporter.report(e);
                return -1;
            } catch (Throwable reportError) {
                ExceptionReporter.report(reportError);
                return -1;
            }
        }
    }

    /**
     * Returns DeviceInfoProvider's operator code, or null on any failure, so a null result does
     * not say which case happened.
     */
    public static String getAuthConfig(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "187797")) {
            return (String) change.ipc$dispatch("187797", new Object[]{context});
        }
        try {
            try {
                SdkConfigManager.getInstance(context).initConfig(context);
                return DeviceInfoProvider.getOperatorCode();
            } catch (Exception e) {
                e.toString();
                return null;
            }
        } catch (Throwable e) {
            try {
                ExceptionReporter.report(e);
                return null;
            } catch (Throwable reportError) {
                ExceptionReporter.report(reportError);
                return null;
            }
        }
    }
}
