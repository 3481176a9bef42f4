// Stand-in for the UI kit's banner widgets (com.taobao.uikit.component): the UI kit is not had here.
package com.taobao.uikit.component;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/** A pager whose next page after the last is the first again. */
public class LoopViewPager extends ViewPager {

    public LoopViewPager(Context context) {
        super(context);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Turns to the next page, or back to the first after the last. */
    public void next() {
        if (getAdapter() == null || getAdapter().getCount() == 0) return;
        int next = getCurrentItem() + 1;
        setCurrentItem(next < getAdapter().getCount() ? next : 0, next < getAdapter().getCount());
    }
}
