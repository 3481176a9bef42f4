/*
 * Collects device, app and network facts into a TerminalInfo and serializes it to a JSON string
 * for the gateway auth calls. buildTerminalInfo and buildAuthInfo fill the same device fields from
 * the getters here, PackageUtils and NetworkUtils2, plus the caller's arguments. buildAuthInfo
 * also adds the token, the trace and app ids and an optional inner IP. Every public method first
 * checks $ipChange through AndroidInstantRuntime.support; when that returns true, it returns the
 * result of ipc$dispatch instead of running its own body. Failures go to ExceptionReporter and
 * become a null return.
 */
package com.mobile.auth.gatewayauth.utils;

import android.content.Context;
import android.os.Build;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.mobile.auth.AuthSdkHelper;
import com.mobile.auth.gatewayauth.ExceptionReporter;
import com.mobile.auth.gatewayauth.manager.AuthComponentProvider;
import com.mobile.auth.gatewayauth.model.TerminalInfo;
import com.mobile.auth.gatewayauth.utils.security.PackageUtils;
import com.nirvana.tools.jsoner.JSONUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class DeviceInfoUtils {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(178788453);
    }

    /**
     * Returns Build.BRAND as the platform provides it, with no trimming or case change.
     */
    public static String getBrand() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "188869")) {
            return (String) change.ipc$dispatch("188869", new Object[] {  });
        }

        try {
            return Build.BRAND;
        } catch (Throwable ee) {
            // If reporting the first throwable itself throws, this inner catch reports that second
            // throwable and still returns null; a throw from that second report escapes to the
            // caller.
            try {
                ExceptionReporter.report(ee);
                return null;
            } catch (Throwable eee) {
                ExceptionReporter.report(eee);
                return null;
            }
        }
    }

    /**
     * Returns whatever AuthSdkHelper.getAuthConfig yields for this context, or null if that call
     * throws.
     */
    public static String getAppId(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "188872")) {
            return (String) change.ipc$dispatch("188872", new Object[] { context });
        }

        try {
            return AuthSdkHelper.getAuthConfig(context);
        } catch (Throwable ee) {
            try {
                ExceptionReporter.report(ee);
                return null;
            } catch (Throwable eee) {
                ExceptionReporter.report(eee);
                return null;
            }
        }
    }

    /**
     * Builds the token-free JSON; sceneCode and supplierKey are copied as given, and the unique id
     * is read from the static AuthComponentProvider.uniqueId at call time.
     */
    public static String buildTerminalInfo(Context context, String sceneCode, String supplierKey) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "188881")) {
            return (String) change.ipc$dispatch("188881", new Object[] { context, sceneCode, supplierKey });
        }

        try {
            TerminalInfo info = new TerminalInfo();
            info.setOsVersion(getOsVersion());
            info.setDeviceName(getDeviceName());
            info.setDeviceBrand(getBrand());
            info.setPackageName(PackageUtils.getPackageName(context));
            info.setAppVersion(PackageUtils.getVersionName(context));
            info.setSign(PackageUtils.getSign(context));
            info.setVendorKey(supplierKey);
            // The concatenation produces "9.5.1.6.1", with the int 1 appended as text.
            info.setSdkVersion("9.5.1" + ".6" + "." + 1);
            info.setOperatorCode(NetworkUtils2.getOperatorCode(context));
            info.setNetworkType(NetworkUtils2.getNetworkType(context));
            info.setSceneCode(sceneCode);
            info.setUniqueId(AuthComponentProvider.uniqueId);
            // Any throwable from a getter or from serialization lands in the catch below, so
            // callers get null and never a partly filled JSON string.
            return JSONUtils.toJson(info, null).toString();
        } catch (Throwable ee) {
            try {
                ExceptionReporter.report(ee);
                return null;
            } catch (Throwable eee) {
                ExceptionReporter.report(eee);
                return null;
            }
        }
    }

    /**
     * Same device fields as buildTerminalInfo, plus token as access code, traceId as certify id
     * and appId as custom id; unlike buildTerminalInfo it does not set the unique id.
     */
    public static String buildAuthInfo(Context context, String traceId, String appId, String sceneCode, String token, String supplierKey, String ip, boolean needInnerIp) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "188874")) {
            return (String) change.ipc$dispatch("188874", new Object[] { context, traceId, appId, sceneCode, token, supplierKey, ip, needInnerIp });
        }

        try {
            TerminalInfo info = new TerminalInfo();
            info.setAccessCode(token);
            info.setOsVersion(getOsVersion());
            info.setDeviceName(getDeviceName());
            info.setDeviceBrand(getBrand());
            info.setPackageName(PackageUtils.getPackageName(context));
            info.setAppVersion(PackageUtils.getVersionName(context));
            info.setSign(PackageUtils.getSign(context));
            info.setVendorKey(supplierKey);
            info.setSdkVersion("9.5.1" + ".6" + "." + 1);
            info.setOperatorCode(NetworkUtils2.getOperatorCode(context));
            info.setNetworkType(NetworkUtils2.getNetworkType(context));
            // The local IP lookup runs only when needInnerIp is true; otherwise the inner IP field
            // keeps the value a new TerminalInfo starts with.
            if (needInnerIp) {
                info.setInnerIP(NetworkUtils2.getLocalIpAddress());
            }
            // The ip argument is stored in the csrf field, not in the inner IP field.
            info.setCsrf(ip);
            info.setSceneCode(sceneCode);
            info.setCertifyId(traceId);
            info.setCustomId(appId);
            return JSONUtils.toJson(info, null).toString();
        } catch (Throwable ee) {
            try {
                ExceptionReporter.report(ee);
                return null;
            } catch (Throwable eee) {
                ExceptionReporter.report(eee);
                return null;
            }
        }
    }

    /**
     * Returns the user-visible release string from Build.VERSION.RELEASE, not the numeric API
     * level.
     */
    public static String getOsVersion() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "188885")) {
            return (String) change.ipc$dispatch("188885", new Object[] {  });
        }

        try {
            return Build.VERSION.RELEASE;
        } catch (Throwable ee) {
            try {
                ExceptionReporter.report(ee);
                return null;
            } catch (Throwable eee) {
                ExceptionReporter.report(eee);
                return null;
            }
        }
    }

    public static String getDeviceName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "188886")) {
            return (String) change.ipc$dispatch("188886", new Object[] {  });
        }

        try {
            // Models longer than 20 characters are cut to their first 20, so a 26-character model
            // keeps characters 0 to 19. A null Build.MODEL throws here and ends in the null
            // return.
            return Build.MODEL.length() > 20 ? Build.MODEL.substring(0, 20) : Build.MODEL;
        } catch (Throwable e) {
            try {
                ExceptionReporter.report(e);
                return null;
            } catch (Throwable ee) {
                ExceptionReporter.report(ee);
                return null;
            }
        }
    }
}
