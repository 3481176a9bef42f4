/*
 * A ShareItem that can be deserialized under the listed JSON names and registered with the router
 * as share_action. The route constructor copies source and order_id from the RouteRequest and
 * pulls the url query parameter out of shareUrl. onShare first opens the item's URL through
 * Router, then sends a page event under trackId carrying whichever of those three values are
 * non-empty.
 */
package me.ele.component.web;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.EventTracker2;
import me.ele.base.utils.ViewUtils5;
import me.ele.router.Router;
import me.ele.router.RouteModelAlias;
import me.ele.router.RouteRequest;

@RouteModelAlias(value = "share_action")
public class TrackedShareItem extends ShareItem implements Serializable {

    @SerializedName("track_id")
    private int trackId;
    @SerializedName("source")
    private String source;
    @SerializedName("order_id")
    private String orderId;
    @SerializedName("web_url")
    private String webUrl;

    /**
     * Fields keep their defaults here: trackId 0 and the strings null.
     */
    public TrackedShareItem() {
    }

    public TrackedShareItem(String name, String shareUrl, @DrawableRes int icon, int trackId, RouteRequest request) {
        super(name, shareUrl, icon);
        this.trackId = trackId;
        this.source = request.getString("source");
        this.orderId = request.getString("order_id");
        // Any exception while reading the url parameter is swallowed, leaving webUrl null so it is
        // left out of the tracking map.
        if (!TextUtils.isEmpty(shareUrl)) {
            try {
                this.webUrl = Uri.parse(shareUrl)
                        .getQueryParameter("url");
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onShare(Context context) {
        // Navigation happens before tracking, so a failed tracking step cannot block opening the
        // URL.
        Router.open(context, getUrl());
        trackShare(context);
    }

    private void trackShare(Context context) {
        // Events are sent only from an Activity context and only when source is set; otherwise
        // sharing proceeds untracked.
        if (!(context instanceof Activity)) return;
        if (TextUtils.isEmpty(source)) return;
        Map<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(source)) params.put("source", source);
        if (!TextUtils.isEmpty(orderId)) params.put("order_id", orderId);
        if (!TextUtils.isEmpty(webUrl)) params.put("url", webUrl);

        EventTracker2.trackPageEventWithMap(ViewUtils5.getActivity(context), this.trackId,
                params);
    }
}
