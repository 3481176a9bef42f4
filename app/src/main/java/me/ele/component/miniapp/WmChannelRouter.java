package me.ele.component.miniapp;

import android.net.Uri;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.base.utils.AbTestHelper;
import me.ele.router.Request2;
import me.ele.router.Router;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class WmChannelRouter {
    private static transient IpChange $ipChange;

    /**
     * The redirect is gated by this A/B experiment lookup. When it returns false, routeWmChannel
     * declines every request.
     */
    public static boolean isChannelEnabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47548")) {
            return (Boolean) change.ipc$dispatch("47548", new Object[0]);
        }
        return AbTestHelper.isTargetValueNew("wm_android_channel_miniapp_to_native_new", "enable", "1", "1");
    }

    public static boolean routeWmChannel(Request2 request2) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47552")) {
            return (Boolean) change.ipc$dispatch("47552", new Object[]{request2});
        }
        try {
            // Each failed check returns false, which makes the caller fall back to opening the
            // mini app normally.
            if (!isChannelEnabled()) {
                return false;
            }
            String url = request2.getString("url");
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            Uri uri = Uri.parse(url);
            // Opaque URIs such as mailto:x are rejected here, because getQueryParameter throws on
            // non-hierarchical URIs.
            if (!uri.isHierarchical()) {
                return false;
            }
            if (!"2021002126663660".equals(uri.getQueryParameter("_ariver_appid"))) {
                return false;
            }
            if (!"src/pages/main/index".equals(uri.getQueryParameter("page"))) {
                return false;
            }
            String query = uri.getQueryParameter("query");
            if (TextUtils.isEmpty(query)) {
                return false;
            }
            String format = String.format("eleme://%s?%s", "wm_channel", query);
            Uri.parse(format);
            Request2.builder(request2.getContext(), format).dispatch();
            return true;
        } catch (Exception e) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("url", request2.toString());
            APFAnswers.getInstance().recordTimingWithModifier("WMChannelRouter", 0L, params, null, "waimai", LogLevel2.Error);
            return false;
        }
    }
}
