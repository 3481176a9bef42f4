package me.ele.foodchannel.route;

import android.content.Intent;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.net.URLEncoder;

import me.ele.base.utils.AbTestHelper;
import me.ele.base.utils.AccessibilityUtils2;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.StringUtils2;
import me.ele.foodchannel.emagex.floor.DynamicFloorLoader;
import me.ele.foodchannel.page.WMChannelNativeActivity;
import me.ele.foodchannel.page.WMChannelSceneActivity;
import me.ele.foodchannel.utils.ChannelConfig;
import me.ele.foodchannel.cache.ChannelCacheUtil;
import me.ele.foodchannel.utils.PrefetchUtil;
import me.ele.router.Executor2;
import me.ele.router.Params;
import me.ele.router.Route;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;

@Params(value = {":S{target_name}", ":i{business_flag}", ":S{entry_id}", ":S{activityId}", ":S{category_id}", ":i{search_source}", ":S{contentMarkInfo}", ":i{theme_type}", ":S{theme_color}", ":S{selected_color}", ":S{theme_mid_color}", ":S{title_bar_image}", ":i{title_bar_image_width}", ":S{marsh_biz_id}", ":i{page_type}", ":S{animation_type}", ":S{navColor}", ":S{title}", ":S{navType}", ":S{bizCode}", ":S{globe_theme_color}", ":S{navBgIcon}", ":i{structure_type}", ":S{entryName}", ":S{scene_code}", ":i{feeds_style}", ":S{transferNext}", ":S{spmB}", ":S{storeDeliveryMode}"})
@Route
@RouterAlias(value = "eleme://wm_channel")
public class WmChannelRouteHandler implements Executor2 {
    private static transient IpChange $ipChange;

    public WmChannelRouteHandler() {
    }

    @Override
    public void execute(RouteRequest request) throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28601")) {
            change.ipc$dispatch("28601", new Object[]{this, request});
            return;
        }
        // Native is chosen either by the switches or by an empty forwarding URL, so a missing
        // configuration always falls back to the native screens.
        if ((!isAccessibilityEnabled() && isForceNative()) || TextUtils.isEmpty(buildNativeUrl(request))) {
            // Configs are loaded before either activity is started.
            ChannelConfig.loadConfigs();
            // Without scene_code the full native page is used; with it the scene page is started
            // instead, which skips the cache load and dynamic floor step.
            if (StringUtils2.isEmpty(request.getString("scene_code"))) {
                Intent args = request.createIntent(this);
                args.putExtra("theme_color", "FF6200");
                args.putExtra("globe_theme_color", "FF6200");
                // The cache is loaded from the intent while it holds only the route's extras and
                // the two colour overrides, before channelScheme and the target class are set.
                ChannelCacheUtil.loadCacheFromIntent(args);
                preloadChannelData(request);
                args.putExtra("channelScheme", request.getUri().toString());
                args.setClass(request.getContext(), WMChannelNativeActivity.class);
                // The dynamic floor loader gets the finished intent and the raw URI before
                // startActivity.
                DynamicFloorLoader.loadDynamicFloor(request.getUri().toString(), args);
                request.getContext().startActivity(args);
            } else {
                preloadChannelData(request);
                Intent args2 = request.createIntent(this);
                args2.putExtra("theme_color", "FF6200");
                args2.putExtra("globe_theme_color", "FF6200");
                args2.putExtra("channelScheme", request.getUri().toString());
                args2.setClass(request.getContext(), WMChannelSceneActivity.class);
                request.getContext().startActivity(args2);
            }
        } else {
            // buildNativeUrl runs a second time here; it reads the same A/B values and request, so
            // it gives the URL just checked as non-empty.
            SchemeDispatcher.dispatchUrl(request.getContext(), buildNativeUrl(request));
        }
    }

    public void preloadChannelData(RouteRequest request) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28579")) {
            change.ipc$dispatch("28579", new Object[]{this, request});
            return;
        }
        // Prefetch starts before the activity is launched, so data loading overlaps the screen
        // start.
        PrefetchUtil.preLoadChannelData(request, "0", "0");
    }

    private boolean isAccessibilityEnabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28639")) {
            return (Boolean) change.ipc$dispatch("28639", new Object[]{this});
        }
        // When this A/B check passes, TalkBack is ignored and native may still be forced;
        // otherwise the live TalkBack state decides.
        if (AbTestHelper.isTargetValueNew("android_channel_to_native_accessibility", "enable", "0", "1")) {
            return false;
        }
        return AccessibilityUtils2.isTalkBackEnabled();
    }

    private String buildNativeUrl(RouteRequest request) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28635")) {
            return (String) change.ipc$dispatch("28635", new Object[]{this, request});
        }
        // Host and url both default to empty, so without an active experiment this returns an
        // empty string and execute falls back to native.
        Object hostUrl = AbTestHelper.getActivatedValueNew("android_channel_to_native", "host", "");
        String hostString = String.valueOf(hostUrl);
        if (TextUtils.isEmpty(hostString)) {
            return "";
        }
        Object hostUrl2 = AbTestHelper.getActivatedValueNew("android_channel_to_native", "url", "");
        String urlString = String.valueOf(hostUrl2);
        if (TextUtils.isEmpty(urlString)) {
            return "";
        }
        String nativeUrl = null;
        try {
            // drop the "eleme://wm_channel?" prefix, keeping only the query
            String substring = request.toString().substring(19);
            // Same double encoding as the restaurants route, e.g. query a=1 with url U becomes
            // url=U%26query%3Da%253D1; a failure prints the trace and returns null.
            nativeUrl = hostString + "?url=" + URLEncoder.encode(urlString + "&query=" + URLEncoder.encode(substring, "utf-8"), "utf-8");
        } catch (Exception e) {
            Exception exception = e;
            exception.printStackTrace();
        }
        return nativeUrl;
    }

    private boolean isForceNative() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28616")) {
            return (Boolean) change.ipc$dispatch("28616", new Object[]{this});
        }
        return AbTestHelper.isTargetValueNew("android_channel_to_native", "force_native", "true", "true");
    }
}
