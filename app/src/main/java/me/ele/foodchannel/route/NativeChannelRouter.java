package me.ele.foodchannel.route;

import android.content.Intent;
import android.text.TextUtils;

import java.net.URLEncoder;

import me.ele.android.lmagex.LMagexManager;
import me.ele.base.utils.AccessibilityHelper;
import me.ele.base.utils.ExperimentHelper;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.foodchannel.emagex.adcache.AdCache;
import me.ele.foodchannel.page.WMChannelNativeActivity;
import me.ele.router.Routable;
import me.ele.router.RouteHandler;
import me.ele.router.RouteKeys;
import me.ele.router.RouterAlias;
import me.ele.router.UriRequest;

@Routable
@RouteKeys(names = {
        ":S{target_name}",
        ":i{business_flag}",
        ":S{entry_id}",
        ":S{activityId}",
        ":S{category_id}",
        ":i{search_source}",
        ":S{contentMarkInfo}",
        ":i{theme_type}",
        ":S{theme_color}",
        ":S{selected_color}",
        ":S{theme_mid_color}",
        ":S{title_bar_image}",
        ":i{title_bar_image_width}",
        ":S{marsh_biz_id}",
        ":i{page_type}",
        ":S{animation_type}",
        ":S{navColor}",
        ":S{title}",
        ":S{navType}"
})
@RouterAlias("eleme://wm_channel")
public class NativeChannelRouter implements RouteHandler {

    @Override
    public void execute(UriRequest request) throws Exception {
        // buildNativeUrl is evaluated here and again on the next line, so experiment values are
        // read twice; a null result from a caught exception also counts as empty and falls through
        // to the activity.
        if ((isNativeSwitchOn() || !isForceNative()) && !TextUtils.isEmpty(buildNativeUrl(request))) {
            String url = buildNativeUrl(request);
            SchemeDispatcher.dispatchUrl(request.getContext(), url);
        } else {
            LMagexManager.openPage("ELEME_WM_CHANNEL_PAGE", request.getUri());
            Intent intent = request.toIntent(this);
            intent.putExtra("channelScheme", request.getUri().toString());
            // Overrides whatever target toIntent set, so the activity always receives the route
            // keys as extras.
            intent.setClass(request.getContext(), WMChannelNativeActivity.class);
            // Called before startActivity so the ad load is tied to this intent before the page
            // starts.
            AdCache.loadAd(request.getUri().toString(), intent);
            request.getContext().startActivity(intent);
        }
    }

    private boolean isNativeSwitchOn() {
        return AccessibilityHelper.isAccessibilityActive();
    }

    private String buildNativeUrl(UriRequest request) {
        String host = String.valueOf(ExperimentHelper.getExperimentValueNew("android_channel_to_native", "host", ""));
        if (TextUtils.isEmpty(host)) {
            return "";
        }
        String url = String.valueOf(ExperimentHelper.getExperimentValueNew("android_channel_to_native", "url", ""));
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String miniappUrl = null;
        try {
            // The request text minus its first 19 characters is encoded, appended as query, then
            // the whole url is encoded again; a string shorter than 19 throws here and leaves
            // miniappUrl null.
            miniappUrl = host + "?url=" + URLEncoder.encode(url + "&query=" + URLEncoder.encode(request.toString().substring(19), "utf-8"), "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return miniappUrl;
    }

    private boolean isForceNative() {
        return ExperimentHelper.isExperimentValueEqualsNew("android_channel_to_native", "force_native", "true", "true");
    }

}
