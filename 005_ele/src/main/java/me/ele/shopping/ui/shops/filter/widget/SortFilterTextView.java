/*
 * TextView whose typeface, text colour and right compound drawable tint follow three states:
 * selected takes priority, then highlighted when highlighting is enabled, and otherwise normal.
 * Each state setter stores its flag and reapplies the whole style.
 */
package me.ele.shopping.ui.shops.filter.widget;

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
    @ColorInt
    private int drawableColor;
    @ColorInt
    private int highlightedColor;
    private boolean highlighted;
    private boolean highlightEnabled;
    @ColorInt
    private int normalColor;
    @ColorInt
    private int selectedColor;

    /**
     * Colours are resolved once here, and applyStyle runs last so the first look matches the
     * default state, with highlighting enabled.
     */
    public SortFilterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        highlightEnabled = true;
        normalColor = ResourceUtils.getColor(R.color.color_6);
        selectedColor = ResourceUtils.getColor(R.color.blue);
        highlightedColor = ResourceUtils.getColor(R.color.color_3);
        drawableColor = ResourceUtils.getColor(R.color.color_d);
        applyStyle();
    }

    public SortFilterTextView(Context context) {
        this(context, null);
    }

    public SortFilterTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void setSelected(boolean selected) {
        // The style is reapplied after the superclass has updated the selected state.
        super.setSelected(selected);
        applyStyle();
    }

    public void setHighlighted(boolean highlight) {
        this.highlighted = highlight;
        applyStyle();
    }

    public void setHighlightEnabled(boolean enabled) {
        // Turning highlighting off keeps the highlighted flag, so turning it back on restores the
        // highlighted look.
        this.highlightEnabled = enabled;
        applyStyle();
    }

    public boolean isHighlighted() {
        return this.highlighted;
    }

    public boolean isHighlightEnabled() {
        return this.highlightEnabled;
    }

    private void applyStyle() {
        Typeface typeface;
        // Bold is used when selected or when the highlight is active; the text colour below
        // follows the same priority.
        if (isSelected() || (isHighlightEnabled() && isHighlighted())) {
            typeface = Typeface.DEFAULT_BOLD;
        } else {
            typeface = Typeface.DEFAULT;
        }
        setTypeface(typeface);
        // Example: a view that is not selected and is highlighted, with highlighting disabled,
        // gets normalColor; enabling highlighting gives highlightedColor.
        setTextColor(isSelected() ? this.selectedColor : (!isHighlightEnabled() || !isHighlighted()) ? this.normalColor : this.highlightedColor);
        // Tint the right compound drawable to match the current state
        Drawable drawable = getCompoundDrawables()[2];
        // A right drawable set later keeps its old tint until the next state change reapplies the
        // style.
        if (drawable != null) {
            int tint;
            if (isSelected()) {
                tint = this.selectedColor;
            } else if (!isHighlightEnabled() || !isHighlighted()) {
                // The normal state uses drawableColor rather than normalColor, so the icon and the
                // text can differ.
                tint = this.drawableColor;
            } else {
                tint = this.highlightedColor;
            }
            drawable.setColorFilter(tint, PorterDuff.Mode.SRC_ATOP);
        }
    }
}
