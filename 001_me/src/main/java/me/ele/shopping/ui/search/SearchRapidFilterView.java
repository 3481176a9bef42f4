/*
 * Horizontally scrolling container that declares itself a filter view, but bindGroup leaves it
 * unchanged and its constructors add no content.
 */
package me.ele.shopping.ui.search;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import me.ele.FilterGroup;
import me.ele.FilterView;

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
    public void bindGroup(FilterGroup group) {

    }

}
