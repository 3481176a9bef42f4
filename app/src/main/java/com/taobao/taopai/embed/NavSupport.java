/*
 * Static navigation helpers that forward page opens to TPAdapterInstance.mNavAdapter. The three
 * open methods quietly do nothing when no adapter is set, while navigation dereferences it
 * directly. getInstance builds a TPNavAdapter or yields null.
 */
package com.taobao.taopai.embed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.adapter.TPNavAdapter;
import com.taobao.taopai.common.ITPNavAdapter;
import com.taobao.taopai.common.TPAdapterInstance;

public class NavSupport {

    /**
     * Each method below first asks AndroidInstantRuntime.support whether this field handles its
     * key; if so, the call goes to ipc$dispatch instead.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-43150872);
    }

    public static void openPage(Context context, String url) {
        if (AndroidInstantRuntime.support($ipChange, "140156")) {
            $ipChange.ipc$dispatch("140156", new Object[]{context, url});
            return;
        }
        // With no adapter installed the request is dropped, and nothing tells the caller it was
        // ignored.
        if (TPAdapterInstance.mNavAdapter != null) {
            TPAdapterInstance.mNavAdapter.openPage(context, url);
        }
    }

    public static ITPNavAdapter navigation(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "140139")) {
            return (ITPNavAdapter) $ipChange.ipc$dispatch("140139", new Object[]{context});
        }
        // Unlike the open methods, this has no null check: calling it before mNavAdapter is set
        // throws NullPointerException.
        return TPAdapterInstance.mNavAdapter.navigation(context);
    }

    public static void openPageForResult(Activity activity, String url, int requestCode) {
        if (AndroidInstantRuntime.support($ipChange, "140173")) {
            $ipChange.ipc$dispatch("140173", new Object[]{activity, url, requestCode});
            return;
        }
        if (TPAdapterInstance.mNavAdapter != null) {
            TPAdapterInstance.mNavAdapter.openPageForResult(activity, url, requestCode);
        }
    }

    public static void openH5Page(Context context, String url) {
        if (AndroidInstantRuntime.support($ipChange, "140147")) {
            $ipChange.ipc$dispatch("140147", new Object[]{context, url});
            return;
        }
        if (TPAdapterInstance.mNavAdapter != null) {
            TPAdapterInstance.mNavAdapter.openH5Page(context, url);
        }
    }

    @Nullable
    public static ITPNavAdapter getInstance() {
        if (AndroidInstantRuntime.support($ipChange, "140130")) {
            return (ITPNavAdapter) $ipChange.ipc$dispatch("140130", new Object[0]);
        }
        ITPNavAdapter adapter = null;
        try {
            // Any Throwable from constructing TPNavAdapter, errors included, leaves adapter null,
            // which matches the @Nullable return.
            adapter = new TPNavAdapter();
        } catch (Throwable e) {
        }
        return adapter;
    }
}
