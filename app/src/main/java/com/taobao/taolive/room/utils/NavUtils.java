/*
 * Sends in-app navigation requests to the nav adapter held by TLiveAdapter, after turning
 * protocol-relative URLs ("//host/...") into "http:" ones. The shorter nav overloads chain down to
 * the bundle-taking nav, which forwards to the adapter. When asked, it also posts an event on
 * TBLiveEventCenter to disable the media platform's small window. navForResult forwards a request
 * code instead, and each method first offers the call to $ipChange for its key.
 */
package com.taobao.taolive.room.utils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.alilive.aliliveframework.event.TBLiveEventCenter;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;

public class NavUtils {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1482051924);
    }

    public static void nav(Context context, String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93784")) {
            ipChange.ipc$dispatch("93784", new Object[]{context, url});
            return;
        }

        // Delegates with the flag false, so no small-window event is posted.
        nav(context, url, false);
    }

    public static void nav(Context context, String url, Bundle bundle, int requestCode, boolean needDisableSmallWindow) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93790")) {
            ipChange.ipc$dispatch("93790", new Object[]{context, url, bundle, requestCode, needDisableSmallWindow});
            return;
        }

        // A null or empty URL is passed on unchanged.
        if (!TextUtils.isEmpty(url) && url.startsWith("//")) {
            url = "http:" + url;
        }
        // If no adapter is registered, nothing navigates, but the disable event below is still
        // posted when requested.
        if (TLiveAdapter.getInstance().getNavAdapter() != null) {
            TLiveAdapter.getInstance().getNavAdapter().nav(context, url, bundle, requestCode);
        }
        if (needDisableSmallWindow) {
            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.mediaplatform_disable_smallwindow");
        }
    }

    public static void nav(Context context, String url, boolean needDisableSmallWindow) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93796")) {
            ipChange.ipc$dispatch("93796", new Object[]{context, url, needDisableSmallWindow});
            return;
        }

        // Continues the chain with a null bundle.
        nav(context, url, null, needDisableSmallWindow);
    }

    public static void nav(Context context, String url, Bundle bundle, boolean needDisableSmallWindow) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93805")) {
            ipChange.ipc$dispatch("93805", new Object[]{context, url, bundle, needDisableSmallWindow});
            return;
        }

        if (!TextUtils.isEmpty(url) && url.startsWith("//")) {
            url = "http:" + url;
        }
        if (TLiveAdapter.getInstance().getNavAdapter() != null) {
            TLiveAdapter.getInstance().getNavAdapter().nav(context, url, bundle);
        }
        if (needDisableSmallWindow) {
            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.mediaplatform_disable_smallwindow");
        }
    }

    public static void navForResult(Context context, String url, int requestCode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93813")) {
            ipChange.ipc$dispatch("93813", new Object[]{context, url, requestCode});
            return;
        }

        if (!TextUtils.isEmpty(url) && url.startsWith("//")) {
            url = "http:" + url;
        }
        // The adapter gets a null bundle here, and this path never posts the small-window event.
        if (TLiveAdapter.getInstance().getNavAdapter() != null) {
            TLiveAdapter.getInstance().getNavAdapter().navForResult(context, url, null, requestCode);
        }
    }
}
