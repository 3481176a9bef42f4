/*
 * Checks whether a package is installed by scanning the list of installed packages for a matching
 * name.
 */
package com.taobao.android.sns4android.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;
import java.util.Locale;

public class Utils {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-271667917);
    }

    public static boolean isAppInstalled(@NonNull Context context, String packageName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82863")) {
            return (Boolean) ipChange.ipc$dispatch("82863", new Object[]{context, packageName});
        }

        // An empty or null package name is never matched.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }

        PackageManager packageManager = context.getApplicationContext().getPackageManager();
        if (packageManager == null) {
            return false;
        }

        // Flag 0 asks for basic package info only; the list is scanned one entry at a time until a
        // name matches.
        List<PackageInfo> packageList = packageManager.getInstalledPackages(0);
        if (packageList != null) {
            for (PackageInfo pn : packageList) {
                // Only the installed names are lowercased with an English locale, so a query such
                // as "Com.Example" never matches "com.example".
                if (TextUtils.equals(packageName, pn.packageName.toLowerCase(Locale.ENGLISH))) {
                    return true;
                }
            }
        }
        return false;
    }
}
