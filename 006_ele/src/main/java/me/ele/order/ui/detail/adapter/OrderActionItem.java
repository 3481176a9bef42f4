/*
 * Data for one action offered on an order detail screen: display text, a style that pairs a text
 * color with a background drawable, and a listener called when the action is chosen. Three shared
 * styles are predefined for items to reuse, and subclasses add extra data such as a remaining time
 * or an enabled flag.
 */
package me.ele.order.ui.detail.adapter;

import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.view.View;

import me.ele.order.R;

public class OrderActionItem {

    public interface OnActionListener {
        void onAction(View v);
    }

    static class StyleSpec {
        @ColorRes
        final int colorRes;
        @DrawableRes
        final int drawableRes;

        StyleSpec(@ColorRes int colorRes, @DrawableRes int drawableRes) {
            this.colorRes = colorRes;
            this.drawableRes = drawableRes;
        }
    }

    static final StyleSpec blueStyle = new StyleSpec(R.color.blue, R.drawable.od_shape_status_blue);
    static final StyleSpec grayStyle = new StyleSpec(R.color.color_3, R.drawable.od_shape_status_grey_border);
    static final StyleSpec orangeStyle = new StyleSpec(R.color.od_status_orange_text_color, R.drawable.od_shape_status_orange);

    String text;

    StyleSpec style;

    OnActionListener listener;

    public OrderActionItem(String text, StyleSpec style, OnActionListener listener) {
        this.text = text;
        this.style = style;
        this.listener = listener;
    }

    /**
     * Leaves text and style null, for items that supply their own view, as ContactRiderButton
     * does.
     */
    public OrderActionItem(OnActionListener listener) {
        this.listener = listener;
    }
}
