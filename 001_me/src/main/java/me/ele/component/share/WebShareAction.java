/*
 * A share menu entry whose action is a router request. Building it reads the values named source,
 * url and hint from that request. Tapping it routes to the entry's URL and then records up to two
 * tracking events: a page event only from an Activity context with a non-empty source, and a click
 * event whenever an event name is set.
 */
package me.ele.component.share;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.EventTracker2;
import me.ele.base.utils.ViewUtils5;
import me.ele.component.web.ShareItem;
import me.ele.router.Request2;
import me.ele.router.Router;

public class WebShareAction extends ShareItem {
    public final int trackId;
    public final String source;
    public final String webUrl;
    public final String trackEventName;
    public final String type;
    @Nullable
    public final Map<String, String> trackParam;

    public WebShareAction(String remark, Request2 request, @DrawableRes int iconRes, int trackId, String trackEventName) {
        // Short form passes no type, no tracking params and 0 as the selected icon.
        this(remark, request, iconRes, trackId, trackEventName, null, null, 0);
    }

    public WebShareAction(String remark, Request2 request, @DrawableRes int iconRes, int trackId, String trackEventName, @Nullable String type, @Nullable Map<String, String> trackParam, @DrawableRes int selectedIconRes) {
        super(remark, request.toString(), iconRes, selectedIconRes);
        this.trackId = trackId;
        source = request.getString("source");
        webUrl = request.getString("url");
        this.trackEventName = trackEventName;
        setHint(request.getString("hint"));
        this.type = type;
        this.trackParam = trackParam;
    }

    @Override
    public void onShare(Context context) {
        Router.route(context, getUrl());
        // Tracking runs after routing has been started.
        track(context);
    }

    public void track(Context context) {
        // A non-Activity context or an empty source skips the page event, so source is always
        // present in params below.
        if (!(context instanceof Activity) || TextUtils.isEmpty(source)) {
            // do nothing
        } else {
            Map<String, Object> params = new HashMap<>();
            if (!TextUtils.isEmpty(source)) {
                params.put("source", source);
            }
            // The url key is left out when empty; for example, source "a" and url "" give
            // {source=a}.
            if (!TextUtils.isEmpty(webUrl)) {
                params.put("url", webUrl);
            }
            EventTracker2.trackPageEvent(ViewUtils5.getActivity(context), trackId, params);
        }
        // This check is independent of the page event above, and trackParam may be null here.
        if (StringUtils2.isNotEmpty(trackEventName)) {
            ShareTracker.trackClick(null, trackEventName, trackParam);
        }
    }
}
