/*
 * Describes one clickable action: its title, text and icon style, click handler, optional tracking
 * data, enabled flag and kind. The three shorter constructors each forward to the six-argument
 * one, filling in false for enabled and null for the missing tracking data and type. That
 * constructor stores each argument as given, except type.
 */
package me.ele.order.ui.detail.adapter;

import android.view.View;

import androidx.annotation.DrawableRes;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

import me.ele.base.utils.UTTrackerUtil;

public class OrderActionItem {
    public String title;
    public ActionStyle style;
    public OnActionClickListener listener;
    public TrackingInfo trackingInfo;
    /**
     * Package-private, like enabled, so only code in this package reads it directly; every
     * constructor sets it to a non-null value.
     */
    ActionType type;

    public enum ActionType {
        CALL_RIDER,
        IM,
        COMMON
    }

    boolean enabled;

    static {
        ReportUtil.addClassCallTime(-1529256684);
    }

    /**
     * Shortest form: the item starts disabled, with no tracking data and type COMMON.
     */
    public OrderActionItem(String title, ActionStyle style, OnActionClickListener listener) {
        this(title, style, listener, false, null);
    }

    /**
     * Starts disabled with no tracking data; a null type here still becomes COMMON.
     */
    public OrderActionItem(String title, ActionStyle style, OnActionClickListener listener, ActionType type) {
        this(title, style, listener, false, null, type);
    }

    public OrderActionItem(String title, ActionStyle style, OnActionClickListener listener, boolean enabled, TrackingInfo trackingInfo) {
        this(title, style, listener, enabled, trackingInfo, null);
    }

    public OrderActionItem(String title, ActionStyle style, OnActionClickListener listener, boolean enabled, TrackingInfo trackingInfo, ActionType type) {
        this.title = title;
        this.style = style;
        this.listener = listener;
        this.enabled = enabled;
        this.trackingInfo = trackingInfo;
        // A null type, for example the one passed by the three- or five-argument constructors,
        // falls back to COMMON.
        this.type = type == null ? ActionType.COMMON : type;
    }

    /**
     * Pairs a string resource id with a drawable resource id; the constructor is package-private,
     * so styles are built only within this package.
     */
    public static class ActionStyle {
        @DrawableRes
        public final int iconRes;
        public final int textResId;

        static {
            ReportUtil.addClassCallTime(397208065);
        }

        ActionStyle(int textResId, @DrawableRes int iconRes) {
            this.textResId = textResId;
            this.iconRes = iconRes;
        }
    }

    public interface OnActionClickListener {
        void onClick(View view);
    }

    /**
     * Bundles an event id, its parameter map and an SpmProvider; the constructor stores the map
     * reference it is given.
     */
    public static class TrackingInfo {
        String eventId;
        Map<String, String> params;
        UTTrackerUtil.SpmProvider tracker;

        static {
            ReportUtil.addClassCallTime(-661929526);
        }

        TrackingInfo(String eventId, Map<String, String> params, UTTrackerUtil.SpmProvider tracker) {
            this.eventId = eventId;
            this.params = params;
            this.tracker = tracker;
        }
    }
}
