/*
 * A LinearLayout that stacks its children vertically, because each constructor chains to the
 * three-argument one.
 */
package me.ele.shopping.ui.search;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SearchNormalResultHeaderView extends LinearLayout {
    public SearchNormalResultHeaderView(Context context) {
        this(context, null);
    }

    public SearchNormalResultHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchNormalResultHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 1 is LinearLayout.VERTICAL.
        setOrientation(1);
    }
}
