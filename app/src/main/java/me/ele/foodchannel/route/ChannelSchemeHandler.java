package me.ele.foodchannel.route;

import android.content.Intent;
import android.text.TextUtils;

import java.net.URLEncoder;

import me.ele.base.utils.AbTestHelper;
import me.ele.base.utils.AccessibilityUtils2;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.StringUtils2;
import me.ele.foodchannel.emagex.dynamicfloor.DynamicFloorLoader;
import me.ele.foodchannel.page.WMChannelNativeActivity;
import me.ele.foodchannel.page.WMChannelSceneActivity;
import me.ele.foodchannel.utils.PrefetchUtil;
import me.ele.router.Action3;
import me.ele.router.Params;
import me.ele.router.Request2;
import me.ele.router.Route;
import me.ele.router.RouteAlias;

@Route
@RouteAlias(value = "eleme://wm_channel")
@Params(value = {":S{target_name}", ":i{business_flag}", ":S{entry_id}", ":S{activityId}", ":S{category_id}", ":i{search_source}",
        ":S{contentMarkInfo}", ":i{theme_type}", ":S{theme_color}", ":S{selected_color}", ":S{theme_mid_color}",
        ":S{title_bar_image}", ":i{title_bar_image_width}", ":S{marsh_biz_id}", ":i{page_type}", ":S{animation_type}",
        ":S{navColor}", ":S{title}", ":S{navType}", ":S{bizCode}", ":S{globe_theme_color}", ":S{navBgIcon}",
        ":i{structure_type}", ":S{entryName}", ":S{scene_code}", ":i{feeds_style}",
        ":S{transferNext}", ":S{spmB}"
})
public class ChannelSchemeHandler implements Action3 {

    @Override
    public void execute(Request2 request) throws Exception {
        // Because && binds tighter than ||, the in-app branch runs when native is not disabled and
        // force_native holds, or when the built URL is empty or null; in the first case
        // buildNativeUrl is never called, otherwise it runs here and again below.
        if (!isNativeDisabled() && isForceNative() || TextUtils.isEmpty(buildNativeUrl(request))) {
            // Without a scene_code the native activity opens, with DynamicFloorLoader given the
            // URI and intent before launch; with one, the scene activity opens instead.
            if (StringUtils2.isEmpty(request.getString("scene_code"))) {
                prefetch(request);
                // 如果开启了落地页切换native的开关 且 未开启talkback 走native实现
                Intent intent = request.toIntent(this);
                intent.putExtra("channelScheme", request.getUri().toString());
                intent.setClass(request.getContext(), WMChannelNativeActivity.class);
                DynamicFloorLoader.requestDynamicFloor(request.getUri().toString(), intent);
                request.getContext().startActivity(intent);
            } else {
                prefetch(request);
                Intent intent = request.toIntent(this);
                intent.putExtra("channelScheme", request.getUri().toString());
                intent.setClass(request.getContext(), WMChannelSceneActivity.class);
                request.getContext().startActivity(intent);
            }
        } else {
            // The URL is built again rather than reused from the check above.
            String nativeUrl = buildNativeUrl(request);
            SchemeDispatcher.dispatch(request.getContext(), nativeUrl);
        }
    }

    public void prefetch(Request2 request) {
        PrefetchUtil.preLoadChannelData(request, "0");
    }

    /**
     * 根据推子开关判断是否禁用native实现: 开关开启时不禁用, 否则开启talkback时禁用
     */
    private boolean isNativeDisabled() {
        // A matching enable flag overrides accessibility, so native is not disabled even with
        // TalkBack on.
        if (AbTestHelper.isTargetValueNew("android_channel_to_native_accessibility", "enable", "0", "1")) {
            return false;
        }

        return AccessibilityUtils2.isTalkBackEnabled();
    }

    /**
     * 根据推子切换的native实现的url
     */
    private String buildNativeUrl(Request2 request) {
        String host = String.valueOf(AbTestHelper.getExperimentValueNew("android_channel_to_native", "host", ""));
        if (TextUtils.isEmpty(host)) {
            return "";
        }
        String url = String.valueOf(AbTestHelper.getExperimentValueNew("android_channel_to_native", "url", ""));
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String nativeUrl = null;
        try {
            nativeUrl = host + "?url="
                    + URLEncoder.encode(url + "&query="
                    + URLEncoder.encode(request.toString().substring("eleme://wm_channel?".length()), "utf-8"), "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nativeUrl;
    }

    private boolean isForceNative() {
        return AbTestHelper.isTargetValueNew("android_channel_to_native", "force_native", "true", "true");
    }
}
