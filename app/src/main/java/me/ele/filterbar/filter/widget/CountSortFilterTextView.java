/*
 * Styles a count or sort label in a filter bar. The label looks active when it is selected, or
 * when highlighting is enabled and it is highlighted. Each setter stores its state and then calls
 * update(). update() recomputes the shared selected color and applies the text color, the bold or
 * normal weight and the tint of the right-hand icon together.
 */
package me.ele.filterbar.filter.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatTextView;

import me.ele.R;
import me.ele.base.utils.ResourceHelper;
import me.ele.filterbar.filter.FilterGuide.FilterStyle;

/**
 * 默认行为selected 以及选中颜色
 */
public class CountSortFilterTextView extends AppCompatTextView {

    /**
     * Resolved once when the class loads. It is used both for inactive text and for the inactive
     * icon tint.
     */
    @ColorInt
    private static final int DEFAULT_COLOR = ResourceHelper.getColor(R.color.fl_filter_bar_text_count);
    /**
     * Static, so all instances share it. Every update() call on any instance overwrites it, and
     * each call reads it straight after writing it.
     */
    @ColorInt
    private static  int SELECTED_COLOR;

    /**
     * Defaults to true, so setHighlighted(true) alone makes the label active.
     */
    private boolean mHighlightEnabled = true;
    private boolean mHighlighted;

    public CountSortFilterTextView(Context context) {
        this(context, null);
    }

    public CountSortFilterTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountSortFilterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        // Applies the initial colors and weight before any setter runs.
        update();
    }

    @Override
    public void setSelected(boolean selected) {
        // Must run before update() so that isSelected() already returns the new value.
        super.setSelected(selected);
        update();
    }

    public void setHighlighted(boolean highlighted) {
        mHighlighted = highlighted;
        update();
    }

    public void setHighlightEnabled(boolean highlightEnabled) {
        mHighlightEnabled = highlightEnabled;
        update();
    }


    public boolean isHighlighted() {
        return mHighlighted;
    }

    public boolean isHighlightEnabled() {
        return mHighlightEnabled;
    }

    public void update() {
        // A non-empty clear color must be a string Color.parseColor accepts, or it throws
        // IllegalArgumentException. A null or empty value falls back to the resource color.
        SELECTED_COLOR=(!TextUtils.isEmpty(FilterStyle.getClearColor())) ?Color.parseColor(FilterStyle.getClearColor())
                :ResourceHelper.getColor(R.color.fl_filter_bar_text_count_select);
        // Example: not selected, enabled and highlighted gives SELECTED_COLOR and bold. The same
        // label with highlighting disabled gives DEFAULT_COLOR and normal weight.
        setTextColor((isSelected() || (isHighlightEnabled() && isHighlighted())) ? SELECTED_COLOR : DEFAULT_COLOR);
        setTypeface(Typeface.defaultFromStyle(isSelected() || (isHighlightEnabled() && isHighlighted()) ? Typeface.BOLD : Typeface.NORMAL));
        // The icon takes its active color from the sort icon color, not the clear color used for
        // the text, so the two can differ.
        int color=(!TextUtils.isEmpty(FilterStyle.getSortIconColor())) ?Color.parseColor(FilterStyle.getSortIconColor())
                : ResourceHelper.getColor(R.color.fl_filter_bar_text_selected);
        color = (isSelected() || (isHighlightEnabled() && isHighlighted())) ? color : DEFAULT_COLOR;
        // Index 2 is the right-hand compound drawable. SRC_ATOP keeps the drawable's shape and
        // replaces its color.
        Drawable drawable = getCompoundDrawables()[2];
        if (drawable != null) {
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
    }
}
