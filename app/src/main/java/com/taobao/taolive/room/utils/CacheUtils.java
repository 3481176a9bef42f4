/*
 * Stores and loads one string, the home page cache, as the file template_list.json in the app's
 * cache directory through FileUtils.
 */
package com.taobao.taolive.room.utils;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class CacheUtils {
    private static final String CACHE_NAME_HOME_PAGE = "template_list.json";
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(25291821);
    }

    public static void setHomePageCache(Context context, String data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93808")) {
            ipChange.ipc$dispatch("93808", new Object[]{context, data});
            return;
        }
        try {
            // Any exception from the write is swallowed, so the caller cannot tell whether the
            // cache was saved.
            FileUtils.write(context.getCacheDir().getPath(), CACHE_NAME_HOME_PAGE, data);
        } catch (Exception e) {
        }
    }

    public static String getHomePageCache(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93800")) {
            return (String) ipChange.ipc$dispatch("93800", new Object[]{context});
        }
        try {
            // Returns null when reading throws; what a missing file yields otherwise depends on
            // FileUtils.read.
            return FileUtils.read(context.getCacheDir().getPath(), CACHE_NAME_HOME_PAGE);
        } catch (Exception e) {
            return null;
        }
    }
}
