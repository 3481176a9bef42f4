/*
 * A share-panel entry that opens a routed page when chosen and then reports the action. The
 * constructor reads the "source", "url" and "hint" parameters from the RouteRequest and hands the
 * request's string form to ShareItem as the entry's URL. onShare opens that URL through Router and
 * then calls track. track sends a page event only from an Activity context with a source, and a
 * ShareTracker click only when an event name is set.
 */
package me.ele.component.share;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.EventTracker2;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.ViewUtils5;
import me.ele.component.web.ShareItem;
import me.ele.router.RouteRequest;
import me.ele.router.Router;

public class ShareWebPage extends ShareItem {

    public final String source;
    public final String webUrl;
    public final int trackId;
    public final String trackEventName;
    @Nullable
    public final String type;
    @Nullable
    public final Map<String, String> trackParam;

    /**
     * Short form with no type, no extra click parameters and a hint resource of 0.
     */
    public ShareWebPage(String name, RouteRequest request, @DrawableRes int icon, int id, String trackEvent) {
        this(name, request, icon, id, trackEvent, null, null, 0);
    }

    public ShareWebPage(String name, RouteRequest request, @DrawableRes int icon, int id, String trackEvent, @Nullable String type, @Nullable Map<String, String> trackParam, @DrawableRes int hintResId) {
        // The whole request, as a string, becomes the URL that onShare later opens.
        super(name, request.toString(), icon, hintResId);
        this.trackId = id;
        this.source = request.getString("source");
        this.webUrl = request.getString("url");
        this.trackEventName = trackEvent;
        setHint(request.getString("hint"));
        this.type = type;
        this.trackParam = trackParam;
    }

    @Override
    public void onShare(Context context) {
        Router.open(context, getUrl());
        track(context);
    }

    /**
     * Sends two independent reports, either of which may be skipped on its own.
     */
    public void track(Context context) {
        if (context instanceof Activity && !TextUtils.isEmpty(source)) {
            // Only non-empty source and URL values are added, so the map never holds empty
            // strings.
            Map<String, Object> params = new HashMap<>();
            if (!TextUtils.isEmpty(source)) {
                params.put("source", source);
            }
            if (!TextUtils.isEmpty(webUrl)) {
                params.put("url", webUrl);
            }
            // Resolves the Activity from the context and tags the event with the trackId given to
            // the constructor.
            EventTracker2.trackPageEventWithMap(ViewUtils5.getActivity(context), this.trackId, params);
        }

        if (StringUtils2.isNotEmpty(trackEventName)) {
            // Passes a null view and the stored extra parameters. trackEventName must match one of
            // the ShareTracker click keys, or no event is sent.
            ShareTracker.trackClick(null, trackEventName, trackParam);
        }
    }
}
