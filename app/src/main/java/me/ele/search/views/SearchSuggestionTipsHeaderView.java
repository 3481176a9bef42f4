/*
 * Builds a horizontally centered header row by inflating the suggestion-header layout into itself
 * and sizing itself to full parent width and content height.
 */
package me.ele.search.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;

/**
 * 联想提示header
 */
public class SearchSuggestionTipsHeaderView extends LinearLayout {

    static {
        ReportUtil.addClassCallTime(-270352746);
    }

    public SearchSuggestionTipsHeaderView(Context context) {
        // Both shorter constructors chain down to the three-argument one, so all setup runs in one
        // place.
        this(context,null);
    }

    public SearchSuggestionTipsHeaderView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchSuggestionTipsHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Passing this as root attaches the inflated children directly into this LinearLayout,
        // inheriting its horizontal orientation and centering.
        inflate(getContext(), R.layout.sc_search_suggest_header_layout,this);
        // Gives the header its own full-width params.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
