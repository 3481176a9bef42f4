/*
 * A horizontally scrolling container that implements FilterView, so filter code can hand it a
 * FilterBuilder through update. Its constructors chain down to the three-argument
 * HorizontalScrollView constructor.
 */
package me.ele.shopping.ui.search.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import me.ele.shopping.ui.shops.filter.FilterBuilder;
import me.ele.shopping.ui.shops.filter.FilterView;

public class SearchRapidFilterView extends HorizontalScrollView implements FilterView {
    public SearchRapidFilterView(Context context) {
        this(context, null);
    }

    public SearchRapidFilterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchRapidFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void update(FilterBuilder filterBuilder) {

    }
}
