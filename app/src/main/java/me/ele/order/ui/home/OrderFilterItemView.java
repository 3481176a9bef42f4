/*
 * A bold text view for a filter option that switches between a selected look, blue text with a
 * drawable on its right, and an unselected look, dark grey text with no drawables.
 */
package me.ele.order.ui.home;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import me.ele.base.utils.ColorUtils2;
import me.ele.base.utils.ResourceUtil;
import me.ele.order.R;

public class OrderFilterItemView extends AppCompatTextView {
    public OrderFilterItemView(Context context) {
        this(context, null);
    }

    public OrderFilterItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.DEFAULT_BOLD);
    }

    void showSelected() {
        setTextColor(ColorUtils2.parseColor("#118dff"));
        setCompoundDrawablesWithIntrinsicBounds(null, null, ResourceUtil.getDrawable(R.drawable.od_icon_filter_item_selected), null);
    }

    void showUnselected() {
        setTextColor(ColorUtils2.parseColor("#333333"));
        // Clears all four compound drawables, which also removes the drawable set by showSelected.
        setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }
}
