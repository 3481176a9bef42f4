/*
 * Describes a clickable action as a title, a Style, a click callback, a left-alignment flag and
 * optional tracking data. Style pairs a text color resource with a background drawable resource,
 * and SpmData bundles a key, a parameter map and an SpmProvider. The five Style constants are
 * created once at class initialization and shared by every action that uses them.
 */
package me.ele.order.ui.detail.adapter;

import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

import me.ele.R;
import me.ele.base.utils.UTTrackerUtil;

public class OrderAction {
    static {
        ReportUtil.addClassCallTime(-1512204168);
    }

    public final static Style STYLE_BLUE = new Style(R.color.od_action_button_text_blue, R.drawable.od_shape_blue_button);
    public final static Style STYLE_GREY = new Style(R.color.od_action_button_text_gray, R.drawable.od_shape_grey_button);
    public final static Style STYLE_ORANGE = new Style(R.color.od_action_button_text_orange, R.drawable.od_shape_orange_button);
    /**
     * Uses the same background drawable as STYLE_GREY and differs only in text color.
     */
    public final static Style STYLE_LIGHT_GRAY = new Style(R.color.od_action_button_text_light_gray, R.drawable.od_shape_grey_button);
    public final static Style STYLE_BLUE_CORNERS = new Style(R.color.od_rider_care_text_white, R.drawable.od_shape_blue_corners);

    /**
     * These fields are package-private with no getters, so only classes in this package can read
     * them.
     */
    String title;
    Style style;
    OnActionClick action;
    boolean alignLeft;
    SpmData spmData;

    public static class Style {
        @ColorRes
        final int textColor;
        @DrawableRes
        final int backgroundRes;

        static {
            ReportUtil.addClassCallTime(-848428443);
        }

        /**
         * Package-private, so code outside this package must use the predefined constants.
         */
        Style(@ColorRes int textColor, @DrawableRes int backgroundRes) {
            this.textColor = textColor;
            this.backgroundRes = backgroundRes;
        }
    }

    public interface OnActionClick {
        void onClick(View view);
    }

    public static class SpmData {
        String spmKey;
        Map<String, String> params;
        UTTrackerUtil.SpmProvider tracker;

        static {
            ReportUtil.addClassCallTime(577261870);
        }

        SpmData(String spmKey, Map<String, String> params, UTTrackerUtil.SpmProvider tracker) {
            this.spmKey = spmKey;
            this.params = params;
            this.tracker = tracker;
        }
    }

    /**
     * Defaults to no left alignment and a null spmData, so no tracking data is attached.
     */
    public OrderAction(String title, Style style, OnActionClick action) {
        this(title, style, action, false, null);
    }

    public OrderAction(String title, Style style, OnActionClick action, boolean alignLeft, SpmData spmData) {
        this.title = title;
        this.style = style;
        this.action = action;
        this.alignLeft = alignLeft;
        this.spmData = spmData;
    }
}
