/*
 * Header view built entirely in its constructor. It is an opaque white, vertical, horizontally
 * centred LinearLayout whose content comes from a layout inflated and attached to itself, so each
 * constructor path produces the same view.
 */
package me.ele.shopping.ui.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import me.ele.shopping.R;

public class SearchResultEmptyHeaderView extends LinearLayout {

    public SearchResultEmptyHeaderView(final Context context) {
        this(context, null);
    }

    public SearchResultEmptyHeaderView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchResultEmptyHeaderView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setBackgroundColor(0xffffffff);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        LayoutInflater.from(context).inflate(R.layout.sp_no_search_result_header, this, true);

    }
}
