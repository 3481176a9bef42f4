/*
 * Provides a RecyclerView that serves as a filter widget with a fixed height. getFixedHeight
 * returns the shared 38dp LAYOUT_HEIGHT, and initialize ignores the FilterBuilder it receives.
 */
package me.ele.search.views.filter;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import me.ele.base.utils.DisplayUtils;
import me.ele.filterbar.filter.FilterBuilder;
import me.ele.filterbar.filter.FilterItemContract;
import me.ele.search.xsearch.widgets.FilterWidget;

public class SearchRapidFilterView extends RecyclerView implements FilterItemContract, FilterWidget {
    /**
     * Computed once when the class loads; it is public and not final, so an assignment changes the
     * height every instance reports.
     */
    public static int LAYOUT_HEIGHT = DisplayUtils.dp2px(38.0F);

    public SearchRapidFilterView(Context context) {
        this(context, null);
    }

    public SearchRapidFilterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchRapidFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        // No layout manager or adapter is set here.
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getFixedHeight() {
        return LAYOUT_HEIGHT;
    }

    @Override
    public void initialize(FilterBuilder builder) {
    }
}
