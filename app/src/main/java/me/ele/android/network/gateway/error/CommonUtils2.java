/*
 * Static helpers used around gateway requests: a short toast on the application context, a check
 * for HTTP methods that carry a body, whitespace normalizing, MD5 hex hashing, lenient long
 * parsing and reading the app version name.
 */
package me.ele.android.network.gateway.error;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.widget.Toast;

import java.math.BigDecimal;
import java.security.MessageDigest;

import me.ele.android.network.EncryptUtils;
import me.ele.android.network.config.NetworkGlobalConfig;

public class CommonUtils2 {
    public static void showToast(String message) {
        Toast.makeText(NetworkGlobalConfig.getContext().getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static boolean hasRequestBody(String requestMethod) {
        // The comparison is exact and case-sensitive, so "post" gives false and a null method
        // throws.
        return requestMethod.equals("POST") || requestMethod.equals("PUT");
    }

    public static String replaceSpaces(String value) {
        if (!TextUtils.isEmpty(value)) {
            // Each run of whitespace becomes a single underscore, so "a  b\tc" becomes "a_b_c";
            // null or empty input is returned unchanged.
            return value.replaceAll("\\s+", "_");
        }
        return value;
    }

    public static String md5(String value) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(value.getBytes());
            return EncryptUtils.toHex(md.digest());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // On any failure the unhashed input is returned instead of a hex digest.
        return value;
    }

    public static long toLong(String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException nfe) {
            // Falls back for decimal or exponent forms, so "12.9" becomes 12 and "1.5e3" becomes
            // 1500; text that is not a number still throws.
            return new BigDecimal(value).longValue();
        }
    }

    public static String getAppVersion(Context context) {
        String version;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = info.versionName;
        } catch (Throwable ignore) {
            ignore.printStackTrace();
            // Any failure while reading package info yields "0.0.0".
            version = "0.0.0";
        }
        return version;
    }
}
