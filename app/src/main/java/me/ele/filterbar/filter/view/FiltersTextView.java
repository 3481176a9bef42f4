/*
 * Composes a filter-bar item from an inflated layout: a title text, a count badge and an arrow.
 * Selection and highlight calls are forwarded to the child views. When counting is enabled,
 * setFilterCount shows either the badge or the arrow, never both, and updateCountBg colors the
 * badge. The badge color comes from FilterGuide.FilterStyle when a grid color is configured, or
 * from the drawable resource otherwise.
 */
package me.ele.filterbar.filter.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import me.ele.R;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.ViewUtils;
import me.ele.filterbar.filter.FilterGuide;
import me.ele.filterbar.filter.widget.CountSortFilterTextView;
import me.ele.filterbar.filter.widget.SortFilterTextView;

public class FiltersTextView extends RelativeLayout {

    private int mCurrentCount = 0;
    private boolean isShowFilterCount;

    protected SortFilterTextView vFilters;
    protected CountSortFilterTextView vFiltersCount;
    protected CountSortFilterTextView vFilterArrow;

    public FiltersTextView(Context context) {
        this(context, null);
    }

    public FiltersTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FiltersTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.fl_filter_textview, this);
        vFilters = findViewById(R.id.tv_filters);
        vFilterArrow = findViewById(R.id.filters_arrow);
        vFiltersCount = findViewById(R.id.filters_count);
        vFiltersCount.setGravity(Gravity.CENTER);
        // Posted so it runs after the first layout pass, when the badge has real measured sizes;
        // reading them in the constructor would give zero.
        vFiltersCount.post(new Runnable() {
            @Override
            public void run() {
                // Make the count badge square, using its larger side.
                int width = vFiltersCount.getWidth();
                int height = vFiltersCount.getHeight();
                vFiltersCount.getLayoutParams().height = Math.max(width, height);
                vFiltersCount.getLayoutParams().width = Math.max(width, height);
                vFiltersCount.setLayoutParams(vFiltersCount.getLayoutParams());
            }
        });
    }

    /**
     * Selection state is passed to the three children only, and the badge background is not
     * recomputed here.
     */
    @Override
    public void setSelected(boolean selected) {
        vFilters.setSelected(selected);
        vFiltersCount.setSelected(selected);
        vFilterArrow.setSelected(selected);
    }

    public void setFilterTitle(String title) {
        vFilters.setText(title);
    }

    public void setHighlighted(boolean highlighted) {
        vFilters.setHighlighted(highlighted);
        vFiltersCount.setHighlighted(highlighted);
    }

    /**
     * Must be set before setFilterCount; counts passed while this is false are ignored and not
     * remembered.
     */
    public void setShowFilterCount(boolean showFilterCount) {
        isShowFilterCount = showFilterCount;
    }

    public void setHighlightEnabled(boolean enable) {
        vFilters.setHighlightEnabled(enable);
        vFiltersCount.setHighlightEnabled(enable);
        updateCountBg();
    }

    public void setFilterCount(int count) {
        if (isShowFilterCount) {
            // mCurrentCount starts at 0, so an initial call with 0 returns here and leaves the
            // badge and arrow as the layout defines them.
            if (mCurrentCount == count) {
                return;
            }
            // Example: count 3 shows "3" on the badge and hides the arrow; count 0 or negative
            // clears the text, hides the badge and shows the arrow.
            mCurrentCount = count;
            vFiltersCount.setText(count > 0 ? String.valueOf(count) : "");
            updateCountBg();
            vFiltersCount.setVisibility(count > 0 ? VISIBLE : GONE);
            vFilterArrow.setVisibility(count <= 0 ? VISIBLE : GONE);
            vFiltersCount.update();
        }
    }

    private void updateCountBg() {
        if (!TextUtils.isEmpty(FilterGuide.FilterStyle.getGridColor())) {
            GradientDrawable drawable = (GradientDrawable) ResourceHelper.getDrawable(R.drawable.fl_filter_bar_count).mutate();
            // The configured grid color is used when the badge is selected, or highlighted with
            // highlighting enabled; otherwise the grid text color is used. Color.parseColor throws
            // IllegalArgumentException for strings it cannot parse.
            if (vFiltersCount.isSelected() || (vFiltersCount.isHighlightEnabled() && vFiltersCount.isHighlighted())) {
                drawable.setColor(Color.parseColor(FilterGuide.FilterStyle.getGridColor()));
            } else {
                drawable.setColor(Color.parseColor(FilterGuide.FilterStyle.getGridTextColor()));
            }
            // mutate() above gives this badge its own drawable state, so setColor does not recolor
            // other users of the same resource. No background is shown while the count is zero or
            // below.
            ViewUtils.setBackground(vFiltersCount, mCurrentCount <= 0 ? null : drawable);
        } else {
            GradientDrawable drawable = (GradientDrawable) ResourceHelper.getDrawable(R.drawable.fl_filter_bar_count);
            ViewUtils.setBackground(vFiltersCount, mCurrentCount <= 0 ? null : drawable);
        }
    }
}
