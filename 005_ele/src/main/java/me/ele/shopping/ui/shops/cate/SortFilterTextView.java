/*
 * Text view whose typeface, text colour and right compound drawable tint follow three flags:
 * selected, highlighted and highlight-enabled. Each setter stores its flag and then calls
 * updateColors, so the display always matches the latest combination. Selected wins with the blue
 * colour; otherwise highlighted plus enabled gives color_3; otherwise color_6 is used.
 */
package me.ele.shopping.ui.shops.cate;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import me.ele.ResourceUtils;
import me.ele.shopping.R;

public class SortFilterTextView extends AppCompatTextView {

    public SortFilterTextView(Context context) {
        this(context, null);
    }

    public SortFilterTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SortFilterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Field initializers have run by this point, so the colours are loaded before the first
        // update.
        updateColors();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        updateColors();
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
        updateColors();
    }

    public void setHighlightEnabled(boolean enabled) {
        this.highlightEnabled = enabled;
        updateColors();
    }

    @SuppressWarnings("UnusedDeclaration")
    public boolean isHighlighted() {
        return highlighted;
    }

    public boolean isHighlightEnabled() {
        return highlightEnabled;
    }

    private void updateColors() {
        // Bold when selected or effectively highlighted; a highlight with highlighting disabled
        // stays regular.
        setTypeface((isSelected() || (isHighlightEnabled() && isHighlighted())) ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        setTextColor(isSelected() ? selectedColor : (isHighlightEnabled() && isHighlighted()) ? highlightedColor : defaultColor);

        // Index 2 is the right-hand drawable. It is tinted with SRC_ATOP in the text colour; a
        // drawable set later, such as the count badge, is only tinted on the next state change.
        Drawable drawable = getCompoundDrawables()[2];
        if (drawable != null) {
            drawable.setColorFilter(isSelected() ? selectedColor : (isHighlightEnabled() && isHighlighted()) ? highlightedColor : defaultColor, PorterDuff.Mode.SRC_ATOP);
        }
    }

    private boolean highlighted;

    /**
     * True by default, so a highlight shows unless the bar switches it off while a popup is open.
     */
    private boolean highlightEnabled = true;

    private @ColorInt
    int defaultColor = ResourceUtils.getColor(R.color.color_6);

    private @ColorInt
    int selectedColor = ResourceUtils.getColor(R.color.blue);

    @ColorInt
    private int highlightedColor = ResourceUtils.getColor(R.color.color_3);
}
