/*
 * Models a share-menu entry that, when chosen, opens its own URL through the router and may then
 * log an analytics event. The four serialized fields are filled either by Gson through the
 * no-argument constructor or by the full constructor from a UriRequest. In that constructor,
 * source and order_id come from the request and webUrl comes from the url query parameter of the
 * item's own URL. onShare navigates first and then calls trackClick, which reads those fields.
 */
package me.ele.component.web;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.AnalyticsTracker;
import me.ele.base.utils.ViewHelper;
import me.ele.router.RouteModelAlias;
import me.ele.router.Router;
import me.ele.router.UriRequest;

/**
 * Registered with the router under the alias share_action.
 */
@RouteModelAlias("share_action")
public class ShareActionItem extends ShareItem implements Serializable {
    private static transient IpChange $ipChange;

    /**
     * Event id handed to AnalyticsTracker when the item is tapped.
     */
    @SerializedName("track_id")
    private int trackId;

    @SerializedName("source")
    private String source;

    @SerializedName("order_id")
    private String orderId;

    /**
     * Target page found inside the item URL, not the item URL itself.
     */
    @SerializedName("web_url")
    private String webUrl;

    static {
        ReportUtil.addClassCallTime(-591238574);
        ReportUtil.addClassCallTime(1028243835);
    }

    /**
     * Needed by Gson and serialization, and leaves all four fields unset.
     */
    public ShareActionItem() {
    }

    /**
     * request must be non-null because it is read at once. name, url and iconRes go to ShareItem.
     */
    public ShareActionItem(String name, String url, @DrawableRes int iconRes, int trackId, UriRequest request) {
        super(name, url, iconRes);
        this.trackId = trackId;
        this.source = request.getString("source");
        this.orderId = request.getString("order_id");
        // An empty or null url leaves webUrl null.
        if (!TextUtils.isEmpty(url)) {
            try {
                Uri uri = Uri.parse(url);

                this.webUrl = uri.getQueryParameter("url");
            } catch (Exception ignore) {
            }
        }
    }

    @Override
    public void onShare(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "50863")) {
            $ipChange.ipc$dispatch("50863", new Object[] { this, context });
            return;
        }
        // Navigation happens before tracking, so a tracking failure cannot block it.
        Router.open(context, getUrl());
        trackClick(context);
    }

    private void trackClick(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "50876")) {
            $ipChange.ipc$dispatch("50876", new Object[] { this, context });
            return;
        }
        // No event is sent without a source, or when the context is not an Activity, because the
        // tracker needs the Activity.
        if (context instanceof Activity && !TextUtils.isEmpty(source)) {
            Map<String, Object> properties = new HashMap<>();
            if (!TextUtils.isEmpty(source)) {
                properties.put("source", source);
            }
            if (!TextUtils.isEmpty(orderId)) {
                properties.put("order_id", orderId);
            }
            if (!TextUtils.isEmpty(webUrl)) {
                properties.put("url", webUrl);
            }
            AnalyticsTracker.trackEvent(ViewHelper.getActivity(context), trackId, properties);
        }
    }
}
