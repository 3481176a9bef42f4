/*
 * Gives a LinearLayout container the FilterItemContract type; apart from its three chained
 * constructors it adds no behaviour.
 */
package me.ele.filterbar.filter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import me.ele.filterbar.filter.FilterBuilder;
import me.ele.filterbar.filter.FilterItemContract;

public class PopupFilterView extends LinearLayout implements FilterItemContract {

    public PopupFilterView(Context context) {
        this(context, null);
    }

    public PopupFilterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PopupFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Ignores the builder, so no children are created or configured from it here.
     */
    @Override
    public void initialize(FilterBuilder builder) {
        // 无需处理
    }
}
