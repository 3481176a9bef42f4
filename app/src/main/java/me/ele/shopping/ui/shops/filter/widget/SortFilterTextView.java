/*
 * A text view for sort and filter labels that restyles itself whenever its selected, highlighted
 * or highlight-enabled state changes. updateStyle derives the typeface, text color and right-hand
 * drawable tint from those flags each time.
 */
package me.ele.shopping.ui.shops.filter.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

import me.ele.ResourceUtils;
import me.ele.shopping.R;

public class SortFilterTextView extends AppCompatTextView {
    private boolean highlighted;
    private boolean highlightEnabled = true;

    /**
     * ARGB ints; normalColor is the unselected text and drawable tint, and selectedColor comes
     * from the shop main color resource.
     */
    private int normalColor = 0xcc000000;
    private int selectedColor = ResourceUtils.getColor(R.color.shop_main_color);
    private int defaultColor = 0xff919293;

    /**
     * Field initializers run after super returns and before this body, so the colors are set by
     * the time updateStyle first runs here.
     */
    public SortFilterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        updateStyle();
    }

    public SortFilterTextView(Context context) {
        this(context, null);
    }

    public SortFilterTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        updateStyle();
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
        updateStyle();
    }

    public void setHighlightEnabled(boolean highlightEnabled) {
        this.highlightEnabled = highlightEnabled;
        updateStyle();
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public boolean isHighlightEnabled() {
        return highlightEnabled;
    }

    private void updateStyle() {
        // Bold when selected, or when highlighting is enabled and the view is highlighted;
        // disabling highlight keeps the highlighted flag but drops its bold.
        setTypeface(isSelected() || (isHighlightEnabled() && isHighlighted()) ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        setTextColor(isSelected() ? selectedColor : (isHighlightEnabled() && isHighlighted() ) ? normalColor : normalColor);
        // Index 2 of getCompoundDrawables is the right-hand drawable; when none is set, only the
        // typeface and text color change.
        Drawable drawable = getCompoundDrawables()[2];
        if (drawable != null) {
            drawable.setColorFilter(isSelected() ? selectedColor : normalColor, PorterDuff.Mode.SRC_ATOP);
        }
    }
}
