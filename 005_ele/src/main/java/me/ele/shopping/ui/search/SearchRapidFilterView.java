/*
 * Horizontally scrolling container that fills the FilterMenuView role. Its three constructors
 * chain down to the three-argument HorizontalScrollView constructor, and bindSortOption returns
 * without touching the view or the given controller.
 */
package me.ele.shopping.ui.search;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import me.ele.shopping.ui.shops.filter.FilterController;
import me.ele.shopping.ui.shops.filter.FilterMenuView;

public class SearchRapidFilterView extends HorizontalScrollView implements FilterMenuView {

    public SearchRapidFilterView(final Context context) {
        this(context, null);
    }

    public SearchRapidFilterView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchRapidFilterView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bindSortOption(final FilterController filterOption) {

    }

}
