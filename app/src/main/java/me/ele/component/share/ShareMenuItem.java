/*
 * A share-menu entry built from a router request. The constructor takes the source, url and hint
 * values from the request and keeps the whole request string as the item's URL. Sharing opens that
 * URL through the router and then reports analytics in up to two independent ways.
 */
package me.ele.component.share;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.AnalyticsTracker;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.ViewHelper;
import me.ele.component.web.ShareItem;
import me.ele.router.Router;
import me.ele.router.UriRequest;

public class ShareMenuItem extends ShareItem {

    public final String source;
    public final String webUrl;
    public final int trackId;
    public final String trackEventName;
    public final String type;

    @Nullable
    public final Map<String, String> trackParam;


    /**
     * Delegates with a null type and null tracking parameters, so the click event below gets a
     * null map.
     */
    public ShareMenuItem(String name, UriRequest request, @DrawableRes int icon, int trackId, String trackEventName) {
        this(name, request, icon, trackId, trackEventName, null, null);
    }

    public ShareMenuItem(String name, UriRequest request, @DrawableRes int icon, int trackId, String trackEventName, @Nullable String type, @Nullable Map<String, String> trackParam) {
        // The full request string becomes the URL that onShare later opens.
        super(name, request.toString(), icon);
        this.trackId = trackId;
        this.source = request.getString("source");
        this.webUrl = request.getString("url");
        this.trackEventName = trackEventName;
        setHint(request.getString("hint"));
        this.type = type;
        this.trackParam = trackParam;
    }


    @Override
    public void onShare(Context context) {
        Router.open(context, getUrl());
        // Runs only after Router.open returns without throwing.
        track(context);
    }

    public void track(Context context) {
        // The tracker event needs an Activity context and a non-empty source; otherwise it is
        // skipped, while the click event below may still fire.
        if (context instanceof Activity && !TextUtils.isEmpty(source)) {
            Map<String, Object> params = new HashMap<>();
            if (!TextUtils.isEmpty(source)) {
                params.put("source", source);
            }
            // The url is added only when present, so source "x" with no url yields params
            // {source=x}.
            if (!TextUtils.isEmpty(webUrl)) {
                params.put("url", webUrl);
            }
            AnalyticsTracker.trackEvent(ViewHelper.getActivity(context), trackId, params);
        }

        // Fires whenever an event name is set, whether or not the Activity event above was sent.
        if (StringUtils2.isNotEmpty(trackEventName)) {
            ShareTracker.trackClick(null, trackEventName, trackParam);
        }
    }


}
