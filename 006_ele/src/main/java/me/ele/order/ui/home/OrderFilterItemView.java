/*
 * A bold text view for one filter entry that switches between a selected look (the highlight color
 * plus a trailing icon) and a normal look (dark text with no drawables).
 */
package me.ele.order.ui.home;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import me.ele.ColorUtils;
import me.ele.ResourceUtils;
import me.ele.order.R;

public class OrderFilterItemView extends AppCompatTextView {

    public OrderFilterItemView(Context context) {
        this(context, null);
    }

    public OrderFilterItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.DEFAULT_BOLD);
    }

    /**
     * The icon goes in the end slot with its intrinsic bounds, so no separate bounds call is
     * needed. applyNormalStyle removes it.
     */
    void applySelectedStyle() {
        setTextColor(ColorUtils.parseColor("#118dff"));
        setCompoundDrawablesWithIntrinsicBounds(
                null, null, ResourceUtils.getDrawable(R.drawable.od_icon_filter_item_selected), null);
    }

    /**
     * Clears all four compound drawables, which drops the icon set by applySelectedStyle.
     */
    void applyNormalStyle() {
        setTextColor(ColorUtils.parseColor("#333333"));
        setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }
}
