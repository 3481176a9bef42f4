/*
 * Builds a full-width, horizontally centered header bar with 13dp vertical padding, whose content
 * comes from inflating a layout resource into itself.
 */
package me.ele.shopping.ui.search.headerviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import me.ele.DisplayUtils;
import me.ele.ResourceUtils;

public class SearchSuggestionTipsHeaderView extends LinearLayout {
    public SearchSuggestionTipsHeaderView(Context context) {
        this(context, null);
    }

    public SearchSuggestionTipsHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchSuggestionTipsHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackgroundColor(ResourceUtils.getColor(2131689624));
        int padding = DisplayUtils.dp2px(13.0F);
        setPadding(0, padding, 0, padding);
        // Passing this as root attaches the inflated views as children of this bar.
        inflate(getContext(), 2130969387, this);
        // -1 and -2 mean MATCH_PARENT width and WRAP_CONTENT height.
        setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
    }
}
