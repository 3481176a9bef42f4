/*
 * Collects stateless helpers for the network layer. They read the active connection type through
 * ConnectivityManager, map telephony subtype codes to a generation label, show a short toast, and
 * test whether an HTTP method carries a body. Others replace whitespace, parse long values, read
 * the app's version name and compute an MD5 hex string. Several of them swallow exceptions and
 * return a fallback value instead of failing.
 */
package me.ele.android.network.gateway.error;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.math.BigDecimal;
import java.security.MessageDigest;

import me.ele.android.network.AppContextHolder;
import me.ele.android.network.EncryptUtils;

public class NetworkUtils2 {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1967036725);
    }

    /**
     * Returns "WIFI" for a connected Wi-Fi network, a generation label from getNetworkGeneration
     * for any other connected network, and "" when there is no context, no ConnectivityManager, no
     * active connection, or an exception.
     */
    public static String getNetworkType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112538")) {
            return (String) ipChange.ipc$dispatch("112538", new Object[0]);
        }
        try {
            Context context = AppContextHolder.getContext();
            ConnectivityManager cm = (ConnectivityManager) (context != null ? context.getSystemService("connectivity") : null);
            if (cm != null) {
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected()) {
                    // The type name is compared without case, so "wifi" and "WIFI" both match.
                    if (networkInfo.getTypeName().equalsIgnoreCase("WIFI")) {
                        return "WIFI";
                    }
                    return getNetworkGeneration(networkInfo.getSubtype());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static void showToast(final String string) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112593")) {
            ipChange.ipc$dispatch("112593", new Object[]{string});
        } else {
            // Duration 0 is Toast.LENGTH_SHORT.
            Toast.makeText(AppContextHolder.getContext(), string, 0).show();
        }
    }

    /**
     * The comparison is case-sensitive, so only "POST" and "PUT" in upper case count, and a null
     * method throws.
     */
    public static boolean hasRequestBody(String method) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "112585") ? ((Boolean) ipChange.ipc$dispatch("112585", new Object[]{method})).booleanValue() : method.equals("POST") || method.equals("PUT");
    }

    public static String encodeSpaces(String s) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112576")) {
            return (String) ipChange.ipc$dispatch("112576", new Object[]{s});
        } else if (TextUtils.isEmpty(s)) {
            return s;
        } else {
            // Each run of whitespace becomes one underscore, for example "a  b\tc" becomes
            // "a_b_c"; null or empty input is returned as is.
            return s.replaceAll("\\s+", "_");
        }
    }

    public static long parseToLong(String string) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112530")) {
            return ((Long) ipChange.ipc$dispatch("112530", new Object[]{string})).longValue();
        }
        try {
            return Long.parseLong(string);
        } catch (NumberFormatException e) {
            // The fallback accepts decimal or exponent forms and truncates them, for example
            // "12.9" gives 12. Input that is null or not numeric still throws from here.
            return new BigDecimal(string).longValue();
        }
    }

    public static String getAppVersion(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112557")) {
            return (String) ipChange.ipc$dispatch("112557", new Object[]{context});
        }
        PackageManager packageManager = context.getPackageManager();
        // The "0.0.0" fallback is returned only when the package lookup throws
        // NameNotFoundException.
        String versionName = "0.0.0";
        try {
            return packageManager.getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException exception) {
            exception.printStackTrace();
            return versionName;
        }
    }

    public static String md5(final String string) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112520")) {
            return (String) ipChange.ipc$dispatch("112520", new Object[]{string});
        }
        String result = string;
        try {
            MessageDigest digester = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so the digest depends on it for
            // non-ASCII text.
            digester.update(result.getBytes());
            return EncryptUtils.toHex(digester.digest());
        } catch (Exception e) {
            e.printStackTrace();
            // When hashing fails, the input string itself is returned rather than a hash.
            return result;
        }
    }

    /**
     * The input is a TelephonyManager network type code: 20 gives "5G", 13 gives "4G", and the
     * listed groups give "2G" or "3G". Any other code, including 0, gives "Unknown".
     */
    public static String getNetworkGeneration(int networkType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112548")) {
            return (String) ipChange.ipc$dispatch("112548", new Object[]{networkType});
        }
        String generation = "Unknown";
        if (networkType == 20) {
            return "5G";
        }
        switch (networkType) {
            case 1:
            case 2:
            case 4:
            case 7:
            case 11:
                return "2G";
            case 3:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
            case 12:
            case 14:
            case 15:
                return "3G";
            case 13:
                return "4G";
            default:
                return generation;
        }
    }
}
