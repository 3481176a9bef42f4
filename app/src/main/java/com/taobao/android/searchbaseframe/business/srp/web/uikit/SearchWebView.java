/*
 * Web view for search pages that reports its scroll position to DragObserverLayout, using the
 * scroll Y of its own first child view.
 */
package com.taobao.android.searchbaseframe.business.srp.web.uikit;

import android.content.Context;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.util.AttributeSet;

public class SearchWebView extends WVUCWebView implements DragObserverLayout.PositionReporter {


    public SearchWebView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    public SearchWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public SearchWebView(Context context) {

        super(context);
    }

    /**
     * Returns Integer.MAX_VALUE when there is no child, the same value DragObserverLayout reports
     * when no position is available.
     */
    @Override
    public int getScrollPosition() {
        if (getChildCount() > 0) {
            return getChildAt(0).getScrollY();
        }
        return Integer.MAX_VALUE;
    }
}
