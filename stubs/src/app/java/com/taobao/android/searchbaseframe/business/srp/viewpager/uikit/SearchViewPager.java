// Stand-in for the search frame's result pager (com.taobao.android.searchbaseframe.business.srp.viewpager.uikit.SearchViewPager):
// the program's own search pager under the frame's name.
package com.taobao.android.searchbaseframe.business.srp.viewpager.uikit;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pager of result child pages; it is the program's search pager.
 */
public class SearchViewPager extends me.ele.search.page.result.tabs.SearchViewPager {
    public SearchViewPager(Context context) {
        super(context);
    }

    public SearchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
