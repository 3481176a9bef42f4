/*
 * Static helpers for network analysis: classifying the current connection, trimming URLs,
 * splitting referrer strings and testing whether the code runs in the app's main process.
 * checkNetworkStatus does nothing until the shared context has been assigned from outside. It
 * stores its result in curNetType as one of the NET_TYPE codes, and parseMobileNetStatus supplies
 * the 2G/3G/4G grading for mobile links. isMainProcess also reads context, while the URL and
 * referrer helpers depend only on their argument.
 */
package com.taobao.analysis.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;
import android.text.TextUtils;

import anet.channel.util.Utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class NetAnalyUtils {
    // Hot-patch hook, set by the instant-run runtime
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1889079520);
    }

    public static final int NET_TYPE_2G = 2;
    public static final int NET_TYPE_3G = 3;
    public static final int NET_TYPE_4G = 4;
    public static final int NET_TYPE_UNKNOWN = 0;
    public static final int NET_TYPE_WIFI = 1;
    public static volatile Context context;
    public static int curNetType = NET_TYPE_UNKNOWN;
    public static boolean isLogger = false;

    /**
     * Maps a mobile subtype to 2, 3 or 4, matching NET_TYPE_2G/3G/4G; for example, subtype 13
     * gives 4. Subtypes not listed fall back to the subtype name: one of the three names checked
     * (case ignored) yields 3, and anything else yields 0.
     */
    private static int parseMobileNetStatus(int subType, String typeName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "114167")) {
            return (Integer) ipChange.ipc$dispatch("114167", new Object[]{subType, typeName});
        }
        int networkClass;
        switch (subType) {
            case 1:
            case 2:
            case 4:
            case 7:
            case 11:
                networkClass = 2;
                break;
            case 3:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
            case 12:
            case 14:
            case 15:
                networkClass = 3;
                break;
            case 13:
                networkClass = 4;
                break;
            default:
                if ("TD-SCDMA".equalsIgnoreCase(typeName) || "WCDMA".equalsIgnoreCase(typeName) || "CDMA2000".equalsIgnoreCase(typeName)) {
                    return 3;
                }
                return NET_TYPE_UNKNOWN;
        }
        return networkClass;
    }

    @TargetApi(3)
    public static void checkNetworkStatus() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "114148")) {
            ipChange.ipc$dispatch("114148", new Object[0]);
        } else if (context != null) {
            try {
                NetworkInfo activeNetInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
                // No active network, or one that is not connected, counts as unknown (0). A
                // connected network of a type other than the two handled below leaves curNetType
                // unchanged, as does any exception thrown here.
                if (activeNetInfo == null || !activeNetInfo.isConnected()) {
                    curNetType = 0;
                } else if (activeNetInfo.getType() == 0) {
                    curNetType = parseMobileNetStatus(activeNetInfo.getSubtype(), activeNetInfo.getSubtypeName());
                } else if (activeNetInfo.getType() == 1) {
                    curNetType = 1;
                }
            } catch (Exception e) {
            }
        }
    }

    public static String[] splitRefer(String refer) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "114180")) {
            return (String[]) ipChange.ipc$dispatch("114180", new Object[]{refer});
        } else if (TextUtils.isEmpty(refer)) {
            return null;
        } else {
            return refer.split("_");
        }
    }

    public static String convertUrl(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "114156")) {
            return (String) ipChange.ipc$dispatch("114156", new Object[]{url});
        }
        String emptyResult = "";
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("//")) {
                url = "http:" + url;
            }
            try {
                int indexOf = url.indexOf("?");
                int hashIndex = url.indexOf("#");
                // A '?' is cut at even when a '#' comes before it: "a#b?c" yields "a#b", while
                // "a#b" alone yields "a".
                return indexOf != -1 ? url.substring(0, indexOf) : hashIndex != -1 ? url.substring(0, hashIndex) : url;
            } catch (Exception ignored) {
            }
        }
        return emptyResult;
    }

    public static boolean isMainProcess() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "114163")) {
            return ((Boolean) ipChange.ipc$dispatch("114163", new Object[0])).booleanValue();
        }
        // Starts as true, so a missing process name or any throwable leaves the answer as main
        // process.
        boolean isMain = true;
        try {
            String mainProcessName = Utils.getMainProcessName(context);
            String processName = Utils.getProcessName(context, Process.myPid());
            if (!TextUtils.isEmpty(mainProcessName) && !TextUtils.isEmpty(processName)) {
                isMain = processName.equalsIgnoreCase(mainProcessName);
            }
        } catch (Throwable ignored) {
        }
        return isMain;
    }
}
