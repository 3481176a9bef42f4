/*
 * An empty-result header: a vertical, horizontally centred container with a fixed background
 * colour, whose whole content is one inflated layout.
 */
package me.ele.shopping.ui.search.headerviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class SearchResultEmptyHeaderView
        extends LinearLayout {
    public SearchResultEmptyHeaderView(Context context) {
        this(context, null);
    }

    public SearchResultEmptyHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchResultEmptyHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        setBackgroundColor(-1);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Passing true attaches the inflated views directly to this container, so no addView call
        // is needed.
        LayoutInflater.from(context).inflate(2130969365, this, true);
    }
}
