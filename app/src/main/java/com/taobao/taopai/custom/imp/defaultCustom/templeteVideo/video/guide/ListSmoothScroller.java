/*
 * Smooth scroller that aligns the target item with the start edge on both axes; PagerScrollHelper
 * uses it for horizontal paging.
 */
package com.taobao.taopai.custom.imp.defaultCustom.templeteVideo.video.guide;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

public class ListSmoothScroller extends LinearSmoothScroller {
    ListSmoothScroller(Context context) {
        super(context);
    }

    @Override // androidx.recyclerview.widget.LinearSmoothScroller
    protected int getVerticalSnapPreference() {
        return -1;
    }

    @Override // androidx.recyclerview.widget.LinearSmoothScroller
    protected int getHorizontalSnapPreference() {
        return -1;
    }
}
