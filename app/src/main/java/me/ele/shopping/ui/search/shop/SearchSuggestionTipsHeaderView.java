/*
 * Builds a horizontal, centred header strip for search suggestions: its background colour and 13
 * dp top and bottom padding are set in code, then the suggestion header layout is inflated into it
 * as children. Both shorter constructors chain to the three-argument one, so every path gets the
 * same setup.
 */
package me.ele.shopping.ui.search.shop;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import me.ele.DisplayUtils;
import me.ele.ResourceUtils2;
import me.ele.base.R;

public class SearchSuggestionTipsHeaderView extends LinearLayout {

    public SearchSuggestionTipsHeaderView(Context context) {
        this(context, null);
    }

    public SearchSuggestionTipsHeaderView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchSuggestionTipsHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackgroundColor(ResourceUtils2.getColor(R.color.color_f2));
        int padding = DisplayUtils.dp2px(13.0F);
        setPadding(0, padding, 0, padding);
        // Passing this as the root attaches the inflated views directly as children.
        inflate(getContext(), me.ele.shopping.R.layout.sp_search_suggest_header_layout, this);
    }

}
