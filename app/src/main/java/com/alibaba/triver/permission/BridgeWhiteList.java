/*
 * Keeps a fixed set of bridge call names in a static list filled once at class load, and answers
 * whether a given name is in it. The remoteLog entry is removed the first time it is queried while
 * the common switch reports it closed.
 */
package com.alibaba.triver.permission;

import android.text.TextUtils;

import com.alibaba.triver.utils.CommonUtils;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

public class BridgeWhiteList {
    private static transient /* synthetic */ IpChange $ipChange;
    private static List<String> whiteList = new ArrayList<>();

    static {
        whiteList.add("sendMtop");
        whiteList.add("remoteLog");
        whiteList.add("tyroRequest");
        whiteList.add("showRemoteDebugMask");
        whiteList.add("needShowAuthSettingEntry");
        whiteList.add("reportCicadaStatus");
        whiteList.add("getPrefetchData");
    }

    public static boolean isInWhiteList(String name) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "171915")) {
            return ((Boolean) ipChange.ipc$dispatch("171915", new Object[]{name})).booleanValue();
        }
        // The removal changes the shared list, so later queries return false for remoteLog even if
        // the switch later reopens.
        if (TextUtils.equals(name, "remoteLog") && whiteList.contains("remoteLog") && CommonUtils.closeRemoteLogWhite()) {
            whiteList.remove("remoteLog");
        }
        return whiteList.contains(name);
    }
}
