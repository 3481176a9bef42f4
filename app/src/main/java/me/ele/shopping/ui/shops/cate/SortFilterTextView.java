/*
 * A sort/filter label that restyles itself from three flags: selected, highlighted, and whether
 * highlighting is enabled. Each setter stores its flag and then calls updateStyle, which
 * recomputes the typeface, text color and drawable tint from the current state.
 */
package me.ele.shopping.ui.shops.cate;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import me.ele.ResourceUtils2;
import me.ele.shopping.R;

public class SortFilterTextView extends AppCompatTextView {
    /**
     * While false, the highlighted flag has no visible effect but is kept, so re-enabling restores
     * the highlight.
     */
    private boolean highlightEnabled = true;
    private boolean highlighted;
    @ColorInt
    private int highlightColor = ResourceUtils2.getColor(R.color.color_3);
    @ColorInt
    private int normalColor = ResourceUtils2.getColor(R.color.color_6);
    @ColorInt
    private int selectedColor = ResourceUtils2.getColor(R.color.blue);

    public SortFilterTextView(Context context) {
        this(context, null);
    }

    public SortFilterTextView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public SortFilterTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // Field initializers have already run here, so the color fields are loaded before the
        // first styling.
        this.updateStyle();
    }

    private void updateStyle() {
        // Bold when selected, or when highlighting is enabled and highlighted; for example
        // selected=false, enabled=true, highlighted=true gives bold text in highlightColor.
        this.setTypeface(!this.isSelected() && (!this.isHighlightEnabled() || !this.isHighlighted()) ? Typeface.DEFAULT : Typeface.DEFAULT_BOLD);
        // Selection takes precedence over highlighting.
        int color = this.isSelected() ? this.selectedColor : this.isHighlightEnabled() && this.isHighlighted() ? this.highlightColor : this.normalColor;
        this.setTextColor(color);
        for (Drawable drawable : this.getCompoundDrawables()) {
            if (drawable != null) {
                // SRC_ATOP recolors the drawable's opaque pixels with the text color; empty
                // compound slots come back null and are skipped.
                drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            }
            if (!(drawable instanceof IndicatorDrawable)) continue;
            IndicatorDrawable indicatorDrawable = (IndicatorDrawable) drawable;
        }
    }

    public boolean isHighlightEnabled() {
        return this.highlightEnabled;
    }

    public boolean isHighlighted() {
        return this.highlighted;
    }

    public void setHighlightEnabled(boolean enabled) {
        this.highlightEnabled = enabled;
        this.updateStyle();
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
        this.updateStyle();
    }

    @Override
    public void setSelected(boolean selected) {
        // The superclass is called first so that isSelected() inside updateStyle reads the new
        // value.
        super.setSelected(selected);
        this.updateStyle();
    }
}
